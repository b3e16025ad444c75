// Stand-in for Google Play services' place, under the short name the app was built against.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface b {
    /** Address. */
    CharSequence a();

    /** Name. */
    CharSequence b();

    /** Position. */
    LatLng c();
}
