// Stand-in for the camera update factory, under the short name the app was built against.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    /** A camera update to that point. */
    public static a_2 a(LatLng target) {
        return new a_2(target);
    }
}
