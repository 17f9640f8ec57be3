package actions;

import android.content.Context;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import java.util.Calendar;

/**
 * State changes of a ringing alarm: snooze (for its own snooze length or a given one) and
 * dismiss (optionally marked as missed), each saved at once.
 */
public final class AlarmActionRunner {
    public final BaseAlarm alarm;

    public AlarmActionRunner(BaseAlarm alarm) {
        this.alarm = alarm;
    }

    /** Ends the alarm's current ring without any alert, as a dismiss does. */
    public final void run(Context context, boolean markAsMissed) {
        dismiss(context, markAsMissed);
    }

    /**
     * Ends the current occurrence: snoozes are reset, the alarm moves to its next occurrence (or
     * ends), and it is listed as missed when asked.
     */
    public final void dismiss(Context context, boolean markAsMissed) {
        alarm.flags.setFlagBits(256, false);
        alarm.retryCount = alarm.repeatCount;
        alarm.snoozeTime = alarm.time;
        if (markAsMissed) {
            alarm.flags.setStoredInProtectedStorage(true);
        }
        // onCancel is the missed path: it marks the alarm 64 (listed as missed). A ring ended by
        // the user keeps the mark it had before.
        boolean wasMissed = alarm.flags.hasFlag(64);
        alarm.onCancel(context);
        if (!markAsMissed && !wasMissed) {
            alarm.flags.setFlag64(false);
        }
        alarm.saveToDatabase(context);
    }

    /**
     * Snoozes for ms (0: the alarm's snooze length) and returns the length used. countSnooze
     * uses up one of the alarm's snoozes.
     */
    public final long snooze(long ms, Context context, boolean countSnooze) {
        long length = ms > 0 ? ms : alarm.snoozeLength;
        execute(length, context, countSnooze);
        return length;
    }

    public final void execute(long ms, Context context, boolean countSnooze) {
        if (ms <= 0) {
            ms = alarm.snoozeLength;
        }
        alarm.flags.setFlagBits(256, false);
        if (countSnooze && alarm.retryCount > 0) {
            alarm.retryCount--;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + ms);
        alarm.findFreeTime(calendar, true, context);
        alarm.snoozeTime = calendar.getTimeInMillis();
        alarm.saveToDatabase(context);
    }
}
