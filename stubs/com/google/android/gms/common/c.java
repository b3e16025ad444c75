// Stand-in for Google Play services' "not available" exception, under the short name the app was built against.
package com.google.android.gms.common;

public class c extends Exception {
}
