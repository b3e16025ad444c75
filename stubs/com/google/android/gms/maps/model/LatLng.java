// Stand-in for a map position: b is the latitude, c the longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double b, c;

    public LatLng(double latitude, double longitude) {
        // There is no clamping or wrapping here, unlike the real LatLng.
        this.b = latitude;
        this.c = longitude;
    }
}
