package app.calberel.ui;

import android.view.View;

import com.drabedex.alarmclock.calberel.CalbeRel;

import app.log.AppLog;
import app.log2.Logger2;
import time.Duration;

/**
 * Listens for a click on the custom snooze button.
 * Snoozes the alarm for the duration stored in the clicked view's tag and
 * finishes the activity.
 */
public final class SnoozeButtonClickListener implements View.OnClickListener {

    public final CalbeRel disabler;

    public SnoozeButtonClickListener(CalbeRel disabler) {
        this.disabler = disabler;
    }

    @Override
    public final void onClick(View v) {
        // Marks the activity as finishing before callbacks are removed and the alarm is snoozed.
        disabler.finishing = true;

        // Removes pending time updates so none run after finish().
        disabler.handler.removeCallbacks(disabler.updateTimeTask);

        // Also stop any pending auto-snooze/dismiss.
        disabler.handler.removeCallbacks(disabler.autoSnoozeTask);
        disabler.handler.removeCallbacks(disabler.autoDismissTask);

        if (Logger2.isLoggingEnabled(disabler)) {
            AppLog.logInfo("Custom snooze button clicked: "
                    + Duration.formatDuration(false, (Long) v.getTag()));
        }
        // Without a controller nothing is snoozed, but the activity still finishes below.
        if (disabler.alarmController != null) {
            // The tag must be a Long in milliseconds. Another type throws ClassCastException, and
            // a null tag throws on unboxing to long.
            disabler.alarmController.snoozeFor((Long) v.getTag(), disabler);
        }

        // Finish in all scenarios.
        disabler.finish();
    }
}
