package com.solrino.psalarmfree;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Stored alarms, dialogs and the clock, as the tests arrange and read them. */
final class Fixtures {
    /**
     * Only static helpers, so there are no instances.
     */
    private Fixtures() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A one-time alarm that is on, rings everywhere and is numbered 1. */
    static Alarm alarm(int hour, int minute, String name) {
        Alarm alarm = new Alarm();
        alarm.setTime(hour, minute);
        alarm.name = name;
        alarm.locationAddress = "";
        return alarm;
    }

    static Alarm withPlace(Alarm alarm, String place, double latitude, double longitude) {
        alarm.locationEnabled = true;
        alarm.locationName = place;
        alarm.latitude = latitude;
        alarm.longitude = longitude;
        return alarm;
    }

    /** Writes the storage file as the app's process would find it when it starts. */
    static void store(Alarm... alarms) throws Exception {
        // Resets the stored array to 21 empty slots, so the next load reads the file, as a new
        // process would.
        AlarmStorage.alarms = new Alarm[21];
        StringBuilder lines = new StringBuilder();
        // One line per alarm, each ending in a newline. With no alarms the file is written empty.
        for (Alarm alarm : alarms) lines.append(alarm).append('\n');
        Files.write(file().toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
    }

    static List<String> stored() throws Exception {
        // A missing file reads as no lines.
        return file().exists() ? Files.readAllLines(file().toPath()) : new ArrayList<>();
    }

    static File file() {
        return new File(app().getFilesDir(), "alarmToStorage");
    }

    /** Moves the default time zone during each test so that the local time is then about 12:00. */
    static TestRule localNoon() {
        return new ExternalResource() {
            private TimeZone old;

            @Override
            protected void before() {
                // Keeps the zone so after() can restore it, and later tests do not run in a
                // shifted zone.
                old = TimeZone.getDefault();
                moveClockTo(12, 0);
            }

            @Override
            protected void after() {
                TimeZone.setDefault(old);
            }
        };
    }

    /** Moves the default time zone so that the local time is then about hour:minute; localNoon() restores it. */
    static void moveClockTo(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset in minutes is the wanted local time minus the current UTC time. At 09:40 UTC,
        // asking for 12:00 gives 720 - 580 = 140, which is "GMT+02:20". The time is only "about"
        // the asked one because the seconds carry over.
        int offset = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Index of today in Alarm.days (0 is Monday). */
    static int todayIndex() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 and taking mod 7 gives Monday
        // (2) → 0 and Sunday (1) → 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Types into the latest dialog's text field and presses its button. */
    static void answerDialog(String text, int button) {
        // The latest dialog must be an AlertDialog whose view is an EditText. Otherwise the casts
        // throw ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf((AlertDialog) dialog).getView()).setText(text);
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling runs the work that the button's handler posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
    static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
