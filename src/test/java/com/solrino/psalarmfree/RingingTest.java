/*
 * Delivers alarm broadcasts straight to AlarmBR.onReceive and checks which ones open the ringing
 * screen and with what extras. A stored, enabled alarm is expected to ring when 0 or 1 minutes
 * from now, but not 2 or 3 hours away. A location alarm rings only when the last GPS fix is near
 * its place, or when the place is unknown and the alarm allows that. A snooze opens the screen
 * with isSnooze.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.app;
import static com.solrino.psalarmfree.Fixtures.store;
import static com.solrino.psalarmfree.Fixtures.withPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    @Rule
    public final TestRule noon = Fixtures.localNoon();

    /** Delivers an alarm broadcast as AlarmManager would and returns the activity it started, or null. */
    private static Intent ring(Alarm alarm, boolean snooze) {
        // Calls onReceive directly rather than through AlarmManager. getNextStartedActivity takes
        // the started intent off the queue, so each call sees only its own.
        new AlarmBR().onReceive(app(), new Intent(app(), AlarmBR.class)
                .putExtra("alarmString", alarm.toString()).putExtra("snooze", snooze));
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void lastFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy of 20 m and a current elapsed-realtime timestamp make the fix look recent and
        // precise.
        fix.setAccuracy(20);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void ringsOnlyWithinTheHourWhenStoredAndOn() throws Exception {
        Alarm noon = alarm(12, 0, "Lunch");
        // At noon, 12:00 is due and 15:00 is three hours away.
        Alarm late = alarm(15, 0, "Late");
        Alarm off = alarm(12, 10, "Off");
        off.enabled = false;
        store(noon, late, off);

        Intent started = ring(noon, false);
        assertEquals(AlarmNotificationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(noon.toString(), started.getStringExtra("alarmToString"));
        assertFalse(started.getBooleanExtra("isSnooze", false));
        assertNull(ring(late, false));
        assertNull(ring(off, false));
        // An alarm missing from the storage file does not ring even when due.
        assertNull(ring(alarm(12, 20, "Not stored"), false));

        Fixtures.moveClockTo(0, 0);
        Alarm lateNight = alarm(23, 59, "Late night");
        Alarm evening = alarm(22, 0, "Evening");
        store(lateNight, evening);
        // At midnight, 23:59 is one minute earlier across the day boundary and rings. 22:00, two
        // hours earlier, does not.
        assertEquals(lateNight.toString(), ring(lateNight, false).getStringExtra("alarmToString"));
        assertNull(ring(evening, false));
    }

    @Test
    public void locationAlarmRingsNearItsPlaceOrUnknownWhenAllowed() throws Exception {
        Alarm home = withPlace(alarm(12, 0, "Home"), "Home", 40.0, -3.0);
        Alarm strict = withPlace(alarm(12, 5, "Strict"), "Home", 40.0, -3.0);
        strict.ringWhenLocationUnknown = false;
        store(home, strict);

        // With no fix yet, Home may ring with an unknown place, reported as hasDistance false; the
        // default of true shows the extra was set.
        assertFalse(ring(home, false).getBooleanExtra("hasDistance", true));
        assertNull(ring(strict, false));

        lastFix(40.001, -3.0);
        Intent near = ring(strict, false);
        assertTrue(near.getBooleanExtra("hasDistance", false));
        // 0.001 degrees of latitude is about 111 m, since one degree is about 111 km.
        assertEquals(111, near.getDoubleExtra("distanceTo", 0), 1);
        // One broadcast opens the screen once.
        assertNull(shadowOf(app()).getNextStartedActivity());

        lastFix(40.01, -3.0);
        // 0.01 degrees is about 1.1 km, and a known location that far stops even Home, which rings
        // when the place is unknown.
        assertNull(ring(home, false));
    }

    @Test
    public void snoozeOpensOneSnoozedScreen() throws Exception {
        Alarm daily = alarm(12, 0, "Daily");
        // All seven days are on, and updateOnceFlag then marks the alarm repeating.
        daily.days = new boolean[]{true, true, true, true, true, true, true};
        daily.updateOnceFlag();
        store(daily);

        Intent started = ring(daily, true);

        assertTrue(started.getBooleanExtra("isSnooze", false));
        // Only one screen opens for a snooze.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
