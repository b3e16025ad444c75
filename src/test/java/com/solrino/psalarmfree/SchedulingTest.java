/*
 * Checks, under Robolectric, how the app schedules its alarms and starts its services. One test
 * stores a mix of alarms, starts LAlarmService, and reads the alarm manager's queue back as
 * strings of the form "receiver name seconds". Another sends a boot broadcast, calls the GPS start
 * receiver directly and checks which service each one starts. A third feeds location fixes of
 * different accuracy to GPSTracker and counts its listeners.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.app;
import static com.solrino.psalarmfree.Fixtures.store;
import static com.solrino.psalarmfree.Fixtures.withPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    /**
     * The expected times below depend on the time of day this rule sets: the 10:00 alarm must
     * count as passed and the 14:00 one as still ahead.
     */
    @Rule
    public final TestRule noon = Fixtures.localNoon();

    /**
     * Gives today's hour:minute:20 in whole epoch seconds. The division drops the milliseconds
     * that getInstance keeps, so the result compares with the trigger times, which are also cut to
     * seconds.
     */
    private static long today(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 20);
        return time.getTimeInMillis() / 1000;
    }

    private static String started() {
        // Takes the next queued started-service intent, so each call moves one entry further down
        // the queue.
        return shadowOf(app()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void serviceSchedulesTodaysFutureAlarmsAndItsRestart() throws Exception {
        Alarm tomorrowOnly = alarm(14, 30, "Tomorrow");
        // The modulo wraps the last day index to the first, so this alarm rings only on the next
        // weekday.
        tomorrowOnly.days[(Fixtures.todayIndex() + 1) % 7] = true;
        tomorrowOnly.updateOnceFlag();
        Alarm off = alarm(15, 0, "Off");
        off.enabled = false;
        // Of these five alarms only "Later" and "Gym" should be scheduled: "Passed" is before now,
        // the next is for tomorrow, and "Off" is disabled.
        store(alarm(10, 0, "Passed"), alarm(14, 0, "Later"), tomorrowOnly,
                withPlace(alarm(16, 0, "Gym"), "Gym", 40, -3), off);

        Robolectric.buildService(LAlarmService.class).create().startCommand(0, 1);

        List<String> scheduled = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm scheduledAlarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduledAlarm.operation).getSavedIntent();
            String alarmString = intent.getStringExtra("alarmString");
            // Entries without an "alarmString" extra, such as the restart and GPS start, show only
            // the receiver and time.
            scheduled.add(intent.getComponent().getShortClassName() + " "
                    + (alarmString == null ? "" : new Alarm(alarmString).name + " ") + scheduledAlarm.getTriggerAtMs() / 1000);
        }
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 1);
        // The lists are compared in order, so the service must schedule in this order.
        assertEquals(List.of(
                ".AlarmBR Later " + today(14, 0),
                ".AlarmBR Gym " + today(16, 0),
                ".StartGPSLocation " + (today(16, 0) - 180),
                ".StartBR " + midnight.getTimeInMillis() / 1000), scheduled);
    }

    @Test
    public void receiversStartTheServices() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the queued broadcast so the receiver has run before the started service is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(LAlarmService.class.getName(), started());

        new StartGPSLocation().onReceive(app(), new Intent());
        assertEquals(GPSTracker.class.getName(), started());
    }

    @Test
    public void trackerListensUntilAFixIsBetterThan15Metres() {
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        Robolectric.buildService(GPSTracker.class).create();
        // Creating the tracker registers one listener on each of the two providers.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAccuracy(40);
        locations.simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // A 40 m fix is not good enough, so both listeners stay registered.
        assertEquals(2, locations.getLocationUpdateListeners().size());
        Location better = new Location(LocationManager.GPS_PROVIDER);
        better.setLatitude(1);
        better.setAccuracy(10);
        better.setTime(1000);
        better.setElapsedRealtimeNanos(1000000000L);
        locations.simulateLocation(better);
        ShadowLooper.idleMainLooper();
        // A 10 m fix is under the 15 m bound, so every listener is removed.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
