/*
 * Drives the pause screen and the alarm list of a fully set-up activity. It checks that pausing
 * alarms is recorded in the preferences and changes what the shadow alarm manager has scheduled.
 * setUp builds a fresh activity over a reset database for each test. open switches the container
 * fragment by screen index and drains the main looper, so the new fragment is attached before it
 * is read. The first test pauses until a set time and resumes from the list banner. The second
 * covers the open-ended pause, the toggle that ends it, and a pause whose end has already passed.
 */
package com.drabedex.alarmclock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import app.alarm.prefs.AlarmPreferences;
import app.alarm2.AlarmFactory;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.alarmclock.fragment.OneTimeAlarmFragment;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Screen 31 pauses the alarms until a picked time or for good; the list banner ends the pause. */
@RunWith(RobolectricTestRunner.class)
public class PauseAlarmsTest {
    private MainActivityBase activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Clearing the static database handle keeps an earlier test's handle from carrying over
        // into this activity.
        AbstractDao.database = null;
        activity = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        // Drains work posted during startup before the alarm manager shadow is taken.
        ShadowLooper.idleMainLooper();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Object open(int screen) {
        activity.presenter.fragmentChanger.changeIndex(screen);
        // The fragment change is posted, so the looper is drained before the container is queried
        // for the screen now shown.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    @Test
    public void pauseUntilATimeSchedulesNothingBeforeItAndTheBannerResumes() throws Exception {
        // The end is two days ahead with seconds and milliseconds cleared, which is all a date
        // picker plus an hour-and-minute picker can hold. That lets it be compared exactly with
        // the stored turn-off time.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.DAY_OF_MONTH, 2);
        until.set(Calendar.SECOND, 0);
        until.set(Calendar.MILLISECOND, 0);
        BaseAlarm alarm = AlarmFactory.createNewAlarm(0, activity);
        // The alarm falls an hour from now, well inside the pause, so a next trigger at or after
        // the pause end can only come from the pause.
        alarm.time = alarm.snoozeTime = System.currentTimeMillis() + 3_600_000L;
        new AlarmDao(activity).createAlarm(alarm);
        OneTimeAlarmFragment pause = (OneTimeAlarmFragment) open(31);
        pause.datePref.setDate(until.getTimeInMillis());
        pause.timePref.setHourAndMinutes(until.getTimeInMillis());
        pause.scheduleButton.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AlarmPreferences.isTurnOffActive(activity));
        assertEquals(until.getTimeInMillis(), AlarmPreferences.getTurnOffTime(activity));
        // Nothing fires before the pause ends: the earliest scheduled trigger is at or after the
        // end time.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= until.getTimeInMillis());

        AlarmsListFragment list = (AlarmsListFragment) open(0);
        assertEquals(View.VISIBLE, list.turnOffLayout.getVisibility());
        // This button on the list's pause banner ends the pause.
        list.getView().findViewById(ViewIds.lpe_evbtzrLcyk_lccTuvxffOebArrewb).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AlarmPreferences.isTurnOffActive(activity));
        // With the pause lifted, the hour-ahead alarm is scheduled again, so the next trigger is
        // no later than its snooze time.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime <= alarm.snoozeTime);
    }

    @Test
    public void pauseWithoutEndHoldsUntilToggledAndAPassedEndLiftsItself() {
        OneTimeAlarmFragment pause = (OneTimeAlarmFragment) open(31);
        // Toggling without picking a date starts a pause with no end, which is stored as a
        // turn-off time of 0.
        pause.toggleButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AlarmPreferences.isTurnOffActive(activity));
        assertEquals(0L, AlarmPreferences.getTurnOffTime(activity));

        pause = (OneTimeAlarmFragment) open(31);
        pause.toggleButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AlarmPreferences.isTurnOffActive(activity));

        // Sets up a pause whose end passed a second ago. Reading isTurnOffActive then reports it
        // off and resets the stored time to 0.
        AlarmPreferences.setTurnOffAlarms(activity, true);
        AlarmPreferences.setTurnOffTime(System.currentTimeMillis() - 1000, activity);
        assertFalse(AlarmPreferences.isTurnOffActive(activity));
        assertEquals(0L, AlarmPreferences.getTurnOffTime(activity));
    }
}
