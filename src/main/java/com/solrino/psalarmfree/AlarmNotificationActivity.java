/*
 * Shows the full-screen alarm screen over the lock screen, reading the serialized alarm and the
 * distance extras from the launching Intent. onCreate prepares the ringtone, vibrator and views.
 * Each onResume rebuilds the texts, disables a one-time alarm, plays the alarm sound, starts a
 * repeating vibration and starts a five-minute stop thread, and onPause silences both and
 * interrupts that thread. Snoozing sets a wake-up broadcast to AlarmBR flagged as a snooze, which
 * reopens this activity with isSnooze set, so the screen then shows the current time instead of
 * the alarm's time.
 */
package com.solrino.psalarmfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.j;
import android.support.v7.a.c;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import java.util.Calendar;

/*
The activity that's launched when alarm is received, gets all information about what to say
from the Intent and the Alarm itself. The time is set and the vibrator and ringtone are turned on
*/
public class AlarmNotificationActivity extends j {

    Vibrator vibrator;
    Ringtone ringtone;
    Uri ringtoneUri;

    TextView timeText;
    TextView alarmNameText;
    TextView locationText;
    Resources resources;
    TextView distanceText;
    Alarm alarm;

    AlarmManager alarmManager;
    PendingIntent snoozePendingIntent;
    TextView snoozeTextView;

    /**
     * Minutes until a snoozed alarm fires again; setSnoozeTime can replace it, and snoozeButton
     * converts it to milliseconds, so 9 gives 540000 ms.
     */
    int snoozeMinutes=9;
    /**
     * Masking with 0xfffffff keeps only the low 28 bits of the clock, so the code is never
     * negative; it is taken once, when the activity is created.
     */
    int requestCode = (int)(System.currentTimeMillis() & 0xfffffff);

    private AdView adView;
    /**
     * Kept so onPause can interrupt the thread that silences the alarm after five minutes.
     */
    private Thread stopTimer;

    public void dismissButton(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stops the tracking that LAlarmService starts ahead of location alarms, since AlarmBR has
        // finished its location check once this screen opens.
        stopService(new Intent(this, GPSTracker.class));
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The sound is the device's default alarm tone; getRingtone can return null, which is why
        // later calls check ringtone before playing or stopping it.
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        resources = this.getResources();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the screen turn on and show above the keyguard while the device is
        // locked.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm_notification);
        snoozeTextView = (TextView)findViewById(R.id.snoozeTime);

        //Setup Ads
        adView = (AdView) findViewById(R.id.adView);
        c_2 adRequest = new c_2.a().a();
        adView.a(adRequest);
    }
    @Override
    public void onDestroy() {
        if (adView != null) adView.c();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.b();
        // Leaving the screen in any way, including dismiss and snooze, which call finish, silences
        // the alarm and interrupts the stop thread started by the matching onResume.
        if(vibrator!=null)vibrator.cancel();
        if(ringtone!=null)ringtone.stop();
        if(stopTimer!=null)stopTimer.interrupt();
    }

