// Stand-in for Google Play services' "repairable" exception, under the short name the app was built against.
package com.google.android.gms.common;

public class d extends Exception {
}
