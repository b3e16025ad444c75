/*
 * Starts LAlarmService each time a broadcast arrives, without reading the intent's action or
 * extras, using the receiving context.
 */
package com.solrino.psalarmfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartBR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startLService = new Intent(context, LAlarmService.class);
        context.startService(startLService);
    }
}
