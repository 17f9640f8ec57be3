/*
 * Opens each dismiss challenge through the test-mode ringing path and checks that dismiss stays
 * disabled until the exact answer is given. ring() saves an alarm with the challenge's subtype and
 * options, and lets AlarmAlertService start the screen. It asserts that the started activity is
 * the expected class and that dismiss starts disabled, then hands the screen to the test. Each
 * test then enters wrong and right answers in turn.
 */
package com.drabedex.alarmclock.calberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.pro.Placeholder;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;
import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import com.drabedex.alarmclock.pro.service.VibrateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import alarm.db.AlarmDao;
import app.res.ids.ViewIds;
import app.update.AppServices;

/** The dismiss challenges: the ringing path opens each one, and only the right answer enables dismiss. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DismissChallengesTest.App.class)
public class DismissChallengesTest {
    /** The pro build's ringing screens (AlarmClockProApplication). */
    public static class App extends AlarmClockApplication {
        @Override
        public void configureServices(AppServices services) {
            services.alarmAlertServiceClass = AlarmAlertService.class;
            services.mediaPlayerServiceClass = MediaPlayerService.class;
            services.vibrateServiceClass = VibrateService.class;
            alarmActivities.defaultActivity = RingtoneCalbeRel.class;
            // These are the challenge screens chosen by subtype; the QR scan slot holds
            // OneTwoThreeDisabler here, which subtype 5 opens.
            alarmActivities.mathProblemActivity = MathProblemDisabler.class;
            alarmActivities.citationActivity = CitationCalbeRel.class;
            alarmActivities.qrScanActivity = OneTwoThreeDisabler.class;
            services.mainActivityClass = android.app.Activity.class;
            services.actionReceiverClass = android.content.BroadcastReceiver.class;
            services.alarmConfig = new Placeholder();
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AlarmClockApplication.getPreferences(app).edit().putBoolean("ae", false).commit();
        AlarmDao dao = new AlarmDao(app);
        // Removing every stored alarm makes the one ring() saves the only row, read back as
        // get(0).
        for (BaseAlarm other : dao.getAlarms()) {
            dao.deleteAlarm(other.rowId);
        }
    }

    /** Saves an alarm with the dismiss mode and its options, rings it as a test and returns its screen. */
    private <T extends CalbeRel> T ring(int subType, Parcelable options, Class<T> screen) {
        EverydayAlarm alarm = new EverydayAlarm(app);
        alarm.subType = subType;
        // The one-two-three challenge takes no options, so null leaves the alarm's data untouched.
        if (options != null) {
            alarm.setDeprecatedData(options);
        }
        AlarmDao dao = new AlarmDao(app);
        dao.createAlarm(alarm);
        BaseAlarm saved = dao.getAlarms().get(0);
        Intent test = new Intent(app, AlarmAlertService.class).putExtra("KEY_AlarmRawData", saved)
                .putExtra("INTENT_IsInTestMode", true);
        Robolectric.buildService(AlarmAlertService.class, test).create().get().onHandleIntent(test);
        Intent ring = shadowOf(app).getNextStartedActivity();
        // The subtype alone chooses the screen: in these tests 4 opens the math screen, 5
        // one-two-three and 3 the citation.
        assertEquals(screen.getName(), ring.getComponent().getClassName());
        T calbeRel = Robolectric.buildActivity(screen, ring).setup().get();
        // Every challenge must start locked, before any answer is given.
        assertFalse(calbeRel.dismissButton.isEnabled());
        return calbeRel;
    }

    @Test
    public void theMathProblemIsDismissedByItsExactResultOnly() {
        MathProblemOptions options = new MathProblemOptions();
        options.mode = 1;
        MathProblemDisabler screen = ring(4, options, MathProblemDisabler.class);
        String result = screen.formula.result;
        // The formula text is shown as the answer field's hint.
        assertEquals(screen.formula.pattern, screen.answerLayout.getHint().toString());

        // A leading space fails, so the check compares the text exactly rather than parsing a
        // number.
        screen.answerField.setText(" " + result);
        assertFalse(screen.dismissButton.isEnabled());
        screen.answerField.setText(result);
        assertTrue(screen.dismissButton.isEnabled());
        // An extra digit locks dismiss again, so the check runs on every change, not only the
        // first match.
        screen.answerField.setText(result + "0");
        assertFalse(screen.dismissButton.isEnabled());
    }

    @Test
    public void oneTwoThreeIsDismissedOnceTheTapsEndWithOneTwoThree() {
        OneTwoThreeDisabler screen = ring(5, null, OneTwoThreeDisabler.class);
        // Each button is stored under the number it shows, 1 to 3, so the taps don't depend on
        // which id carries which number; index 0 stays empty.
        TextView[] buttons = new TextView[4];
        for (int id : new int[] {ViewIds.jacrqDjunahyx_Bdw1, ViewIds.jacrqDjunahyx_Bdw2, ViewIds.jacrqDjunahyx_Bdw3}) {
            TextView button = screen.findViewById(id);
            buttons[Integer.parseInt(button.getText().toString())] = button;
        }

        buttons[2].performClick();
        buttons[1].performClick();
        // The sequence 2, 1, 2 has no run ending in 1, 2, 3.
        buttons[2].performClick();
        assertFalse(screen.dismissButton.isEnabled());
        // The sequence 2, 1, 2, 3 ends in 1, 2, 3, so earlier wrong taps need not be cleared
        // first.
        buttons[3].performClick();
        assertTrue(screen.dismissButton.isEnabled());
    }

    @Test
    public void theCitationIsDismissedByTheMaskedWordTypedExactly() {
        CitationOptions options = new CitationOptions(app);
        options.type = 1;
        // A known sentence makes the masked word one of its words.
        options.text = "Every morning is a new page of the book";
        CitationCalbeRel screen = ring(3, options, CitationCalbeRel.class);
        String word = screen.cutWord;
        // replaceAll(".", "_") turns each character into an underscore, so the mask has the word's
        // length, e.g. "book" shows as "____".
        assertTrue(screen.quoteView.getText().toString().contains(word.replaceAll(".", "_")));

        // Upper case fails, so the comparison is case-sensitive.
        screen.answerInput.setText(word.toUpperCase());
        assertFalse(screen.dismissButton.isEnabled());
        screen.answerInput.setText(word);
        assertTrue(screen.dismissButton.isEnabled());
    }
}
