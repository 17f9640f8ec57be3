/*
 * Accumulates each added alarm's id, description and creation time in parallel public lists;
 * callers must assign the lists before calling addAlarm.
 */
package app.alarm2;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import java.util.ArrayList;

public final class AlarmIndex {

    public int count;
    public ArrayList labels;
    public ArrayList times;
    public ArrayList ids;


    public final void addAlarm(BaseAlarm alarmData) {
        count++;
        ids.add(Long.valueOf(alarmData.rowId));
        labels.add(alarmData.description);
        times.add(Long.valueOf(alarmData.createTime));
    }


}
