package com.solrino.psalarmfree;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Helper class for reading, saving and deleting alarms.
 */
public abstract class AlarmStorage {
    /**
     * Slot 0 stays empty; loaded alarms start at index 1, so at most 20 fit.
     */
    static Alarm[] alarms = new Alarm[21];
    static int nextIndex;

    // Empty slots sort after every real time of day
    private static int minutesOf(Alarm alarm) {
        // 1441 is above the largest real value, 23*60+59 = 1439.
        return alarm == null ? 1441 : alarm.hour * 60 + alarm.minute;
    }

    /**
     * Disables alarm.
     * @param alarm <code>Alarm</code> object to disable
     * @param context context
     */
    public static void disableAlarm(Alarm alarm, Context context) {
        // Reloads from file so the change applies to the stored state, then writes it back.
        alarms = loadAlarms(context);
        for (Alarm a : alarms) {
            if (alarm.isSameAs(a)) {
                a.enabled = false;
                break;
            }
        }
        saveAlarms(alarms, context);
    }

    /**
     * Loads alarms from local file.
     * @param context context
     * @return <code>Alarm[]</code> containing alarms
     */
    public static Alarm[] loadAlarms(Context context) {
        // Entries are written over the shared array from index 1; slots beyond the lines read keep
        // earlier contents.
        nextIndex = 1;
        String line;
        try {
            FileInputStream fis = context.openFileInput("alarmToStorage");
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            while ((line = br.readLine()) != null) {
                // Shorter lines, such as blank ones, are skipped as too short to hold an alarm.
                if(line.length() > 20) alarms[nextIndex++] = new Alarm(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarms;
    }

    /**
     * Saves alarms to local file.
     * @param alarmsToSave <code>Alarm[]</code> containing alarms to save
     * @param context context
     * @return <code>Alarm[]</code> containing saved and sorted alarms
     */
    public static Alarm[] saveAlarms(Alarm[] alarmsToSave, Context context){
        alarms = alarmsToSave;
        // Insertion sort
        for (int k = 1; k < alarms.length; k++) {
            int j = k;
            Alarm tmp = alarms[k];
            // Sorts by time of day, with null slots moved to the end.
            while (j > 0 && minutesOf(tmp) < minutesOf(alarms[j - 1])) {
                alarms[j] = alarms[j - 1];
                j--;
            }
            alarms[j] = tmp;
        }
        // Shifting right by one drops the last slot and leaves index 0 free, keeping the one-based
        // layout used by loadAlarms.
        System.arraycopy(alarms, 0, alarms, 1, 20); // shift elements to the right
        alarms[0] = null;

        String alarmSet = "";
        nextIndex = 1;
        for (Alarm alarm : alarms) {
            if (alarm != null) {
                // Positions are renumbered from 1 in sorted order on every save.
                alarm.position = nextIndex++;
                alarmSet = alarmSet + alarm.toString()+"\n";
            }
        }
        try {
            FileOutputStream fout = new FileOutputStream(new File(context.getFilesDir(), "alarmToStorage"));
            fout.write(alarmSet.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarms;
    }
}
