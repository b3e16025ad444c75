/*
 * Schedules today's remaining alarms: it loads the stored alarms and, for each enabled one set for
 * today's weekday whose time has not yet passed, sets a wake-up broadcast to AlarmBR carrying the
 * serialized alarm. Location alarms also get an earlier broadcast to StartGPSLocation, or an
 * immediate GPSTracker start when the alarm is too close. Finally it sets a StartBR broadcast just
 * after next midnight and stops itself.
 */
package com.solrino.psalarmfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class LAlarmService extends Service {

    Calendar now;
    Calendar alarmTime;
    Alarm[] alarms =  new Alarm[21];

    AlarmBR alarmReceiver;
    AlarmManager alarmManager;
    Intent alarmIntent;
    Intent gpsIntent;
    PendingIntent alarmPendingIntent;
    PendingIntent gpsPendingIntent;
    /**
     * Lead time in milliseconds, set to 180000 (3 minutes), by which location tracking starts
     * before a location alarm.
     */
    int gpsLeadMillis;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gpsLeadMillis =180000;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);

        Log.d("LAlarmService","Started");
        alarmReceiver = new AlarmBR();

        alarms = AlarmStorage.loadAlarms(getBaseContext());
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmIntent = new Intent(this, AlarmBR.class);
        now = Calendar.getInstance();
        alarmTime = Calendar.getInstance();
        // Each alarm fires 20 seconds past its minute; only hour and minute change per alarm, so a
        // 7:30 alarm is set for 07:30:20 today.
        alarmTime.set(Calendar.SECOND,20);


        for(final Alarm alarm : alarms){
            if(alarm!=null){
                if(alarm.enabled&&alarm.isDayOn(now.get(Calendar.DAY_OF_WEEK))){

                    alarmIntent = new Intent(this, AlarmBR.class);
                    alarmIntent.putExtra("alarmString", alarm.toString());
                    alarmIntent.putExtra("snooze",false);
                    alarmTime.set(Calendar.HOUR_OF_DAY, alarm.hour);
                    alarmTime.set(Calendar.MINUTE, alarm.minute);
                    // The alarm's own request code with FLAG_UPDATE_CURRENT replaces an earlier
                    // PendingIntent for the same alarm.
                    alarmPendingIntent = PendingIntent.getBroadcast(this, alarm.computeRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                    if (System.currentTimeMillis() < alarmTime.getTimeInMillis()) {

                        alarmManager.setWindow(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis(),20000,alarmPendingIntent);
                        if(alarm.locationEnabled){
                            gpsIntent = new Intent(this, StartGPSLocation.class);
                            // Adding one to the request code keeps this PendingIntent apart from
                            // the alarm's own.
                            gpsPendingIntent = PendingIntent.getBroadcast(this,alarm.computeRequestCode()+1, gpsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // With a 7:30 alarm scheduled at 07:00, the GPS broadcast goes at
                            // 07:27:20; scheduled at 07:29, only 80 s remain, which is under the
                            // lead, so tracking starts at once.
                            if(alarmTime.getTimeInMillis()-System.currentTimeMillis()>gpsLeadMillis){
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis()-gpsLeadMillis,20000,gpsPendingIntent);
                            } else{
                                Intent startGpsIntent = new Intent(this, GPSTracker.class);
                                startService(startGpsIntent);
                            }
                        }
                    }
                }
            }

        }
        // Moves now to 00:00:01 of the next day, so scheduling on Tuesday at 14:35 sets the next
        // run for Wednesday at 00:00:01.
        now.set(Calendar.HOUR_OF_DAY,0);
        now.set(Calendar.MINUTE,0);
        now.set(Calendar.SECOND,1);
        now.add(Calendar.DATE,1);
        Intent startNextDayIntent = new Intent(this, StartBR.class);
        PendingIntent startNextDayPendingIntent = PendingIntent.getBroadcast(this,1, startNextDayIntent, 0);
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP,now.getTimeInMillis(),5000, startNextDayPendingIntent);
        stopSelf();

        return START_STICKY;
    }

    }