    @Override
    public void onResume(){
        super.onResume();
        String alarmToString = getIntent().getStringExtra("alarmToString");
        // The alarmToString extra is parsed on every resume, so the texts always come from the
        // alarm that launched this screen.
        alarm = new Alarm(alarmToString);

        // If the alarm is a one-time alarm, disable it after trigger

        if (alarm.once){
            // For a once alarm this runs on each resume; LAlarmService only schedules alarms
            // loaded from AlarmStorage whose enabled flag is set.
            AlarmStorage.disableAlarm(alarm, getBaseContext());
        }


        //setup text views

        locationText = (TextView)findViewById(R.id.locationText);
        // A snooze reopening shows the snooze text with the alarm's original hour and minute in
        // place of the location line.
        if(getIntent().getBooleanExtra("isSnooze",false)){
            locationText.setText(String.format(resources.getString(R.string.snoozeText),alarm.hour,alarm.minute));
        }else{
        if (alarm.locationEnabled) {
            distanceText = (TextView) findViewById(R.id.distanceFromLocation);
            distanceText.setVisibility(View.VISIBLE);
            // Distance in meters from AlarmBR; the 0.0 default is never shown, because without
            // hasDistance the unknown-location text is used instead.
            double distanceFromLocation = getIntent().getDoubleExtra("distanceTo",0.0);
            locationText.setText(String.format(resources.getString(R.string.notificationLocationName), alarm.getLocationName()));
            boolean hasDistance = getIntent().getBooleanExtra("hasDistance",false);
            if (hasDistance) {
                distanceText.setText(String.format(resources.getString(R.string.notificationDistFromLocMeter), distanceFromLocation));
            } else distanceText.setText(resources.getString(R.string.notificationULocation));
        }else{
            locationText.setText(resources.getString(R.string.notificationLocEverywhere));

        }
        }
        timeText = (TextView)findViewById(R.id.timeText);
        alarmNameText = (TextView)findViewById(R.id.alarmName);

        // The snooze label is filled from snoozeMinutes on each resume; setSnoozeTime refreshes it
        // when the user changes the value.
        snoozeTextView.setText(String.format(resources.getString(R.string.notificationSnooze),snoozeMinutes));
        //Setup texts and ringtone, vibrator with Alarm settings
        if(getIntent().getBooleanExtra("isSnooze",false)){
            // For a snooze the alarm's own time is stale, so the clock shows the current time,
            // formatted here by hand to match the device's 12- or 24-hour setting.
            Calendar cal = Calendar.getInstance();
            int hourNow = cal.get(Calendar.HOUR_OF_DAY);
            int minuteNow = cal.get(Calendar.MINUTE);
            String minString="";
            // Pads minutes to two digits: minute 5 gives ":05", minute 42 gives ":42".
            if (minuteNow<10){
                minString = ":0"+minuteNow;
            }else{
                minString = ":"+minuteNow;
            }
            if (DateFormat.is24HourFormat(this)){

                String time = "";
                // Pads the hour in 24-hour form, so 7:05 shows as "07:05" and 14:05 as "14:05".
                if (hourNow<10){
                    time = "0"+hourNow+minString;
                }else{
                    time = hourNow+minString;
                }

                timeText.setText(time);
            } else{

                boolean pm = false;
                String hourString = "";
                // Hours from 12 to 23 count as PM; 12 stays 12 and 15:30 gives "3:30 PM". Hour 0
                // gives 12 AM.
                if (hourNow>11){
                    pm = true;
                    hourString = ""+(hourNow==12 ? 12 : hourNow-12);
                }

                String result = "";

                if (pm) result = hourString + minString + " PM";
                else result = hourString + (hourNow==0 ? 12 : hourNow) + minString + " AM";

                SpannableString timeString = new SpannableString(result);
                // The last three characters are always " AM" or " PM"; for "3:30 PM" characters 0
                // to 4 render at 80% size and 4 to 7 at 40%.
                timeString.setSpan(new RelativeSizeSpan(.8f),0,timeString.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeString.setSpan(new RelativeSizeSpan(.4f),timeString.length()-3,timeString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                timeText.setText(timeString);


            }
        } else

            if (DateFormat.is24HourFormat(this)){

                timeText.setText(alarm.formatTime(true));
            } else{
                String result = alarm.formatTime(false);
                SpannableString timeString = new SpannableString(result);
                // Same sizing for the alarm's own time, which relies on formatTime(false) ending
                // with a three-character suffix.
                timeString.setSpan(new RelativeSizeSpan(.8f),0,result.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeString.setSpan(new RelativeSizeSpan(.4f),result.length()-3,result.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeText.setText(timeString);
            }

        alarmNameText.setText(alarm.name);
        if(ringtone!=null){
            ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            ringtone.play();
        }
        long[] pattern = {0, 500, 1000};  // OFF/ON/OFF/ON...
        // Repeat index 0 loops the whole pattern: no delay, 500 ms on, 1000 ms off, a pulse every
        // 1.5 seconds until onPause or the stop thread cancels it.
        vibrator.vibrate(pattern, 0);
        if (adView != null) adView.a();

        // Stops sound and vibration after 300000 ms (5 minutes). Every resume starts its own timer,
        // and onPause interrupts it, which skips the stop.
        stopTimer = new Thread(new Runnable(){
            @Override public void run() {
                boolean keepGoing = true;
                // An interrupt from onPause ends the sleep early and sets keepGoing false, so a
                // thread from an earlier resume never stops sound started by a later one.
                try{Thread.sleep(300000);}
                catch (InterruptedException e){
                    e.printStackTrace();
                    keepGoing = false;
                }
                if (keepGoing){
                    if (ringtone!=null)ringtone.stop();
                    if (vibrator!=null) vibrator.cancel();

                }
            }
        });
        stopTimer.start();

    }

    public void setSnoozeTime(View v){
        final EditText snoozeInput = new EditText(this);
        snoozeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        snoozeInput.setGravity(Gravity.CENTER_HORIZONTAL);
        c dialog = new c.a(this,R.style.DialogTheme)
                .a("Snooze time:")
                .a(snoozeInput)
                .a("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                        // Empty or non-numeric text throws NumberFormatException, which is
                        // ignored, leaving snoozeMinutes and its label unchanged.
                        snoozeMinutes = Integer.parseInt(snoozeInput.getText().toString());
                        snoozeTextView.setText(String.format(resources.getString(R.string.notificationSnooze),snoozeMinutes));}
                        catch (NumberFormatException e){}
                    }
                })
                .b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).a();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }



    public void snoozeButton(View v){
        //snooze Alarm start

        Intent snoozeIntent = new Intent(this, AlarmBR.class);
        // AlarmBR receives this as alarmString and, because snooze is true, reopens this activity
        // without its time, storage or location checks.
        snoozeIntent.putExtra("alarmString",alarm.toString());
        snoozeIntent.putExtra("snooze",true);
        snoozePendingIntent = PendingIntent.getBroadcast(this,requestCode, snoozeIntent,0);
        // RTC_WAKEUP fires even while the device sleeps, anywhere in a 10-second window starting
        // snoozeMinutes from now; with the default 9 that is 540000 ms ahead.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()+snoozeMinutes*60000), 10000, snoozePendingIntent);

        // finish leads to onPause, which stops the ringtone and the vibration.
        this.finish();
    }
}
