/*
 * Drives AddAlarmActivity, the alarm editor, through its buttons and dialogs, and reads what it
 * shows and what it hands back. The first test fills every field of a new alarm and checks the
 * line in the result intent. One of those fields is a place chosen through a built picker result.
 * The second test opens a stored alarm and leaves without saving. setTime is also used by
 * MainScreenTest.
 */
package com.solrino.psalarmfree;

import static com.solrino.psalarmfree.Fixtures.CANCEL;
import static com.solrino.psalarmfree.Fixtures.OK;
import static com.solrino.psalarmfree.Fixtures.alarm;
import static com.solrino.psalarmfree.Fixtures.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Sets the time through the editor's time picker. */
    static void setTime(AddAlarmActivity editor, int hour, int minute) {
        // The latest dialog is the picker this click opened; idling the main looper afterwards
        // runs anything the OK handler posted before the caller reads the views.
        editor.findViewById(R.id.timeButton).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Kept so the first test can pause and resume the editor around a delivered result.
     */
    private ActivityController<AddAlarmActivity> controller;

    private AddAlarmActivity open(Intent intent) {
        controller = Robolectric.buildActivity(AddAlarmActivity.class, intent).setup();
        // Idling after setup lets work posted during startup run before assertions.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void chooseDay(AddAlarmActivity editor, int day, int button) {
        editor.findViewById(R.id.repeatsButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Toggles one list item, then OK keeps the choice and Cancel discards it.
        shadowOf(dialog).clickOnItem(day);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editorSetsEveryFieldOfANewAlarm() {
        AddAlarmActivity editor = open(new Intent().putExtra("numberAlarms", 3));
        assertEquals("NEW ALARM", editor.getActionBar().getTitle());
        assertEquals(View.GONE, editor.findViewById(R.id.deleteButton).getVisibility());

        setTime(editor, 7, 5);
        assertEquals("7:05 AM", text(editor, R.id.timeText));

        chooseDay(editor, 0, OK);
        chooseDay(editor, 2, CANCEL);
        // Monday was kept with OK, while Wednesday, toggled then cancelled, is absent.
        assertEquals("Monday\n", text(editor, R.id.repeatsText));

        editor.findViewById(R.id.nameButton).performClick();
        answerDialog("Gym", OK);
        assertEquals("Gym", text(editor, R.id.nameText));

        editor.findViewById(R.id.locationButton).performClick();
        // The place picker is only recorded, not run; its request intent is needed to return a
        // result to the editor.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        Parcel parcel = Parcel.obtain();
        // The picker result carries a parcelled PlaceEntity as bytes under "selected_place", which
        // the editor is expected to read back as name, address and coordinates.
        new PlaceEntity("Sports Hall", "Main St 1", new LatLng(40.41678, -3.7)).writeToParcel(parcel, 0);
        Intent place = new Intent().putExtra("selected_place", parcel.marshall());
        // Android delivers activity results between pause and resume, so the result is given while
        // paused.
        controller.pause();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, place);
        controller.resume();
        editor.findViewById(R.id.locationNameButton).performClick();
        answerDialog("Everywhere", OK);
        // "Everywhere" is refused with a toast and the place name stays "Sports Hall".
        assertEquals("Place name can not be \"Everywhere\"", ShadowToast.getTextOfLatestToast());
        // Coordinates are shown with three decimals: 40.41678 becomes 40.417 and -3.7 becomes
        // -3.700, while the saved line keeps 40.41678.
        assertEquals("Sports Hall\nMain St 1\nLatitude/Longitude: 40.417/-3.700\n", text(editor, R.id.locationText));
        editor.findViewById(R.id.locationNameButton).performClick();
        // A percent sign in the name must come out literally.
        answerDialog("Hall 100%", OK);
        assertEquals("Hall 100%\nMain St 1\nLatitude/Longitude: 40.417/-3.700\n", text(editor, R.id.locationText));

        editor.findViewById(R.id.noLocationSwitch).performClick();
        editor.findViewById(R.id.saveButton).performClick();

        // Saving sets result code 1.
        assertEquals(1, shadowOf(editor).getResultCode());
        Alarm saved = new Alarm(shadowOf(editor).getResultIntent().getStringExtra("alarmToString"));
        // The 3 passed as numberAlarms appears where AlarmTest's line has the position. Gym, set
        // through the name dialog, is last.
        assertEquals("7:5:true:false:false:false:false:false:false:true:Hall 100%:40.41678:-3.7:Main St 1:3:true:false:Gym",
                saved.toString());
    }

    @Test
    public void editorOpensAStoredAlarmForEditing() {
        Alarm stored = alarm(6, 0, "Run");
        AddAlarmActivity editor = open(new Intent().putExtra("alarmToString", stored.toString()));
        assertEquals("EDIT ALARM", editor.getActionBar().getTitle());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.deleteButton).getVisibility());
        assertEquals("Run", text(editor, R.id.nameText));

        editor.findViewById(R.id.locationNameButton).performClick();
        answerDialog("Home", OK);
        // The stored alarm has no place, so the new place name is expected to be ignored.
        assertEquals("Everywhere", text(editor, R.id.locationText));
        editor.onBackPressed();
        // Leaving with back without saving gives result code 0, Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(editor).getResultCode());
    }
}
