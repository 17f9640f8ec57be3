package app.calberel.ui;

import com.drabedex.alarmclock.calberel.CalbeRel;
import com.drabedex.preference.time.Timer;

import java.util.Calendar;

import app.alarm.prefs.DateTimeUtils;
import app.res.ids.StringIds;
import app.utils.AppUtils;

/**
 * When the timer is changed, updates the label on the custom snooze button with
 * the selected time and the time at which the snooze ends.
 */
public final class SnoozeLabelUpdater implements Timer.ValueChangeListener {

    public final CalbeRel disabler;

    public SnoozeLabelUpdater(CalbeRel disabler) {
        this.disabler = disabler;
    }

    /**
     * The label shows the timer value and the clock time the snooze would end at.
     */
    public final void updateTimeLabel() {
        Calendar cFinish = Calendar.getInstance();
        // The end time is now plus the timer value. For example, 10:00 plus 900000 ms shows 10:15.
        cFinish.add(Calendar.MILLISECOND, (int) disabler.snoozeTimer.getTimeInMillis());
        disabler.customSnoozeButton.setText(AppUtils.getLocalizedString(StringIds.bcqodo, disabler)
                + ": " + disabler.snoozeTimer.getFormattedTime()
                + "\n" + DateTimeUtils.formatTime(cFinish.getTimeInMillis(), disabler));

        // A zero timer disables the button, so a 0 ms snooze can't be chosen.
        disabler.customSnoozeButton.setEnabled(disabler.snoozeTimer.getTimeInMillis() > 0);
    }
}
