/*
 * Lets the user create a new alarm or edit an existing one, then hands the result back to the
 * screen that started it. The alarm comes in as a string extra ("alarmToString") and is rebuilt
 * into an Alarm; with no extra, a new Alarm is made at the current time. The dialogs, the time
 * picker, the switch and the place picker only change fields of the shared `alarm` object, and
 * onResume redraws every text view from it. Save and delete put the alarm back into a string extra
 * and finish with result code 1 (new), 2 (edited) or 3 (delete). Whether the delete button is
 * visible is what marks edit mode for the save logic and the menu title.
 */
package com.solrino.psalarmfree;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.a.d;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.location.places.e;
import com.google.android.gms.location.places.internal.PlaceEntity;

import java.util.Calendar;

public class AddAlarmActivity extends d implements TimePickerDialog.OnTimeSetListener {
    Button timeButton, deleteButton;
    TextView locationText, repeatsText, timeText, nameText;
    /**
     * `alarm` holds the working copy that every control edits. `originalAlarm` is rebuilt
     * separately from the same string, so it keeps the values the alarm had when the screen
     * opened; it stays null for a new alarm.
     */
    Alarm alarm, originalAlarm;
    Switch noLocationSwitch;
    /**
     * The instance is taken once, when the activity object is created, so a new alarm gets the
     * hour and minute of that moment.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Read once in onCreate; every formatTime call and the time picker use this value to choose
     * 12- or 24-hour display.
     */
    boolean is24Hour;
    private c apiClient;

    /** Una vez se introduzca la nueva hora, se actualiza el objeto alarma de la activity y se muestra en la propia interfaz.
     */
    @Override
    public void onTimeSet(TimePicker tp, int hour, int minute) {
        alarm.setTime(hour, minute);
        updateTimeText();
        // The toast uses the same formatTime output as the button and label, so all three show the
        // same text.
        Toast.makeText(getBaseContext(), "Time chosen: " + alarm.formatTime(is24Hour), Toast.LENGTH_SHORT).show();
    }

