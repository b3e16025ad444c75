/*
 * Drives the ringing screen, AlarmNotificationActivity, by building it from the intent extras a
 * ringing alarm carries and reading its views back. Those extras are the alarm's line, an optional
 * distance and a snooze flag. The first test stores a one-time alarm and checks the shown time,
 * name, place and distance. It then snoozes through the dialog and inspects the broadcast left on
 * Robolectric's AlarmManager. The second test reopens a repeating alarm as a snooze, and its big
 * time follows the clock.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.OK;
import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.answerDialog;
import static com.solrino.psalarmfree.Fixtures.app;
import static com.solrino.psalarmfree.Fixtures.store;
import static com.solrino.psalarmfree.Fixtures.stored;
import static com.solrino.psalarmfree.Fixtures.withPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
    /**
     * The rule moves the default time zone before each test so local time is about noon, then
     * restores the previous zone after, so shown times do not depend on the machine's zone.
     */
    @Rule
    public final TestRule noon = Fixtures.localNoon();

    private static String text(AlarmNotificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmScreenShowsTheAlarmAndSnoozes() throws Exception {
        Alarm gym = withPlace(alarm(7, 30, "Gym"), "Sports Hall", 40, -3);
        store(gym);
        // The alarm travels as its line format, the same text store wrote to the file, and 120.4
        // is the distance in meters to show.
        Intent ringing = new Intent(app(), AlarmNotificationActivity.class).putExtra("alarmToString", gym.toString())
                .putExtra("distanceTo", 120.4).putExtra("hasDistance", true);
        AlarmNotificationActivity screen = Robolectric.buildActivity(AlarmNotificationActivity.class, ringing).setup().get();

        assertEquals("7:30 AM", text(screen, R.id.timeText));
        assertEquals("Gym", text(screen, R.id.alarmName));
        assertEquals("Location: Sports Hall", text(screen, R.id.locationText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.distanceFromLocation).getVisibility());
        // The distance 120.4 is expected as whole meters, "120".
        assertEquals("120 m from the location", text(screen, R.id.distanceFromLocation));
        // Fixtures.alarm builds a one-time alarm, and showing the screen is expected to have
        // turned its stored copy off.
        assertFalse(new Alarm(stored().get(0)).enabled);

        screen.findViewById(R.id.setSnoozeButton).performClick();
        // The answer "five" is not a number; the label expected afterwards reads 9 minutes, and
        // only the numeric answer below changes it to 5.
        answerDialog("five", OK);
        assertEquals("Snooze: 9 minutes", text(screen, R.id.snoozeTime));
        screen.findViewById(R.id.setSnoozeButton).performClick();
        answerDialog("5", OK);
        assertEquals("Snooze: 5 minutes", text(screen, R.id.snoozeTime));

        // Taken before the click so that trigger time minus now is the snooze length; the 1000 ms
        // delta below covers time spent in between.
        long now = System.currentTimeMillis();
        screen.findViewById(R.id.snoozeButton).performClick();

        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm snooze = shadowOf(alarmManager).getNextScheduledAlarm();
        // The PendingIntent's saved intent shows which receiver the snooze reaches and with what
        // extras.
        Intent broadcast = shadowOf(snooze.operation).getSavedIntent();
        assertEquals(AlarmBR.class.getName(), broadcast.getComponent().getClassName());
        assertTrue(broadcast.getBooleanExtra("snooze", false));
        // Five minutes is 5 * 60000 = 300000 ms.
        assertEquals(5 * 60000, snooze.getTriggerAtMs() - now, 1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void snoozedScreenShowsTheSnoozeLine() throws Exception {
        Alarm daily = alarm(6, 5, "Daily");
        // Index 0 is Monday; updateOnceFlag must follow the change so the alarm counts as
        // repeating.
        daily.days[0] = true;
        daily.updateOnceFlag();
        store(daily);
        Intent ringing = new Intent(app(), AlarmNotificationActivity.class).putExtra("alarmToString", daily.toString())
                .putExtra("isSnooze", true);
        ActivityController<AlarmNotificationActivity> controller =
                Robolectric.buildActivity(AlarmNotificationActivity.class, ringing).setup();
        AlarmNotificationActivity screen = controller.get();

        assertEquals("Snoozed alarm of 6:05", text(screen, R.id.locationText));
        // Unlike the one-time alarm in the first test, a repeating one is expected to stay on.
        assertTrue(new Alarm(stored().get(0)).enabled);
        // The big time is the current one, in the 12-hour mode: 12:MM at noon is PM, 0:MM is 12:MM AM.
        assertTrue(text(screen, R.id.timeText).matches("12:\\d\\d PM"));
        Fixtures.moveClockTo(0, 0);
        // After the zone moves so local time is midnight, the test expects the big time to refresh
        // on resume.
        controller.pause().resume();
        assertTrue(text(screen, R.id.timeText).matches("12:\\d\\d AM"));
    }
}
