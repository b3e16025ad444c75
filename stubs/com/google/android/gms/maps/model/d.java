// Stand-in for the maps' unchecked wrapper of a RemoteException, under the short name the app was built against.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public class d extends RuntimeException {
    public d(RemoteException cause) {
        super(cause);
    }
}
