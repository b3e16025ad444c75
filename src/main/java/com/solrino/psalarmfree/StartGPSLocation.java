/*
 * Starts the GPSTracker service each time onReceive is called, using the given context and
 * ignoring the intent's contents.
 */
package com.solrino.psalarmfree;

import android.content.Context;
import android.content.Intent;
import android.support.v4.a.f;

public class StartGPSLocation extends f {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startGPSIntent = new Intent(context, GPSTracker.class);
        context.startService(startGPSIntent);
    }

}
