// Stand-in for the map, under the short name the app was built against. The renderer is not rebuilt: the map keeps
// its markers and camera target.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class c {
    /** The map's delegate. */
    public final Delegate a = new Delegate();
    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng cameraTarget;

    /** Adds a marker. */
    public void a(MarkerOptions options) {
        // This returns nothing, unlike GoogleMap.addMarker.
        markers.add(options);
    }

    /** Hands this map to the callback. */
    public void a(e callback) {
        callback.a(this);
    }

    public final class Delegate {
        /** Moves the camera. */
        public void a(LatLng target) throws RemoteException {
            cameraTarget = target;
        }
    }
}
