// Stand-in for a marker's options: b is the position, c_3 the title.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng b;
    public String c_3;
}
