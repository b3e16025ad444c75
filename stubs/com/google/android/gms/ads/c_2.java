// Stand-in for the ad request and its builder, under the short names the app was built against.
package com.google.android.gms.ads;

public final class c_2 {

    public static final class a {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
