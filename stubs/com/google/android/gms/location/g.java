// Stand-in for Google Play services' location services, under the short names the app was built against.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.c;

public final class g {
    /** The location API. */
    public static final com.google.android.gms.common.api.a a = new com.google.android.gms.common.api.a();

    /** Fused location: here the platform's last-known fixes. */
    public static final class b {
        /** The newest last-known fix from GPS and network, or null. */
        public static Location a(c client) {
            LocationManager locationManager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps == null) return network;
            if (network == null) return gps;
            // This picks the newest platform fix, not a fused one, and on equal age GPS wins.
            return gps.getElapsedRealtimeNanos() >= network.getElapsedRealtimeNanos() ? gps : network;
        }
    }
}
