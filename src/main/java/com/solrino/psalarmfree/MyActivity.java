/*
 * Shows up to twenty stored alarms as rows of one screen, lets the user add, edit, delete and
 * switch them on or off, and keeps storage and the background services in step with each change.
 * onResume loads the alarms from AlarmStorage, fills rows 1 to 20 in order, hides the rest and
 * records in alarmCount the next free row number. onActivityResult then applies what
 * AddAlarmActivity returned, saves, and starts LAlarmService. The per-row edit_N and switchN
 * handlers index alarms[N] directly, so they rely on the alarm shown in row N sitting at alarms[N]
 * of the array last loaded. Switching an alarm off or editing it stops GPSTracker and cancels the
 * alarm's pending broadcasts.
 */
package com.solrino.psalarmfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.a.c;
import android.support.v7.a.d;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import java.util.Calendar;

public class MyActivity extends d {
    /**
     * Next free 1-based row number, recomputed by each onResume as the number of stored alarms
     * plus one. With three alarms it is 4, which is both the slot a new alarm fills and the value
     * passed to the editor as "numberAlarms". Being static, it is shared by every instance of this
     * screen.
     */
    static int alarmCount = 0;
    AlarmManager alarmManager;
    Resources resources;
    /**
     * Read only in onCreate, so a change to the system 24-hour setting shows only after the screen
     * is created again.
     */
    boolean is24Hour;
    /**
     * Slot i holds the alarm of row i for i from 1 to 20. The field is replaced by whatever
     * AlarmStorage.loadAlarms or saveAlarms returns, so this 21-element array lasts only until the
     * first load.
     */
    Alarm[] alarms = new Alarm[21];
    /**
     * The four view arrays are indexed by row number 1 to 20 and filled in onCreate; index 0 is
     * never assigned.
     */
    Button[] timeButtons = new Button[21];
    Switch[] switches = new Switch[21];
    TextView[] nameViews = new TextView[21];
    TextView[] repeatViews = new TextView[21];
    /**
     * Set to true by onResume when all twenty rows are in use and set back to false by a deletion
     * in onActivityResult. While it is true, newAlarmButton shows a toast instead of opening the
     * editor.
     */
    boolean isFull = false;
    private AdView adView;



    /**
     * Cancels the two broadcasts that may be registered for this alarm, using request codes
     * computeRequestCode() and computeRequestCode() + 1. The intent must target AlarmBR with the same
     * request code as when it was scheduled, or the cancel will not match the pending broadcast.
     */
    private void cancelAlarm(Alarm alarm)
    {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Returns without cancelling when the alarm time has already passed today.
        if(hour > alarm.hour || (hour == alarm.hour && minute > alarm.minute)) return;
        Intent intent = new Intent(this, AlarmBR.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
        // intent before a new one is built. alarmManager.cancel then removes any alarm registered
        // with a matching intent.
        PendingIntent sender = PendingIntent.getBroadcast(this, alarm.computeRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sender);
        sender = PendingIntent.getBroadcast(this, alarm.computeRequestCode() + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sender);
    }

    /**
     * White marks an enabled alarm's time and grey a disabled one. active is a boxed Boolean that
     * the if unboxes, so it must not be null.
     */
    private void setTimeColor(Boolean active, int position)
    {
        if(active)
        {
            timeButtons[position].setTextColor(android.support.v4.a.b.b(this, R.color.white));
        }
        else
        {
            timeButtons[position].setTextColor(android.support.v4.a.b.b(this, R.color.grey));
        }
    }

    /**
     * Opens the editor for the alarm in row 1, passing its string form under "alarmToString".
     * onActivityResult tells new, edited and deleted alarms apart by resultCode, not by the
     * request code 1 that every caller here uses. alarms[1] must be non-null when this runs, since
     * toString is called on it.
     */
    public void edit_1(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[1].toString());
        startActivityForResult(intent,1);
    }