    /**
     * The chosen time appears in two places, the button label and the time text, and both are kept
     * in step here.
     */
    private void updateTimeText() {
        timeButton.setText(alarm.formatTime(is24Hour));
        timeText.setText(alarm.formatTime(is24Hour));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        timeButton = (Button) findViewById(R.id.timeButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        locationText = (TextView) findViewById(R.id.locationText);
        repeatsText = (TextView) findViewById(R.id.repeatsText);
        timeText = (TextView) findViewById(R.id.timeText);
        nameText = (TextView) findViewById(R.id.nameText);
        noLocationSwitch = (Switch) findViewById(R.id.noLocationSwitch);
        is24Hour = DateFormat.is24HourFormat(this);

        // The client is created here and then used only through the lifecycle methods: e() in
        // onResume and g() in onStop.
        apiClient = new c.a(this)
                .a(e.c)
                .a(e.d)
                .b();

        Intent intent = getIntent();
        String s = (String) intent.getSerializableExtra("alarmToString"); //La alarma recibida como String; si es una alarma nueva, será null.

        if (s == null) { //Si <s, String> es null, se crea un nuevo objeto (alarma) "alarm" de clase Alarm.
            alarm = new Alarm();
            alarm.setTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)); //Aquí añadimos la hora actual.
            // With no "numberAlarms" extra the position falls back to 0.
            alarm.position = intent.getIntExtra("numberAlarms", 0); //Si es nueva, le añadimos el número de posición que le corresponda.
            alarm.setTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)); //Además, ponemos hora de la alarma a la hora actual.
        } else { //Si el objeto (alarma) recibido no es null, es porque ya existe, y se convierte el String "s" en el objeto "alarm" de clase Alarm.
            alarm = new Alarm(s);
            originalAlarm = new Alarm(s);
            // In edit mode both objects come from the same string, so edits to `alarm` leave
            // `originalAlarm` unchanged for deleteButton.
            deleteButton.setVisibility(View.VISIBLE); //El botón de borrar será visible cuando estemos editando una alarma.
        }
    }

    @Override
    protected void onStop() {
        apiClient.g();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onStop is called by hand here, so apiClient.g() runs on every pause as well as on a real
        // stop, and onResume pairs it with apiClient.e().
        onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiClient.e();
        // Android delivers onActivityResult before onResume, so location fields set by the place
        // picker appear through updateLocationText here.
        updateNameText();
        updateRepeatsText();
        updateTimeText();
        updateLocationText();
        // The switch is set from alarm.ringWhenLocationUnknown on every resume, so the screen
        // matches the alarm after dialogs or the place picker return.
        noLocationSwitch.setChecked(alarm.ringWhenLocationUnknown);
    }

    /**
     * The picker opens at the alarm's stored hour and minute, not the current time, and reports
     * back through onTimeSet.
     */
    public void enterTimeButton(View view) {
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, this, alarm.hour, alarm.minute, is24Hour).show();
    }

    public void repeatsButton(final View view) {
        // Se trabaja sobre una copia para que "Cancel" no modifique los días de la alarma.
        final boolean[] dayFlags = alarm.days == null ? null : alarm.days.clone();
        // The order Monday to Sunday matches days[0] to days[6] as read in updateRepeatsText, so
        // item `which` maps directly to a flag index.
        final String[] daysArray = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder
                .setTitle(R.string.repeats)
                .setMultiChoiceItems(daysArray, dayFlags, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        dayFlags[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The edited copy replaces the alarm's array only on OK; Cancel just drops
                        // the copy.
                        alarm.days = dayFlags;
                        // `once` is set to true before updateOnceFlag() runs on the new day flags,
                        // so the final value comes from that call.
                        alarm.once = true;
                        alarm.updateOnceFlag();
                        updateRepeatsText();
                        Toast.makeText(getBaseContext(), alarm.describeDays() + " chosen", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void enterNameButton(View view) {
        // Any text is accepted as the name, the empty string included; the name is not checked.
        final EditText nameInput = new EditText(AddAlarmActivity.this);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.setGravity(Gravity.CENTER_HORIZONTAL);
        android.support.v7.a.c dialog = new android.support.v7.a.c.a(this, R.style.DialogTheme)
                .a("Alarm name:")
                .a(nameInput)
                .a("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String input = nameInput.getText().toString();
                        Toast.makeText(getBaseContext(), "Name: \"" + input + "\" chosen", Toast.LENGTH_SHORT).show();
                        alarm.name = input;
                        updateNameText();
                    }
                })
                .b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .a();
                // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the dialog, so
                // typing can start at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
    }

    public final void updateNameText() {
        nameText.setText(alarm.name);
    }

    final void updateRepeatsText() {
        // describeDays() is called for each of the four comparisons. If it returns one of those
        // summary strings, that string is shown. Otherwise each chosen day is listed on its own
        // line from Monday on, which needs alarm.days to be non-null.
        if (!alarm.describeDays().equals("Weekends") && !alarm.describeDays().equals("Weekdays")
                && !alarm.describeDays().equals("Only once") && !alarm.describeDays().equals("All days")) {
            String dayList = "";
            boolean[] days = alarm.days;
            // Example: flags true only at 0 and 2 give "Monday\nWednesday\n", with a trailing
            // newline after the last day.
            if (days[0]) dayList += "Monday\n";
            if (days[1]) dayList += "Tuesday\n";
            if (days[2]) dayList += "Wednesday\n";
            if (days[3]) dayList += "Thursday\n";
            if (days[4]) dayList += "Friday\n";
            if (days[5]) dayList += "Saturday\n";
            if (days[6]) dayList += "Sunday\n";

            repeatsText.setText(dayList);
        } else {
            repeatsText.setText(alarm.describeDays());
        }
    }

    public void deleteButton (View view) {
        Intent resultIntent = new Intent(this, MyActivity.class);
        // The alarm is identified by its string as it was on entry, not by the edited copy, so the
        // caller can find the stored entry even after fields changed. Result code 3 means delete.
        resultIntent.putExtra("deleteAlarm", originalAlarm.toString());
        setResult(3, resultIntent);
        finish();
    }

    public void saveButton (View view) {
        Intent resultIntent = new Intent(this, MyActivity.class);
        resultIntent.putExtra("alarmToString", alarm.toString());
        // Edit mode is read from the delete button. Only GONE counts as new, so the layout's
        // default visibility decides this case.
        if (deleteButton.getVisibility() == View.GONE) { // Si el botón de borrar está oculto, es una alarma nueva.
            alarm.position = (Integer) getIntent().getSerializableExtra("numberAlarms");
            setResult(1, resultIntent); //Resultado: alarma nueva.
        } else {
            setResult(2, resultIntent); //Resultado: alarma editada.
        }
        finish();
    }


    public void locationButton(View v) {

        Toast.makeText(getBaseContext(), "Select exact location, not an area.", Toast.LENGTH_LONG).show();
        try {
            // The intent builder can throw either of the two caught exceptions. In both cases the
            // trace is printed and no activity is started, so the alarm keeps its location.
            Intent i = new com.google.android.gms.location.places.a.a.a_2().a(this);
            // Request code 1000 is the value onActivityResult checks before it reads a place.
            startActivityForResult(i, 1000);

        } catch (com.google.android.gms.common.d e) {
            e.printStackTrace();
        } catch (com.google.android.gms.common.c e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled picker, leaves the alarm unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Se reconstruye el lugar elegido a partir de los bytes guardados en el Intent.
            com.google.android.gms.common.internal.c.a(data, "intent must not be null");
            com.google.android.gms.common.internal.c.a(this, "context must not be null");
            Parcelable.Creator creator = PlaceEntity.CREATOR;
            byte[] placeBytes = data.getByteArrayExtra("selected_place");
            SafeParcelable parcelable;
            if (placeBytes == null) {
                parcelable = null;
            } else {
                com.google.android.gms.common.internal.c.a(creator);
                Parcel parcel = Parcel.obtain();
                // unmarshall leaves the read position at the end of the data, so
                // setDataPosition(0) is needed before createFromParcel can read from the start.
                parcel.unmarshall(placeBytes, 0, placeBytes.length);
                parcel.setDataPosition(0);
                parcelable = (SafeParcelable) creator.createFromParcel(parcel);
                // The Parcel is recycled only after the object has been created from it.
                parcel.recycle();
            }
            com.google.android.gms.location.places.b googleplace = (com.google.android.gms.location.places.b) parcelable;
            // Prefixing with "" makes a String of whatever b() and a() return before the values
            // are stored.
            String placeName = "" + googleplace.b();
            double latitude = googleplace.c().b;
            double longitude = googleplace.c().c;
            String placeAddress = "" + googleplace.a();
            // locationEnabled is set together with the coordinates, so a non-zero latitude or
            // longitude comes with a place name and address.
            alarm.locationEnabled = true;
            alarm.locationName = placeName;
            alarm.latitude = latitude;
            alarm.longitude = longitude;
            // The screen is not redrawn here; onResume runs next and calls updateLocationText.
            alarm.locationAddress = placeAddress;
        }
    }

    public void ifNoLocationSwitch(View view) {
        // The switch state is copied into alarm.ringWhenLocationUnknown, which onResume reads back.
        if (noLocationSwitch.isChecked()) {
            // Calling setChecked with the state the switch already has changes nothing visible;
            // the assignment to the alarm field is what matters.
            noLocationSwitch.setChecked(true);
            alarm.ringWhenLocationUnknown = true;
        } else {
            noLocationSwitch.setChecked(false);
            alarm.ringWhenLocationUnknown = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_addalarm, menu);
        // The title text depends on the same delete-button visibility that saveButton reads, and
        // it is set only when e().a() returns non-null. Returning true lets the inflated menu be
        // shown.
        if (e().a() != null && deleteButton.getVisibility() == View.VISIBLE) {
            e().a().a("EDIT ALARM");
        } else if (e().a() != null) {
            e().a().a("NEW ALARM");
        }
        return true;
    }


    public final void updateLocationText() {
        // A latitude and longitude that are both 0 mean "Everywhere". Otherwise the name, an
        // address line when it is not empty, and the coordinates to three decimals are shown.
        // Example: name "Home", address "", 40.41678/-3.70379 gives "Home\nLatitude/Longitude:
        // 40.417/-3.704\n". String.format uses the default locale, so the decimal separator can be
        // a comma.
        locationText.setText((alarm.latitude == 0 && alarm.longitude == 0) ? "Everywhere"
                : alarm.getLocationName() + (alarm.locationAddress.equals("") ? "" : "\n" + alarm.locationAddress) + String.format("\nLatitude/Longitude: %.3f/%.3f\n",
                    alarm.latitude, alarm.longitude));
    }

    public void onChangeLocationName(View view) {
        final android.support.v7.a.c.a builder = new android.support.v7.a.c.a(this, R.style.DialogTheme);
        builder.a("Location name:");
        final EditText placeNameInput = new EditText(AddAlarmActivity.this);
        placeNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        placeNameInput.setGravity(Gravity.CENTER_HORIZONTAL);
        builder.a(placeNameInput);
        builder.a("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String input = placeNameInput.getText().toString();
                        // "Everywhere" is refused because updateLocationText uses that word for an
                        // alarm with no location, and the two would look the same. The check is
                        // case-sensitive, so "everywhere" is accepted.
                        if (!input.equals("Everywhere")) {
                            Toast.makeText(getBaseContext(), "Place name: \"" + input + "\" chosen", Toast.LENGTH_SHORT).show();
                            // Only the name changes here; coordinates and address keep their
                            // values from the place picker.
                            alarm.locationName = input;
                            updateLocationText();
                        } else {
                            Toast.makeText(getBaseContext(), "Place name can not be \"Everywhere\"", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        final android.support.v7.a.c dialog = builder.a();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the setResult and finish calls
        // that follow run on an activity that is already finishing.
        super.onBackPressed();
        // Going back reports RESULT_CANCELED, so the caller treats it as no change.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
