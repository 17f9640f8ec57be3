/*
 * Static helpers that show long toasts for an alarm countdown, a string resource or a raw message,
 * and log the shown text once logging is ready, plus an array-clearing helper. describeTimeUntil
 * builds the countdown that showAlarmToast displays. It takes the gap between the alarm's
 * snoozeTime and now, and formats each nonzero unit through the DisablerType delegate of the
 * NotificationSettingsHandler singleton. Toast failures are caught and printed, so the log step
 * still runs afterwards.
 */
package app.shadow;

import android.content.Context;
import android.widget.Toast;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;

import java.util.Calendar;

import app.alarm.text.DisablerType;
import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import time.Duration;

public class ShadowUtils {
    /**
     * Nulls indices from inclusive to exclusive, so from 2 and to 5 clears 2, 3 and 4. When from
     * is not below to, nothing changes.
     */
    public static final void clearRange(Object[] array, int from, int to) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    public static void showAlarmToast(BaseAlarm baseAlarm, Context context) {
        // Starts empty so the log line still has a value if describeTimeUntil throws.
        String str = "";
        try {
            str = describeTimeUntil(baseAlarm, context);
            // Duration 1 is Toast.LENGTH_LONG, as in the other toast helpers.
            Toast.makeText(context, str, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("Showing pop toast: " + str);
        }
    }

    public static void showToastResource(int i, Context context) {
        try {
            // The application context is used both to show the toast and to look up the string.
            Toast.makeText(context.getApplicationContext(), AppUtils.getLocalizedString(i, context.getApplicationContext()), 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("Showing pop toast2: " + AppUtils.getLocalizedString(i, context));
        }
    }

    public static void showToastMessage(Context context, String str) {
        try {
            Toast.makeText(context.getApplicationContext(), str, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppLog.isContextReady(context.getApplicationContext())) {
            context.getApplicationContext();
            AppLog.logInfo("Showing pop toast1: " + str);
        }
    }

    public static String describeTimeUntil(BaseAlarm baseAlarm, Context context) {
        String yearsText;
        String daysText;
        String hoursText;
        String secondsText;
        // Counts down to snoozeTime, not to time, so a snoozed alarm reports the time left until
        // its snooze ends.
        Duration remaining = new Duration(baseAlarm.snoozeTime - System.currentTimeMillis());
        // With under a minute left, a single fixed localized string replaces the unit breakdown.
        // Years are not checked here.
        if (remaining.days == 0 && remaining.hours == 0 && remaining.minutes == 0) {
            return AppUtils.getLocalizedString(StringIds.utusTrbpMhjozvTyAacrq, context);
        }
        Calendar.getInstance().setTimeInMillis(baseAlarm.time);
        // Also serves as the empty text for every unit that is zero and skipped.
        String minutesText = "";
        // Each nonzero unit gets a trailing space, so 1 day, 2 hours and 5 minutes become "<days>
        // <hours> <minutes> " with a zero year left out.
        if (remaining.years == 0) {
            yearsText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatYears(remaining.years, context));
            sb.append(" ");
            yearsText = sb.toString();
        }
        if (remaining.days == 0) {
            daysText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatDays(remaining.days, context));
            sb.append(" ");
            daysText = sb.toString();
        }
        if (remaining.hours == 0) {
            hoursText = minutesText;
        } else {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatHours(remaining.hours, context));
            sb.append(" ");
            hoursText = sb.toString();
        }
        if (remaining.minutes != 0) {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            sb.append(((DisablerType) handler.delegate).formatMinutes(remaining.minutes, context));
            sb.append(" ");
            minutesText = sb.toString();
        }
        // Seconds appear only when days and hours are zero, which by the early return means
        // minutes is nonzero. For example, 3 minutes 20 seconds gives "<minutes> 20 <short
        // seconds>". Otherwise secondsText is a lone space.
        if (remaining.days == 0 && remaining.hours == 0 && remaining.seconds != 0) {
            context.getApplicationContext();
            StringBuilder sb = new StringBuilder();
            NotificationSettingsHandler handler = NotificationSettingsHandler.getInstance();
            ((DisablerType) handler.delegate).getClass();
            sb.append(Integer.toString(remaining.seconds));
            sb.append(" ");
            // The seconds label comes straight from context.getString, not from the delegate.
            sb.append(context.getString(StringIds.cx_utils_calendar_short_seconds));
            secondsText = sb.toString();
        } else {
            secondsText = " ";
        }
        // Joins a localized prefix, a space and the unit texts in order from years down to
        // seconds.
        return AppUtils.getLocalizedString(StringIds.cxoeTyAnnqi, context) + " " + yearsText + daysText + hoursText + minutesText + secondsText;
    }
}
