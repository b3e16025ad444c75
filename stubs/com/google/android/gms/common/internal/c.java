// Stand-in for Google Play services' precondition checks, under the short name the app was built against.
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class c {

    public static <T> T a(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    /** Throws unless called on the main thread. */
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException(message);
    }
}
