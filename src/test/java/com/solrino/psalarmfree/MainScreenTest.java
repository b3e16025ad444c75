/*
 * Drives the main screen, MyActivity, over alarms Fixtures wrote to the storage file. It checks
 * the rows, the file, LAlarmService starts and the alarm broadcasts left on Robolectric's
 * AlarmManager. Rows are found by resource names such as time_2. Robolectric only records started
 * activities, so openEditor builds the editor from the recorded intent. finishEditor then returns
 * the editor's result to the main screen, pausing around delivery. The tests cover listing,
 * adding, the 20-alarm limit, editing, deleting, the row switch and the about dialog, all at about
 * local noon.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.app;
import static com.solrino.psalarmfree.Fixtures.store;
import static com.solrino.psalarmfree.Fixtures.stored;
import static com.solrino.psalarmfree.Fixtures.withPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * These are the expected time colours: white for an alarm that is on, grey for one that is
     * off.
     */
    private static final int WHITE = 0xFFFFFFFF, GREY = 0xFF808080;

    @Rule
    public final TestRule noon = Fixtures.localNoon();

    /**
     * open() replaces both, and editedAlarmReplacesItsRow rebuilds them to act out a recreated
     * screen.
     */
    private ActivityController<MyActivity> controller;
    private MyActivity main;

    private void open() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        main = controller.get();
    }

    private <T extends View> T row(String view, int n) {
        // Builds ids such as "switch_7" by name; rows are numbered from 1 and ids exist up to 20,
        // as rowsShowStoredAlarms checks.
        return main.findViewById(main.getResources().getIdentifier(view + "_" + n, "id", main.getPackageName()));
    }

    private String time(int n) {
        return this.<Button>row("time", n).getText().toString();
    }

    /** Runs LAlarmService as a restart would, then opens the main screen. */
    private void scheduleAndOpen() {
        // startCommand(0, 1) passes flags 0 and start id 1; the tests using this expect broadcasts
        // for the stored alarms afterwards.
        Robolectric.buildService(LAlarmService.class).create().startCommand(0, 1);
        open();
    }

    /** Names of the alarms whose broadcasts are still on AlarmManager. */
    private static List<String> ringing() {
        List<String> names = new ArrayList<>();
        for (ScheduledAlarm scheduled : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            String alarmString = shadowOf(scheduled.operation).getSavedIntent().getStringExtra("alarmString");
            // Scheduled broadcasts without an alarmString extra are left out of the list.
            if (alarmString != null) names.add(new Alarm(alarmString).name);
        }
        return names;
    }

    /** Opens the editor from a row's time (or the new-alarm button when n is 0) and returns it. */
    private AddAlarmActivity openEditor(int n) {
        (n == 0 ? main.findViewById(R.id.newAlarm) : row("time", n)).performClick();
        // The intent is peeked, not taken, so finishEditor can still take it from the queue.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddAlarmActivity.class, started).setup().get();
    }

    /** Presses an editor button and hands its result back to the main screen as Android would. */
    private void finishEditor(AddAlarmActivity editor, int button) {
        editor.findViewById(button).performClick();
        assertTrue(editor.isFinishing());
        // Takes the request intent openEditor peeked, so receiveResult matches it to the pending
        // request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // As in EditorTest, the result arrives while the screen is paused.
        controller.pause();
        shadowOf(main).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        controller.resume();
    }

    @Test
    public void rowsShowStoredAlarms() throws Exception {
        Alarm work = alarm(7, 30, "Work");
        // Monday to Friday are on, shown as "Weekdays".
        work.days = new boolean[]{true, true, true, true, true, false, false};
        Alarm gym = withPlace(alarm(18, 5, "Run"), "Gym", 40.4, -3.7);
        gym.enabled = false;
        store(work, gym);
        open();

        assertEquals("7:30 AM", time(1));
        assertEquals(WHITE, this.<Button>row("time", 1).getCurrentTextColor());
        // A row's name line joins the name with the place, or with "Everywhere" when the alarm has
        // no place.
        assertEquals("Work, Everywhere", this.<TextView>row("name", 1).getText().toString());
        assertEquals("Weekdays", this.<TextView>row("repeats", 1).getText().toString());
        assertTrue(this.<Switch>row("switch", 1).isChecked());

        assertEquals("6:05 PM", time(2));
        assertEquals(GREY, this.<Button>row("time", 2).getCurrentTextColor());
        assertEquals("Run, Gym", this.<TextView>row("name", 2).getText().toString());
        assertEquals("Only once", this.<TextView>row("repeats", 2).getText().toString());
        assertFalse(this.<Switch>row("switch", 2).isChecked());

        for (String view : new String[]{"time", "name", "repeats", "switch"}) {
            assertEquals(View.VISIBLE, row(view, 2).getVisibility());
            // Rows past the stored count, here 3 to 20, are hidden.
            for (int n = 3; n <= 20; n++) assertEquals(View.GONE, row(view, n).getVisibility());
        }
    }

    @Test
    public void newAlarmIsSavedAndListed() throws Exception {
        store(alarm(6, 0, "Early"));
        open();
        AddAlarmActivity editor = openEditor(0);
        EditorTest.setTime(editor, 9, 15);
        finishEditor(editor, R.id.saveButton);

        // The new 9:15 alarm sorts after 6:00, so it takes row 2.
        assertEquals("9:15 AM", time(2));
        assertEquals(View.VISIBLE, row("time", 2).getVisibility());
        List<String> lines = stored();
        assertEquals(2, lines.size());
        assertEquals(9, new Alarm(lines.get(1)).hour);
        // Saving is expected to start LAlarmService.
        assertEquals(LAlarmService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fullListRefusesANewAlarm() throws Exception {
        Alarm[] twenty = new Alarm[20];
        // Twenty alarms at hours 0 to 19 fill every row.
        for (int i = 0; i < 20; i++) twenty[i] = alarm(i, 0, "a" + i);
        store(twenty);
        open();

        main.findViewById(R.id.newAlarm).performClick();

        assertEquals("Maximum number of alarms reached", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also covers starts for result, so null means the editor was not
        // opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editedAlarmReplacesItsRow() throws Exception {
        store(alarm(13, 0, "One"), alarm(14, 0, "Two"));
        scheduleAndOpen();
        AddAlarmActivity editor = openEditor(2);
        EditorTest.setTime(editor, 15, 45);
        finishEditor(editor, R.id.saveButton);

        // Editing removed Two's pending broadcast, and no new one for it is on AlarmManager at
        // this point.
        assertEquals(List.of("One"), ringing());
        assertEquals("1:00 PM", time(1));
        assertEquals("3:45 PM", time(2));
        assertEquals("Two, Everywhere", this.<TextView>row("name", 2).getText().toString());
        assertEquals(2, stored().size());
        // The edit replaced row 2 rather than adding a third row.
        assertEquals(View.GONE, row("time", 3).getVisibility());

        AddAlarmActivity again = openEditor(1);
        EditorTest.setTime(again, 13, 30);
        again.findViewById(R.id.saveButton).performClick();
        // The main screen is destroyed while the editor is open. A new one is created and started
        // but not resumed, as when Android recreates it.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MyActivity.class).create().start();
        main = controller.get();
        // The result is handed over directly, with request code 1, before resume.
        main.onActivityResult(1, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        controller.resume();
        assertEquals("1:30 PM", time(1));
        assertEquals("3:45 PM", time(2));
        // The saved edit still replaces its alarm in the new screen, leaving two lines.
        assertEquals(2, stored().size());
    }

    @Test
    public void deletedAlarmMovesLaterRowsUp() throws Exception {
        store(alarm(13, 0, "One"), alarm(14, 0, "Two"), alarm(15, 0, "Three"));
        scheduleAndOpen();
        AddAlarmActivity editor = openEditor(1);
        // The time change is never saved; pressing delete still removes One.
        EditorTest.setTime(editor, 16, 30);
        finishEditor(editor, R.id.deleteButton);

        // Deleting cancels only the deleted alarm's broadcast.
        assertEquals(List.of("Two", "Three"), ringing());
        assertEquals("2:00 PM", time(1));
        assertEquals("3:00 PM", time(2));
        assertEquals(View.GONE, row("time", 3).getVisibility());
        List<String> lines = stored();
        assertEquals(2, lines.size());
        assertEquals("Two", new Alarm(lines.get(0)).name);
    }

    @Test
    public void rowSwitchTurnsAnAlarmOffAndOn() throws Exception {
        // Local time 12:30 puts the 13:05 alarm 35 minutes ahead.
        Fixtures.moveClockTo(12, 30);
        store(alarm(13, 5, "One"));
        scheduleAndOpen();
        Switch rowSwitch = row("switch", 1);

        rowSwitch.performClick();
        assertEquals(List.of(), ringing());
        assertFalse(new Alarm(stored().get(0)).enabled);
        assertEquals(GREY, this.<Button>row("time", 1).getCurrentTextColor());
        // Turning an alarm off is expected not to start LAlarmService, unlike turning it on below.
        assertNull(shadowOf(app()).getNextStartedService());

        rowSwitch.performClick();
        assertTrue(new Alarm(stored().get(0)).enabled);
        assertEquals(WHITE, this.<Button>row("time", 1).getCurrentTextColor());
        assertEquals(LAlarmService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheAboutDialog() throws Exception {
        store();
        open();

        shadowOf(main).clickMenuItem(R.id.about);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must match R.string.aboutText.
        assertEquals(main.getText(R.string.aboutText), shadowOf(dialog).getMessage());
    }
}
