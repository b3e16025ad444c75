// Stand-in for the Google Play services API client and its builder, under the short names the app was built
// against. Play services is not rebuilt: there is no service to connect to, so connecting does nothing.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class c {
    public final Context context;

    c(Context context) {
        this.context = context;
    }

    /** Connect. */
    public void e() {
    }

    /** Disconnect. */
    public void g() {
    }

    /** Connection callbacks. */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** Connection-failed listener. */
    public interface c_2 {
        void a(ConnectionResult result);
    }

    public static final class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /**
         * The arguments are ignored, so the callbacks never run, unlike Play services.
         */
        public a a(com.google.android.gms.common.api.a api) {
            return this;
        }

        public a a(b callbacks) {
            return this;
        }

        public a a(c_2 listener) {
            return this;
        }

        /** Builds the client. */
        public c b() {
            return new c(context);
        }
    }
}
