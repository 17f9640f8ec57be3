/*
 * Reads and writes bit flags packed into one BaseAlarm's extraFlags. The wrapper holds only the
 * alarm reference, so all state lives in that alarm. Most setters set or clear bits through
 * setFlagBits. A few also reset snoozeTime to time, or, for bit 8, update an id list under "cb" in
 * the preferences. setSunTimeType leaves at most one of the four sun-time bits set, and isSunBased
 * tests them together.
 */
package app.alarm2;

import util.LongListUtils;

import android.content.Context;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.v3.SunriseSunsetPreference;

import java.util.ArrayList;

public final class AlarmFlags {

    public final BaseAlarm alarm;


    public AlarmFlags(BaseAlarm alarm) {
        this.alarm = alarm;
    }


    /**
     * True when any one of the bits controlled by setDawnFlag, setSunriseFlag, setSunsetFlag or
     * setDuskFlag is set.
     */
    public final boolean isSunBased() {
        return hasFlag(131072) ||
                hasFlag(262144) ||
                hasFlag(524288) ||
                hasFlag(1048576);
    }


    /**
     * Requires every bit of the mask. A multi-bit mask such as 6 is true only when both 2 and 4
     * are set, and a mask of 0 is always true.
     */
    public final boolean hasFlag(int flag) {
        return (alarm.extraFlags & flag) == flag;
    }


    /**
     * Only clearing touches snoozeTime, resetting it to time; setting the paused bit leaves any
     * snooze time in place.
     */
    public final void setPausedFlag(boolean val) {
        if (val) {
            alarm.extraFlags |= 2;
        } else {
            alarm.extraFlags &= ~2;
            alarm.snoozeTime = alarm.time;
        }
    }


    /**
     * Setting also drops the alarm's id from the stored list, clears bit 8 and resets snoozeTime.
     */
    public final void setDismissedFlag(final boolean val) {
        if (val) {
            alarm.extraFlags |= 4;
            setStoredInProtectedStorage(false);
            alarm.snoozeTime = alarm.time;
        } else {
            alarm.extraFlags &= ~4;
        }
    }


    /**
     * Sets or clears every bit in val at once and leaves the other bits as they were.
     */
    public final void setFlagBits(int val, boolean set) {
        if (set) {
            alarm.extraFlags = alarm.extraFlags | val;
        } else {
            alarm.extraFlags = alarm.extraFlags & ~val;
        }
    }


    public final void setDawnFlag(boolean set) {
        setFlagBits(131072, set);
    }


    public final void setFlag512(boolean set) {
        setFlagBits(512, set);
    }


    public final void setDuskFlag(boolean set) {
        setFlagBits(1048576, set);
    }


    public final void setSunriseFlag(boolean set) {
        setFlagBits(262144, set);
    }


    public final void setSunsetFlag(boolean set) {
        setFlagBits(524288, set);
    }


    // The ids of these alarms are also kept as a list under "cb" in the device protected preferences.
    public final void setStoredInProtectedStorage(boolean set) {
        // Both branches parse the current list, edit it and write it back with commit, which
        // writes synchronously before the bit changes. Adding skips an id already present, so
        // repeated calls do not duplicate it.
        if (set) {
            long alarmId = alarm.rowId;
            Context context = AlarmClockApplication.appContext;
            ArrayList<Long> ids = LongListUtils.toList(LongListUtils.parse(
                    AlarmClockApplication.getPreferences(context).getString("cb", "")));
            if (!ids.contains(alarmId)) {
                ids.add(Long.valueOf(alarmId));
            }
            context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).edit()
                    .putString("cb", LongListUtils.join(ids)).commit();
            alarm.extraFlags |= 8;
            alarm.snoozeTime = alarm.time;
        } else {
            long alarmId = alarm.rowId;
            Context context = AlarmClockApplication.appContext;
            ArrayList<Long> ids = LongListUtils.toList(LongListUtils.parse(
                    AlarmClockApplication.getPreferences(context).getString("cb", "")));
            // Long.valueOf selects remove(Object), so the id value is removed rather than the
            // element at that index.
            ids.remove(Long.valueOf(alarmId));
            context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).edit()
                    .putString("cb", LongListUtils.join(ids)).commit();
            alarm.extraFlags &= ~8;
        }
    }


    public final void setFlag64(boolean val) {
        if (val) {
            alarm.extraFlags |= 0x40;
            alarm.snoozeTime = alarm.time;
        } else {
            alarm.extraFlags &= ~0x40;
        }
    }


    public final void setFlag16(boolean set) {
        setFlagBits(16, set);
    }


    /**
     * Any value other than the four named options, including null, clears all four bits.
     */
    public final void setSunTimeType(SunriseSunsetPreference.SunriseOption type) {
        if (type == SunriseSunsetPreference.SunriseOption.DAWN) {
            setDawnFlag(true);
            setSunriseFlag(false);
            setSunsetFlag(false);
            setDuskFlag(false);
        } else if (type == SunriseSunsetPreference.SunriseOption.SUNRISE) {
            setDawnFlag(false);
            setSunriseFlag(true);
            setSunsetFlag(false);
            setDuskFlag(false);
        } else if (type == SunriseSunsetPreference.SunriseOption.SUNSET) {
            setDawnFlag(false);
            setSunriseFlag(false);
            setSunsetFlag(true);
            setDuskFlag(false);
        } else if (type == SunriseSunsetPreference.SunriseOption.DUSK) {
            setDawnFlag(false);
            setSunriseFlag(false);
            setSunsetFlag(false);
            setDuskFlag(true);
        } else {
            setDawnFlag(false);
            setSunriseFlag(false);
            setSunsetFlag(false);
            setDuskFlag(false);
        }
    }

    /** Ends a snooze: the alarm rings next at its scheduled time. */
    public final void setSnoozed(boolean snoozed) {
        // Passing true does nothing; only false changes state.
        if (!snoozed) {
            alarm.snoozeTime = alarm.time;
        }
    }


    /** Bit 256 marks an alarm whose ring has started and is being processed. */
    public final void setTriggered(boolean triggered) {
        setFlagBits(256, triggered);
    }
}
