package alarmtype;

import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Shared alarm helpers used across the app: the skip-list test.
 */
public final class AlarmTypeMapper {

    private AlarmTypeMapper() {
    }

    /**
     * True when the day of aTime is in aSkipList. The list holds the noon of each skipped day; a
     * neighbouring hour also matches, as the day's noon moves by an hour across a DST change.
     */
    public static boolean isSkipped(long aTime, long[] aSkipList) {
        if (aSkipList == null || aSkipList.length == 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(aTime);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long noon = c.getTimeInMillis();
        for (long skipped : aSkipList) {
            if (noon == skipped || noon == skipped - DateUtils.HOUR_IN_MILLIS
                    || noon == skipped + DateUtils.HOUR_IN_MILLIS) {
                return true;
            }
        }
        return false;
    }
}
