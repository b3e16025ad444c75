/*
 * Unit tests of Alarm alone, without Robolectric, cover its colon-separated line format, the day
 * summary and time formatting in both modes. They also cover the mapping from Calendar weekdays to
 * its days array, where index 0 is Monday and 6 is Sunday.
 */
package com.solrino.psalarmfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class AlarmTest {

    /**
     * updateOnceFlag follows the day changes so the alarm's once flag reflects the days just set.
     */
    private static Alarm withDays(int... indexes) {
        Alarm alarm = new Alarm();
        for (int i : indexes) alarm.days[i] = true;
        alarm.updateOnceFlag();
        return alarm;
    }

    @Test
    public void lineFormatReadsBackWhatItWrites() {
        Alarm alarm = withDays(0, 6);
        alarm.setTime(7, 5);
        alarm.name = "";
        alarm.enabled = false;
        alarm.locationEnabled = true;
        alarm.ringWhenLocationUnknown = false;
        alarm.locationName = "Office";
        alarm.latitude = 40.5;
        alarm.longitude = -3.25;
        alarm.locationAddress = "Main St 1";
        alarm.position = 4;
        // Hour and minute are written without padding ("7:5"), followed by seven day flags from
        // Monday to Sunday. The name comes last, after the final colon, and here it is empty.
        assertEquals("7:5:true:false:false:false:false:false:true:false:Office:40.5:-3.25:Main St 1:4:true:false:",
                alarm.toString());

        Alarm read = new Alarm(alarm.toString());
        assertEquals(alarm.toString(), read.toString());
        assertEquals("", read.name);
        assertFalse(read.once);
        // Text appended after the last colon is read back as the name.
        assertEquals("Morning", new Alarm(alarm.toString() + "Morning").name);
    }

    @Test
    public void describeDaysSummarisesExactSetsAndListsTheRest() {
        assertEquals("Weekends", withDays(5, 6).describeDays());
        assertEquals("Weekdays", withDays(0, 1, 2, 3, 4).describeDays());
        assertEquals("Only once", withDays().describeDays());
        assertEquals("All days", withDays(0, 1, 2, 3, 4, 5, 6).describeDays());
        assertEquals("Monday, Wednesday and Friday", withDays(0, 2, 4).describeDays());
        // Saturday and Sunday inside a larger set are listed by name, not summarised as Weekends.
        assertEquals("Monday, Saturday and Sunday", withDays(0, 5, 6).describeDays());
        assertEquals("Tuesday", withDays(1).describeDays());
    }

    @Test
    public void formatTimeInBothModes() {
        // The columns are 24-hour then 12-hour. Hour 0 is 12 AM, 12 is 12 PM and 13 is 1 PM, and
        // only the 24-hour form pads the hour.
        String[][] expected = {{"00:05", "12:05 AM"}, {"12:05", "12:05 PM"}, {"13:05", "1:05 PM"}};
        int[] hours = {0, 12, 13};
        for (int i = 0; i < hours.length; i++) {
            Alarm alarm = new Alarm();
            alarm.setTime(hours[i], 5);
            assertArrayEquals(expected[i], new String[]{alarm.formatTime(true), alarm.formatTime(false)});
        }
    }

    @Test
    public void isDayOnMapsCalendarDaysSundayFirst() {
        // Indexes 6 and 0 are Sunday and Monday, so Calendar.SUNDAY must map to index 6.
        Alarm sundayAndMonday = withDays(6, 0);
        assertTrue(sundayAndMonday.isDayOn(Calendar.SUNDAY));
        assertTrue(sundayAndMonday.isDayOn(Calendar.MONDAY));
        assertFalse(sundayAndMonday.isDayOn(Calendar.SATURDAY));
        assertFalse(withDays(5).isDayOn(Calendar.SUNDAY));
        // With no days set, the alarm is on for any weekday.
        assertTrue(withDays().isDayOn(Calendar.WEDNESDAY));
    }
}
