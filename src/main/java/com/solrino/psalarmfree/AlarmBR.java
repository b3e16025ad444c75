package com.solrino.psalarmfree;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.a.f;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.c;
import com.google.android.gms.location.g;

import java.util.Calendar;

/* The broadcast receiver referenced by the PendingIntents used in the application.
* On receive, it checks whether the current hour is within one hour of the alarm's hour.
* For location alarms, the location is taken from the Google location API and from the last
* known locations. If it is less than 100 + 2 * accuracy meters from the user's designated
* location, the alarm activity is launched.*/

public class AlarmBR extends f implements c.b, c.c_2{

    Alarm currentAlarm; //the current Alarm that received message is for

    //Serialized alarm string from the intent, stored here for after location matching
    String alarmString;

    double[] distances = new double[2]; //distance to the alarm location and location accuracy
    boolean hasDistance = false; //set once a recent location fix was measured
    Alarm alarms[] = new Alarm[21];
    boolean alarmMatched = false;
    /**
     * Holds a partial wake lock only while starting the activity. distances[0] stays 0 unless a
     * recent fix was measured, and the activity shows it only when hasDistance is true.
     */
    private void launchAlarmActivity(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
        wakeLock.acquire();
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("alarmToString",alarmString);
        notificationIntent.putExtra("distanceTo",distances[0]);
        notificationIntent.putExtra("hasDistance", hasDistance);
        notificationIntent.setClassName("com.solrino.psalarmfree",
                "com.solrino.psalarmfree.AlarmNotificationActivity");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        notificationIntent.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        context.startActivity(notificationIntent);
        wakeLock.release();
    }
    /**
     * True only for a fix that has an accuracy, is at most 10 minutes old and lies within 100 m
     * plus twice its accuracy of the alarm. For example, accuracy 25 m gives a 150 m radius. A
     * null fix throws inside the try and yields false.
     */
    private boolean isLocationNear(Location phoneLoc){

        boolean near =true;
        try{

            if(phoneLoc==null)near=false;
            // Both sides are in milliseconds on the elapsed-realtime clock, so changes to the wall
            // clock don't affect the 600000 ms age limit.
            if(phoneLoc.hasAccuracy()
                    && phoneLoc!=null
                    && phoneLoc.getElapsedRealtimeNanos()/1000000>SystemClock.elapsedRealtimeNanos()/1000000-10*60000)
            {


                // Set before the distance test, so a fresh but distant fix still makes the later
                // provider fallbacks skip.
                hasDistance=true;
                Location alarmLoc = new Location("");
                alarmLoc.setLatitude(currentAlarm.latitude);
                alarmLoc.setLongitude(currentAlarm.longitude);
                distances[0] = phoneLoc.distanceTo(alarmLoc);
                distances[1] = phoneLoc.getAccuracy();

                near = distances[0]<100.0+distances[1]*2.;
            } else near=false;
        }catch (Exception e){near=false;};
        return near;
    }

    @Override
    public void a(int i) {

    }
    @Override
    public void a(Bundle bundle) {
    }
    @Override
    public void a(ConnectionResult connectionResult) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The tracker only warms up location before the alarm; it is stopped as soon as any alarm
        // broadcast arrives.
        context.stopService(new Intent(context, GPSTracker.class));

        alarms = AlarmStorage.loadAlarms(context);
        alarmString = intent.getExtras().getString("alarmString");



        // A snooze broadcast opens the snoozed screen and skips the time, storage and location
        // checks below.
        if (intent.getExtras().getBoolean("snooze", false)){
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
            wakeLock.acquire();
            Intent notificationIntent = new Intent();
            notificationIntent.putExtra("isSnooze",true);
            notificationIntent.putExtra("alarmToString",alarmString);
            notificationIntent.putExtra("distanceTo",distances[0]);
            notificationIntent.putExtra("hasDistance", hasDistance);
            notificationIntent.setClassName("com.solrino.psalarmfree",
                    "com.solrino.psalarmfree.AlarmNotificationActivity");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            notificationIntent.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            context.startActivity(notificationIntent);
            wakeLock.release();
            return;
        }





        if(alarmString==null||alarmString.length()<21){
            return;
        }
        currentAlarm = new Alarm(alarmString);
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Accepts hours from hour-1 to hour+1 inclusive; for example, hour 7 accepts 6, 7 and 8.
        // The window wraps at midnight, so hour 0 accepts 23 and hour 23 accepts 0.
        if (!((hourOfDay-currentAlarm.hour+25)%24<=2)){
            return;
        }

        // The alarm carried by the broadcast must still be present in storage.
        for(Alarm alarm : alarms){
            if(alarm!=null)if(alarm.isSameAs(currentAlarm)){
                alarmMatched = true;
            }
        }

        //check against alarms and the other corresponding assurances before launching activity
        if (!(alarmMatched && currentAlarm.enabled)){
            return;
        }

        // Alarms without a location ring without looking for a fix.
        if (!currentAlarm.locationEnabled){
            launchAlarmActivity(context);
            return;
        };

        //Try Google Play Services
        try{
            // Any exception here falls through to the LocationManager fallback below.
            c googleApiClient = new c.a(context)
                    .a((c.b)this)
                    .a((c.c_2)this)
                    .a(g.a)
                    .b();
            if(isLocationNear(g.b.a(googleApiClient))){
                launchAlarmActivity(context);
            }
        }
        catch (Exception e){e.printStackTrace();}

        //Fall back to the last known locations from LocationManager
        try{
            LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

            // GPS is tried before network. Each runs only while no recent fix has been measured,
            // so at most one location source can launch the activity.
            if (!hasDistance){
                if(isLocationNear(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))){
                    launchAlarmActivity(context);
                }
            }

            if(!hasDistance){
                if(isLocationNear(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))){
                    launchAlarmActivity(context);
                }
            }

            // no location fix was found, ring only if the alarm says to ring when the location is unknown
            if (!hasDistance&&currentAlarm.ringWhenLocationUnknown){
                launchAlarmActivity(context);
            }
        }catch (SecurityException se){se.printStackTrace();}

    }
}