    /**
     * Works like edit_1 for row 10. Each edit_N hard-codes its row, so supporting more rows needs
     * new handlers and larger arrays.
     */
    public void edit_10(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[10].toString());
        startActivityForResult(intent,1);
    }
    public void edit_11(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[11].toString());
        startActivityForResult(intent,1);
    }
    public void edit_12(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[12].toString());
        startActivityForResult(intent,1);
    }
    public void edit_13(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[13].toString());
        startActivityForResult(intent,1);
    }
    public void edit_14(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[14].toString());
        startActivityForResult(intent,1);
    }
    public void edit_15(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[15].toString());
        startActivityForResult(intent,1);
    }
    public void edit_16(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[16].toString());
        startActivityForResult(intent,1);
    }
    public void edit_17(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[17].toString());
        startActivityForResult(intent,1);
    }
    public void edit_18(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[18].toString());
        startActivityForResult(intent,1);
    }
    public void edit_19(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[19].toString());
        startActivityForResult(intent,1);
    }
    public void edit_2(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[2].toString());
        startActivityForResult(intent,1);
    }
    public void edit_20(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[20].toString());
        startActivityForResult(intent,1);
    }
    public void edit_3(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[3].toString());
        startActivityForResult(intent,1);
    }
    public void edit_4(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[4].toString());
        startActivityForResult(intent,1);
    }
    public void edit_5(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[5].toString());
        startActivityForResult(intent,1);
    }
    public void edit_6(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[6].toString());
        startActivityForResult(intent,1);
    }
    public void edit_7(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[7].toString());
        startActivityForResult(intent,1);
    }
    public void edit_8(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[8].toString());
        startActivityForResult(intent,1);
    }
    public void edit_9(View view)
    {
        Intent intent = new Intent(this,AddAlarmActivity.class);
        intent.putExtra("alarmToString",alarms[9].toString());
        startActivityForResult(intent,1);
    }

    /**
     * With isFull set, only a toast appears. Otherwise the editor gets the next free row number,
     * for example 4 when three alarms exist, and its result comes back to onActivityResult with
     * resultCode 1.
     */
    public void newAlarmButton(View view)
    {
        if (isFull)
        {
            Toast toast = Toast.makeText(getBaseContext(), "Maximum number of alarms reached", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Intent intent = new Intent(this, AddAlarmActivity.class);
            intent.putExtra("numberAlarms", alarmCount);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A screen recreated while the editor was open has an empty array, so the stored alarms
        // are read back before the result is applied to them.
        alarms = AlarmStorage.loadAlarms(getBaseContext());

        if (resultCode == 1)//new alarm, stored in the next free slot
        {
            // The editor returns the alarm as a string, and the Alarm is built from that string.
            Alarm newAlarm = new Alarm(intent.getStringExtra("alarmToString"));
            // alarmCount still holds the value from the last onResume. With alarms in rows 1 to 3,
            // the new alarm lands at index 4, and its position is set to 4 to match.
            alarms[alarmCount] = newAlarm;
            alarms[alarmCount].position = alarmCount;
        }
        else if(resultCode == 2)//edited alarm replaces the one at its position
        {
            Alarm alarm = new Alarm(intent.getStringExtra("alarmToString"));
            // The replaced alarm is kept so that the broadcasts for its previous time can be
            // cancelled below.
            Alarm oldAlarm = alarms[alarm.position];
            alarms[alarm.position] = alarm;

            // The tracking service is stopped before the broadcasts for the alarm's old time are
            // cancelled, so the edited alarm can be rescheduled from scratch by LAlarmService below.
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            cancelAlarm(oldAlarm);
        }
        else if(resultCode == 3)//deleted alarm, later alarms move up one slot
        {
            Alarm alarm = new Alarm(intent.getStringExtra("deleteAlarm"));
            // Deleting position 3 while rows 1 to 5 are filled copies alarms 4 and 5 down to
            // indices 3 and 4, and entries from index 5 on become null. The last index is cleared
            // on its own branch because it has no successor to copy.
            int i = alarm.position;
            while(i < alarms.length)
            {
                if(i == alarms.length - 1)
                {
                    alarms[i] = null;
                }
                else
                {
                    alarms[i] = alarms[i + 1];
                    // Each moved alarm's position is lowered by one so it keeps matching its new
                    // index.
                    if(alarms[i] != null) alarms[i].position--;
                }
                i++;
            }
            // Cancelling uses the deleted alarm rebuilt from the intent, which still carries its
            // hour and minute even though its slot has been overwritten.
            cancelAlarm(alarm);
            isFull = false;// a slot is free again
        }

        // Any other resultCode, for example when the editor closes without setting one, skips
        // saving and LAlarmService. The alarms were still reloaded above.
        if(resultCode == 1 || resultCode == 2 || resultCode == 3)//any resultCode from AddAlarmActivity
        {
            // The saved array replaces the field. onResume, which the platform calls after
            // onActivityResult, then redraws the rows from storage, so saving here is what updates
            // the list.
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            // LAlarmService is started only after the save, so it starts once the change is
            // already stored.
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // The alarm manager and resources are fetched once and then reused by cancelAlarm and the
        // other methods.
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        resources = getResources();
        is24Hour = DateFormat.is24HourFormat(getBaseContext());
        adView = (AdView) findViewById(R.id.adView);
        c_2 adRequest = new c_2.a().a();
        adView.a(adRequest);
        // Row views are looked up by name (time_1 to time_20, switch_1, name_1, repeats_1 and so
        // on), so the layout must define all four ids for each of the twenty rows. getIdentifier
        // returns 0 for a name that is not defined.
        for (int i = 1; i <= 20; i++) {
            timeButtons[i] = (Button) findViewById(this.getResources().getIdentifier("time_" + i, "id", this.getPackageName()));// names start at 1
            switches[i] = (Switch) findViewById(this.getResources().getIdentifier("switch_" + i, "id", this.getPackageName()));
            nameViews[i] = (TextView) findViewById(this.getResources().getIdentifier("name_" + i, "id", this.getPackageName()));
            repeatViews[i] = (TextView) findViewById(this.getResources().getIdentifier("repeats_" + i, "id", this.getPackageName()));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a layout in which the ad view was not found.
        if (adView != null)
        {
            adView.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, whichever one is chosen, opens the same about dialog with the aboutText
        // resource. The listener given with the "dismiss" label has an empty body, and returning
        // true marks the selection as handled.
        c.a builder = new c.a(this,R.style.DialogTheme).a("Thank you for using PS Alarm Free");
        builder.a.h = builder.a.a.getText(R.string.aboutText);
        builder.b("dismiss", new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {

                    }
                }
        );
        builder.a().show();
        return true;
    }

    @Override
    public void onPause()
    {
        // Uses the same null check as onDestroy and onResume.
        if (adView != null)
        {
            adView.b();
        }
        super.onPause();
        // Saving on each pause writes out the enabled flags set by the switch handlers and the
        // positions renumbered by onResume.
        alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Whatever the array held is replaced by what storage holds, so a change survives only if
        // it was saved earlier, as the handlers and onPause do.
        alarms = AlarmStorage.loadAlarms(getBaseContext());
        // Row numbers start at 1. Null entries are skipped, so the stored alarms are packed into
        // consecutive rows whatever their index in the array.
        alarmCount = 1;
        for(Alarm alarm: alarms)
        {
            if(alarm != null)
            {
                if(is24Hour) timeButtons[alarmCount].setText(alarm.formatTime(true));
                else//shows the last three characters of the time at half size
                {
                    String formattedTime = alarm.formatTime(false);
                    SpannableString amSpan = new SpannableString(formattedTime);
                    // For a seven-character time string, characters 0 to 3 keep normal size and
                    // characters 4 to 6 are drawn at half size. formatTime(false) must return at
                    // least three characters, or the span start becomes negative.
                    amSpan.setSpan(new RelativeSizeSpan(1f), 0, formattedTime.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amSpan.setSpan(new RelativeSizeSpan(.5f), formattedTime.length() - 3, formattedTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeButtons[alarmCount].setText(amSpan);
                }
                // Row colour and switch state both follow alarm.enabled, so a disabled alarm is
                // listed in grey with its switch off.
                setTimeColor(alarm.enabled, alarmCount);
                timeButtons[alarmCount].setVisibility(View.VISIBLE);

                // The name line fills the alarmName string resource with the alarm's name and its
                // location name.
                nameViews[alarmCount].setText(String.format(getString(R.string.alarmName), alarm.name, alarm.getLocationName()));
                nameViews[alarmCount].setVisibility(View.VISIBLE);

                repeatViews[alarmCount].setText(alarm.describeDays());
                repeatViews[alarmCount].setVisibility(View.VISIBLE);

                switches[alarmCount].setVisibility(View.VISIBLE);
                switches[alarmCount].setChecked(alarm.enabled);

                // Each alarm is renumbered to the row it is shown in, and this is the position the
                // editor later returns for edits and deletions.
                alarm.position = alarmCount;
                alarmCount++;
            }
        }
        // With three alarms, alarmCount ends at 4 and rows 4 to 20 are hidden. With twenty it ends
        // at 21 and nothing is hidden.
        for(int i = alarmCount; i < 21; i++)//makes unused rows GONE
        {
            timeButtons[i].setVisibility(View.GONE);
            nameViews[i].setVisibility(View.GONE);
            repeatViews[i].setVisibility(View.GONE);
            switches[i].setVisibility(View.GONE);
        }
        // onResume only ever sets isFull to true; clearing it is left to the delete branch of
        // onActivityResult.
        if(alarmCount == 21) isFull = true;

        if (adView != null)
        {
            adView.a();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Writes the array once more as the screen stops, after the save already done in onPause.
        AlarmStorage.saveAlarms(alarms, getBaseContext());
    }

    /**
     * Turning the switch on marks the alarm enabled, saves and starts LAlarmService. Turning it
     * off stops GPSTracker, marks the alarm disabled, saves and then cancels its broadcasts. Every
     * switchN handler follows these steps and differs only in the row index it hard-codes.
     */
    public void switch1(View view) {
        if (switches[1].isChecked()) {
            alarms[1].enabled = true;
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            setTimeColor(true, 1);
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[1].enabled = false;
            setTimeColor(false, 1);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            // cancelAlarm gets the alarm from the newly saved array, and it still returns early if
            // the alarm's time has already passed today.
            cancelAlarm(alarms[1]);
        }
    }

    /**
     * Unlike switch1, this handler updates the colour before the save. setTimeColor only changes
     * the text colour, so the order does not affect what is stored.
     */
    public void switch10(View view) {
        if (switches[10].isChecked()) {
            alarms[10].enabled = true;
            setTimeColor(true, 10);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[10].enabled = false;
            setTimeColor(false, 10);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[10]);
        }
    }

    /**
     * The flag is written into alarms[11] before the save, so the stored copy that onResume
     * reloads carries the new state.
     */
    public void switch11(View view) {
        if (switches[11].isChecked()) {
            alarms[11].enabled = true;
            setTimeColor(true, 11);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[11].enabled = false;
            setTimeColor(false, 11);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[11]);
        }
    }

    public void switch12(View view) {
        if (switches[12].isChecked()) {
            alarms[12].enabled = true;
            setTimeColor(true, 12);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[12].enabled = false;
            setTimeColor(false, 12);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[12]);
        }
    }

    public void switch13(View view) {
        if (switches[13].isChecked()) {
            alarms[13].enabled = true;
            setTimeColor(true, 13);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            // GPSTracker is stopped on every switch-off, whichever alarm is switched, and this
            // branch does not start it again for alarms that are still enabled.
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[13].enabled = false;
            setTimeColor(false, 13);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[13]);
        }
    }

    public void switch14(View view) {
        if (switches[14].isChecked()) {
            alarms[14].enabled = true;
            setTimeColor(true, 14);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[14].enabled = false;
            setTimeColor(false, 14);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[14]);
        }
    }

    /**
     * alarms[15] must be non-null when this runs. onResume makes this hold by hiding the switches
     * of empty rows.
     */
    public void switch15(View view) {
        if (switches[15].isChecked()) {
            alarms[15].enabled = true;
            setTimeColor(true, 15);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[15].enabled = false;
            setTimeColor(false, 15);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[15]);
        }
    }

    public void switch16(View view) {
        if (switches[16].isChecked()) {
            alarms[16].enabled = true;
            setTimeColor(true, 16);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[16].enabled = false;
            setTimeColor(false, 16);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[16]);
        }
    }

    public void switch17(View view) {
        if (switches[17].isChecked()) {
            alarms[17].enabled = true;
            setTimeColor(true, 17);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[17].enabled = false;
            setTimeColor(false, 17);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[17]);
        }
    }

    public void switch18(View view) {
        if (switches[18].isChecked()) {
            alarms[18].enabled = true;
            setTimeColor(true, 18);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[18].enabled = false;
            setTimeColor(false, 18);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[18]);
        }
    }

    public void switch19(View view) {
        if (switches[19].isChecked()) {
            alarms[19].enabled = true;
            setTimeColor(true, 19);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[19].enabled = false;
            setTimeColor(false, 19);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[19]);
        }
    }

    public void switch2(View view) {
        if (switches[2].isChecked()) {
            alarms[2].enabled = true;
            setTimeColor(true, 2);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[2].enabled = false;
            setTimeColor(false, 2);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[2]);
        }
    }

    /**
     * Row 20 is the last row, matching the 21-element view arrays with index 0 unused.
     */
    public void switch20(View view) {
        if (switches[20].isChecked()) {
            alarms[20].enabled = true;
            setTimeColor(true, 20);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[20].enabled = false;
            setTimeColor(false, 20);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[20]);
        }
    }

    public void switch3(View view) {
        if (switches[3].isChecked()) {
            alarms[3].enabled = true;
            setTimeColor(true, 3);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[3].enabled = false;
            setTimeColor(false, 3);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[3]);
        }
    }

    public void switch4(View view) {
        if (switches[4].isChecked()) {
            alarms[4].enabled = true;
            setTimeColor(true, 4);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[4].enabled = false;
            setTimeColor(false, 4);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[4]);
        }
    }

    public void switch5(View view) {
        if (switches[5].isChecked()) {
            alarms[5].enabled = true;
            setTimeColor(true, 5);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[5].enabled = false;
            setTimeColor(false, 5);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[5]);
        }
    }

    public void switch6(View view) {
        if (switches[6].isChecked()) {
            alarms[6].enabled = true;
            setTimeColor(true, 6);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[6].enabled = false;
            setTimeColor(false, 6);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[6]);
        }
    }

    public void switch7(View view) {
        if (switches[7].isChecked()) {
            alarms[7].enabled = true;
            setTimeColor(true, 7);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[7].enabled = false;
            setTimeColor(false, 7);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[7]);
        }
    }

    public void switch8(View view) {
        if (switches[8].isChecked()) {
            alarms[8].enabled = true;
            setTimeColor(true, 8);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[8].enabled = false;
            setTimeColor(false, 8);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[8]);
        }
    }

    /**
     * A Switch toggles its checked state before its click handler runs, so isChecked() here gives
     * the new state and the branch matches what the user just did.
     */
    public void switch9(View view) {
        if (switches[9].isChecked()) {
            alarms[9].enabled = true;
            setTimeColor(true, 9);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            Intent startIntent = new Intent(this, LAlarmService.class);
            startService(startIntent);
        } else {
            Intent startGPSIntent = new Intent(this, GPSTracker.class);
            stopService(startGPSIntent);
            alarms[9].enabled = false;
            setTimeColor(false, 9);
            alarms = AlarmStorage.saveAlarms(alarms, getBaseContext());
            cancelAlarm(alarms[9]);
        }
    }
}
