package com.solrino.psalarmfree;

public final class Alarm{
    boolean[] days;
    int hour, minute, position;
    boolean enabled, locationEnabled, ringWhenLocationUnknown, once;
    String name, locationName, locationAddress;
    double latitude, longitude;

    public Alarm(){
        this.days = new boolean[7];
        this.name = "Alarm";
        this.hour = this.minute = 0;
        this.position = 1;
        this.enabled = true;
        this.locationEnabled = false;
        this.ringWhenLocationUnknown = true;
        this.once = true;
        this.locationName = "null";
        this.latitude = this.longitude = 0.0;
    }

    /**
     * Constructs an <code>Alarm</code> object that is described by a string.
     * @param alarm input <code>String</code>
     */
    public Alarm(String alarm){
        days = new boolean[7];
        // Fields are colon-separated in the order written by toString; the name is the 18th field
        // and may be absent, in which case it becomes empty. A colon inside a name, address or
        // location name shifts every later field.
        String[] fields = alarm.split(":");
        setTime(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]));
        // Fields 2 to 8 are Monday to Sunday; any text other than "true" reads as false.
        for (int i = 2; i < 9; i++) days[i - 2] = fields[i].equals("true");
        // Must follow the day parsing, since once is derived from the days just read.
        updateOnceFlag();
        locationName = fields[10];
        latitude = Double.parseDouble(fields[11]);
        longitude = Double.parseDouble(fields[12]);
        locationAddress = fields[13];
        enabled = fields[9].equals("true");
        position = Integer.parseInt(fields[14]);
        locationEnabled = fields[15].equals("true");
        ringWhenLocationUnknown = fields[16].equals("true");
        if (fields.length != 17) name = fields[17];
        else name = "";
    }

    /**
     * Returns a <code>String</code> describing enabled days.
     * @return <code>String</code> describing enabled days
     */
    public final String describeDays(){
        String dayString = "";
        final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        //Counting all enabled days
        int enabledCount = 0;
        for(boolean day : days) if(day) enabledCount++;
        // Counting enabled days first lets "Weekends" and "Weekdays" match only exact sets, so
        // Saturday, Sunday and Monday falls through to the list.
        if(days[5] && days[6] && enabledCount==2) dayString = "Weekends";
        else if(days[0] && days[1] && days[2] && days[3] && days[4] && enabledCount==5) dayString = "Weekdays";
        else if(!days[0] && !days[1] && !days[2] && !days[3] && !days[4] && !days[5] && !days[6]) dayString = "Only once";
        else if(days[0] && days[1] && days[2] && days[3] && days[4] &&days[5] && days[6]) dayString = "All days";
        else {
            int i = 0;
            // The inner loop visits every day once and i reaches enabledCount after a single pass,
            // so the outer loop runs once. With Monday, Wednesday and Friday on, the result is
            // "Monday, Wednesday and Friday".
            while (i < enabledCount) {
                for (int j = 0; j < 7; j++) {
                    if (days[j]) {
                        if (i == enabledCount - 1) dayString = dayString + DAYS[j];
                        else if (i == enabledCount - 2) dayString = dayString + DAYS[j] + " and ";
                        else dayString += DAYS[j] + ", ";
                        i++;
                    }
                }
            }
        }
        return dayString;
    }

    /**
     * Returns a <code>String</code> describing time.
     * @return <code>String</code> describing time
     */
    public final String formatTime(boolean is24h){
        String formattedTime = "";
        boolean pm = false;
        String mStr;
        if (minute < 10) mStr = ":0" + this.minute;
        else mStr = ":" + this.minute;
        if (is24h){
            if (this.hour < 10) formattedTime += "0" + this.hour + mStr;
            else formattedTime += this.hour + mStr;
        }
        else{
            // Hours 12 to 23 are PM; 12 stays 12 and 13 becomes 1. Hour 0 becomes 12 AM.
            if (this.hour > 11) {
                pm = true;
                formattedTime += this.hour == 12 ? 12 : this.hour - 12;
            }
            if (pm) formattedTime += mStr + " PM";
            else formattedTime += (this.hour == 0 ? 12 : this.hour) + mStr + " AM";
        }
        return formattedTime;
    }

    /**
     * Sets time of alarm.
     * @param hour Hour of day, 0..23
     * @param minute Minute of hour, 0..59
     */
    public final void setTime(int hour, int minute){
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Returns true if a specified day is enabled or the alarm has no repeating days, false otherwise.
     * @param day 2 to 7 for Monday to Saturday, 1 for Sunday
     * @return true if a specified day is enabled or the alarm has no repeating days, false otherwise
     */
    public final boolean isDayOn(int day){
        // Days follow the Calendar numbering (Sunday is 1), while the days array starts at Monday.
        // An alarm with no repeating days matches any day.
        if (!this.once) {
            if (day == 2) return this.days[0];
            else if (day == 3) return this.days[1];
            else if (day == 4) return this.days[2];
            else if (day == 5) return this.days[3];
            else if (day == 6) return this.days[4];
            else if (day == 7) return this.days[5];
            else if (day == 1) return this.days[6];
            else return false;
        }
        else return true;
    }

    public final boolean isSameAs(Alarm alarm) {
        // Only enabled alarms can match, and both must be enabled.
        return alarm != null && (this.hour == alarm.hour && this.minute == alarm.minute && this.enabled == alarm.enabled
                && this.enabled && this.name.equals(alarm.name) && this.getLocationName().equals(alarm.getLocationName()));
    }

    /**
     * Returns the name of location.
     * @return name of location if location check is enabled, "Everywhere" otherwise
     */
    public final String getLocationName() {
        if (this.locationEnabled) return this.locationName;
        else return "Everywhere";
    }

    /**
     * Checks whether at least one day is enabled and updates once flag.
     */
    public final void updateOnceFlag(){
        this.once = true;
        for(boolean b : days) if(b) {this.once = false; break;}
    }

    /**
     * Computes the PendingIntent request code of this alarm from location, time and enabled days.
     * @return request code
     */
    public final int computeRequestCode(){
        int key = 0;
        if (locationEnabled) {
            // Coordinates are truncated to whole degrees before scaling. The cast binds before the
            // multiplication.
            key = (int) longitude * 100000 + (int) latitude * 1000;
            if (ringWhenLocationUnknown) key++;
        }
        // Minute times 10^9 overflows int from minute 3 on, so keys wrap and ordering by key does
        // not follow the time.
        key += minute * 1000000000 + hour * 10000000;
        if(!once){
            // Each day adds a distinct value so day sets give distinct sums, e.g. Monday and
            // Sunday give 101.
            if(isDayOn(2)) key += 100;
            if(isDayOn(3)) key += 200;
            if(isDayOn(4)) key += 400;
            if(isDayOn(5)) key += 10;
            if(isDayOn(6)) key += 20;
            if(isDayOn(7)) key += 40;
            if(isDayOn(1)) key += 1;
        }
        return key;
    }

    /**
     * Returns a <code>String</code> that represents this object.
     * @return <code>String</code> that represents this object
     */
    @Override
    public final String toString(){
        //Format: hour:minute:monday:tuesday:wednesday:thursday:friday:saturday:sunday:enabled:locationName:latitude:longitude:locationAddress:position:locationEnabled:ringWhenLocationUnknown:name
        return hour+":"+minute+":"+days[0]+":"+days[1]+":"+days[2]+":"+days[3]+":"+days[4]+":"+days[5]+":"+days[6]
                +":"+enabled+":"+locationName+":"+latitude+":"+longitude+":"+locationAddress+":"+position+":"+locationEnabled+":"+ringWhenLocationUnknown+":"+name;
    }
}
