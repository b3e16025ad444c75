// Stand-in for a camera update, under the short name the app was built against.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    public final LatLng a;

    a_2(LatLng target) {
        this.a = target;
    }
}
