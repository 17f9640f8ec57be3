/*
 * Drives an every-day alarm through the ringing path as the platform would: scheduler,
 * AlarmManager broadcast, receiver, launch service, then the ringing activity. fire() chains these
 * hops and checks each one, so a test body starts with the screen showing. It then reads the
 * stored alarm, the scheduled alarms and the started or stopped services. The shadows queue
 * started activities and services; services() drains them, so each check sees only the intents
 * queued since the last drain. setUp empties the store, so the alarm saved by dueAlarm is the only
 * row.
 */
package com.drabedex.alarmclock.calberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.Placeholder;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;
import com.drabedex.alarmclock.pro.service.LaunchAlarmClockService;
import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import com.drabedex.alarmclock.pro.service.VibrateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alarm.db.AlarmDao;
import app.alarm4.AlarmScheduler;
import app.update.AppServices;

/**
 * An alarm due now, fired through AlarmManager: the ringing screen, its notification, sound and
 * vibration; snooze and dismiss from the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmRingsTest.App.class)
public class AlarmRingsTest {
    /** The pro build's registrations that the alarm path reads (AlarmClockProApplication). */
    public static class App extends AlarmClockApplication {
        @Override
        public void configureServices(AppServices services) {
            // These are the classes the alarm path reads to build its intents; fire() asserts
            // LaunchAlarmClockService and RingtoneCalbeRel by name, so they must match these
            // entries.
            services.alarmReceiverClass = AlarmReceiver.class;
            services.launchServiceClass = LaunchAlarmClockService.class;
            services.alarmAlertServiceClass = AlarmAlertService.class;
            services.mediaPlayerServiceClass = MediaPlayerService.class;
            services.vibrateServiceClass = VibrateService.class;
            alarmActivities.defaultActivity = RingtoneCalbeRel.class;
            // Named only as notification targets here: the main screen and the action receiver.
            services.mainActivityClass = android.app.Activity.class;
            services.actionReceiverClass = android.content.BroadcastReceiver.class;
            services.alarmConfig = new Placeholder();
        }
    }

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // No persistent next-alarm notification and service (a user setting).
        AlarmClockApplication.getPreferences(app).edit().putBoolean("ae", false).commit();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The processing window of a ring in an earlier test.
        AlarmReceiver.disabledUntil = 0;
        // Deleting every stored alarm leaves the one dueAlarm saves as the only row, which the
        // get(0) reads rely on.
        AlarmDao dao = new AlarmDao(app);
        for (BaseAlarm other : dao.getAlarms()) {
            dao.deleteAlarm(other.rowId);
        }
    }

    /** Saves an every-day alarm due at the next minute and returns it as stored. */
    private BaseAlarm dueAlarm(String name) {
        Calendar next = Calendar.getInstance();
        // One minute ahead makes this the soonest ring; setTime takes only the hour and minute of
        // it.
        next.add(Calendar.MINUTE, 1);
        EverydayAlarm alarm = new EverydayAlarm(app);
        alarm.description = name;
        alarm.setTime(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), true, app);
        AlarmDao dao = new AlarmDao(app);
        dao.createAlarm(alarm);
        // Read back so the returned copy carries the row id and the stored times, such as
        // snoozeTime, that fire() compares against.
        return dao.getAlarms().get(0);
    }

    /** Fires the scheduled alarm and runs the launch service; returns the ringing screen. */
    private RingtoneCalbeRel fire(BaseAlarm alarm) {
        AlarmScheduler.scheduleNextAlert(app);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager).peekNextScheduledAlarm();
        // snoozeTime holds the next ring instant, so the scheduled trigger must equal it.
        assertEquals(alarm.snoozeTime, scheduled.getTriggerAtMs());
        // Calls the receiver directly with the intent saved in the PendingIntent, which is what
        // AlarmManager would deliver at the trigger time.
        new AlarmReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent launch = shadowOf(app).getNextStartedService();
        assertEquals(LaunchAlarmClockService.class.getName(), launch.getComponent().getClassName());
        // create() runs only onCreate; onHandleIntent then runs on the test thread, so the
        // activity start below has already happened when it returns.
        Robolectric.buildService(LaunchAlarmClockService.class, launch).create().get().onHandleIntent(launch);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(RingtoneCalbeRel.class.getName(), ring.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are bound for
        // the asserts.
        return Robolectric.buildActivity(RingtoneCalbeRel.class, ring).setup().get();
    }

    private List<String> services(boolean started) {
        List<String> names = new ArrayList<>();
        Intent i;
        // Loops until the shadow's queue is empty; the queue is consumed, so a second call returns
        // only intents queued after the first.
        while ((i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void aDueAlarmRingsWithItsScreenNotificationSoundAndVibration() {
        RingtoneCalbeRel screen = fire(dueAlarm("Wake up"));

        assertEquals("Wake up", screen.alarmNameText.getText().toString());
        assertTrue(screen.dismissButton.isEnabled());
        assertEquals("1.5 hours", screen.snoozeOptionViews[10].getText().toString());
        // 2250 is the id the ringing notification is posted under; its title is the alarm's name.
        Notification ringing = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2250);
        assertEquals("Wake up", shadowOf(ringing).getContentTitle().toString());
        List<String> started = services(true);
        assertTrue(started.contains(MediaPlayerService.class.getName()));
        assertTrue(started.contains(VibrateService.class.getName()));
        // Auto snooze is armed for the end of the ring's length.
        long autoSnooze = 0;
        // Several alarms can be armed at once, so the SNOOZE_ALARM action picks out the auto
        // snooze; if more than one matches, the last wins.
        for (ShadowAlarmManager.ScheduledAlarm armed : shadowOf(alarmManager).getScheduledAlarms()) {
            if ("com.drabedex.alarmclock.pro.SNOOZE_ALARM".equals(shadowOf(armed.operation).getSavedIntent().getAction())) {
                autoSnooze = armed.getTriggerAtMs();
            }
        }
        // snoozeTime is when the ring started, so auto snooze is due alarmLength after it.
        assertEquals(screen.alarm.snoozeTime + screen.alarm.alarmLength, autoSnooze);
    }

    @Test
    public void anAlarmDeliveredOverFiveMinutesLateIsSkippedAndHoldsNoOtherBack() {
        BaseAlarm alarm = dueAlarm("Wake up");
        BaseAlarm late = new AlarmDao(app).getAlarm(false, alarm.rowId);
        // Ten minutes in the past, so this delivery arrives late.
        late.snoozeTime = System.currentTimeMillis() - 10 * 60_000L;
        // Sends the late copy straight to the launch service, as a delayed delivery would arrive,
        // without going through the scheduler.
        Intent launch = new Intent(app, LaunchAlarmClockService.class).putExtra("KEY_AlarmRawData", late);
        Robolectric.buildService(LaunchAlarmClockService.class, launch).create().get().onHandleIntent(launch);
        // No ringing screen is started for the late delivery.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Writes the copy from dueAlarm back, so the stored alarm holds its original ring time
        // before the normal path runs.
        alarm.saveToDatabase(app);

        // fire() asserts that the scheduled trigger equals this alarm's snoozeTime, so the skipped
        // delivery left nothing scheduled ahead of it.
        assertEquals("Wake up", fire(alarm).alarmNameText.getText().toString());
    }

    @Test
    public void aTestRingLeavesTheSavedAlarmUnchanged() {
        BaseAlarm alarm = dueAlarm("Wake up");
        long snoozeTime = alarm.snoozeTime;
        int retryCount = alarm.retryCount;
        Intent test = new Intent(app, AlarmAlertService.class).putExtra("KEY_AlarmRawData", alarm)
                .putExtra("INTENT_IsInTestMode", true);
        Robolectric.buildService(AlarmAlertService.class, test).create().get().onHandleIntent(test);
        Intent ring = shadowOf(app).getNextStartedActivity();
        RingtoneCalbeRel screen = Robolectric.buildActivity(RingtoneCalbeRel.class, ring).setup().get();

        // Snoozing a test ring must stop the sound but leave the stored snoozeTime and retryCount
        // as they were.
        screen.snoozeLayout.performClick();

        BaseAlarm saved = new AlarmDao(app).getAlarm(false, alarm.rowId);
        assertEquals(snoozeTime, saved.snoozeTime);
        assertEquals(retryCount, saved.retryCount);
        assertTrue(services(false).contains(MediaPlayerService.class.getName()));
    }

    @Test
    public void snoozeMovesTheAlarmBySnoozeLengthAndSilencesIt() {
        BaseAlarm alarm = dueAlarm("Wake up");
        RingtoneCalbeRel screen = fire(alarm);
        long before = System.currentTimeMillis();

        screen.snoozeLayout.performClick();

        BaseAlarm saved = new AlarmDao(app).getAlarm(false, alarm.rowId);
        // Allows one second between this clock read and the one made by the click handler.
        assertEquals(before + alarm.snoozeLength, saved.snoozeTime, 1000);
        // Each snooze uses up one retry.
        assertEquals(alarm.retryCount - 1, saved.retryCount);
        // The rescheduled ring is the snoozed time itself.
        assertEquals(saved.snoozeTime, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        List<String> stopped = services(false);
        assertTrue(stopped.contains(MediaPlayerService.class.getName()));
        assertTrue(stopped.contains(VibrateService.class.getName()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissEndsTheRingAndSchedulesTheNextOccurrence() {
        BaseAlarm alarm = dueAlarm("Wake up");
        RingtoneCalbeRel screen = fire(alarm);

        screen.dismissButton.performClick();

        BaseAlarm saved = new AlarmDao(app).getAlarm(false, alarm.rowId);
        // After dismiss, snoozeTime is back at time, the next occurrence, and the retries are
        // reset to repeatCount.
        assertEquals(saved.time, saved.snoozeTime);
        assertEquals(alarm.repeatCount, saved.retryCount);
        assertFalse(saved.flags.hasFlag(256));
        assertTrue(screen.isFinishing());
        // The scheduler's next trigger is that next occurrence.
        assertEquals(saved.time, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(services(false).contains(MediaPlayerService.class.getName()));
    }
}
