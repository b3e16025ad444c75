// Stand-in for Google Play services' failed-connection result.
package com.google.android.gms.common;

public class ConnectionResult {
}
