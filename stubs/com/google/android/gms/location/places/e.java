// Stand-in for Google Play services' places APIs, under the short names the app was built against.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.a;

public final class e {
    public static final a c = new a();
    public static final a d = new a();
}
