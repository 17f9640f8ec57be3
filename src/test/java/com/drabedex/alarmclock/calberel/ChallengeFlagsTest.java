/*
 * Rings a math-challenge alarm in test mode and checks that a wrong answer keeps snooze, the back
 * key and the notification's dismiss action locked, and that the right answer unlocks them. The
 * alarm carries subtype 4, flag bit 16384 and math options of mode 2, and these reach the screen
 * through the stored row. Notification 2248 is read before and after solving, so the check sees it
 * re-posted with the dismiss action.
 */
package com.drabedex.alarmclock.calberel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;

import com.drabedex.alarmclock.pro.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alarm.db.AlarmDao;

/** The challenge flags of a ringing alarm, in the app as registered (AlarmClockProApplication). */
@RunWith(RobolectricTestRunner.class)
public class ChallengeFlagsTest {

    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    @Test
    public void theStoredMathOptionsAndFlag16384HoldSnoozeAndTheHardwareKeysUntilSolved() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        EverydayAlarm alarm = new EverydayAlarm(app);
        // Subtype 4 selects the math challenge screen, which is built below from the started
        // intent.
        alarm.subType = 4;
        alarm.flags.setFlagBits(16384, true);
        MathProblemOptions options = new MathProblemOptions();
        options.mode = 2;
        // The options are stored with the alarm, so the screen reads them from the saved row, not
        // from this object.
        alarm.setDeprecatedData(options);
        AlarmDao dao = new AlarmDao(app);
        // Clearing the seeded alarms leaves this one as the only row, read back as get(0).
        for (BaseAlarm seeded : dao.getAlarms()) {
            dao.deleteAlarm(seeded.rowId);
        }
        dao.createAlarm(alarm);
        BaseAlarm saved = dao.getAlarms().get(0);
        Intent test = new Intent(app, AlarmAlertService.class).putExtra("KEY_AlarmRawData", saved)
                .putExtra("INTENT_IsInTestMode", true);
        Robolectric.buildService(AlarmAlertService.class, test).create().get().onHandleIntent(test);
        MathProblemDisabler screen = Robolectric.buildActivity(MathProblemDisabler.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The options stored with the alarm reach the screen: mode 2 asks a bracketed formula.
        assertTrue(screen.formula.pattern.contains("("));
        assertFalse(screen.snoozeLayout.isEnabled());
        // Appending "1" makes the answer wrong for any result, because the text no longer equals
        // it.
        screen.answerField.setText(screen.formula.result + "1");
        assertFalse(screen.snoozeLayout.isEnabled());
        // While the problem is unsolved, the back key does not finish the activity.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertFalse(offersDismiss(shadowOf(notifications).getNotification(2248)));

        screen.answerField.setText(screen.formula.result);
        assertTrue(screen.snoozeLayout.isEnabled());
        assertTrue(screen.dismissButton.isEnabled());
        assertTrue(offersDismiss(shadowOf(notifications).getNotification(2248)));
    }

    private static boolean offersDismiss(Notification ringing) {
        for (Notification.Action action : ringing.actions) {
            // An action counts when its PendingIntent wraps an intent with the dismiss action; the
            // first match returns true.
            if ("com.drabedex.alarmclock.pro.DISMISS_ALARM".equals(shadowOf(action.actionIntent).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }
}
