/*
 * Drives alarm flows end to end under Robolectric. Alarms are saved through AlarmDao, scheduled by
 * AlarmScheduler and fired by handing AlarmManager's saved intent to AlarmReceiver. They are then
 * acted on by sending the pending intents of posted notifications, armed alarms or broadcasts,
 * with JobScheduler's job 5 run by hand. Each test starts from a fresh database and an empty alarm
 * table. It then checks the stored alarm, the next AlarmManager trigger and the posted
 * notifications.
 */
package alarm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.calberel.RingtoneCalbeRel;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;
import com.drabedex.alarmclock.pro.service.AlarmClockMonitor;
import com.drabedex.alarmclock.pro.service.LaunchAlarmClockService;
import com.drabedex.alarmclock.pro.service.ProWatchdogService;

import com.drabedex.alarmclock.pro.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import alarm.db.AlarmDao;
import app.alarm4.AlarmScheduler;
import com.google.android.play.core.appupdate.d_2;

/**
 * The actions of the alarm notifications and the system broadcasts, sent as the notification or the
 * system sends them, through the app's registered receivers and job service.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActionReceiverTest {
    private Application app;
    private AlarmManager alarmManager;
    private NotificationManager notifications;
    private AlarmDao dao;

    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resets a static field of AlarmReceiver to 0; static state outlives each test, so a value
        // left by an earlier test would otherwise carry over.
        AlarmReceiver.disabledUntil = 0;
        dao = new AlarmDao(app);
        // Clears every stored alarm, so alarmIn's highest-row-id lookup and the AlarmManager
        // checks see only this test's alarms.
        for (BaseAlarm other : dao.getAlarms()) {
            dao.deleteAlarm(other.rowId);
        }
    }

    /** Saves an every-day alarm due in the given minutes and returns it as stored. */
    private BaseAlarm alarmIn(int minutes) {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, minutes);
        EverydayAlarm alarm = new EverydayAlarm(app);
        alarm.description = "Wake up";
        // Only hour and minute are set, so alarmIn(-60) gives a time of day one hour back.
        alarm.setTime(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), true, app);
        dao.createAlarm(alarm);
        BaseAlarm last = null;
        // The stored copy is found as the alarm with the highest row id.
        for (BaseAlarm stored : dao.getAlarms()) {
            last = last == null || stored.rowId > last.rowId ? stored : last;
        }
        return last;
    }

    private BaseAlarm saved(BaseAlarm alarm) {
        return dao.getAlarm(false, alarm.rowId);
    }

    /** Fires the scheduled alarm as AlarmManager does and returns its ringing screen. */
    private RingtoneCalbeRel ring() {
        // Arms the next alarm, so with a single stored alarm the peeked entry is the one just
        // saved.
        AlarmScheduler.scheduleNextAlert(app);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager).peekNextScheduledAlarm();
        new AlarmReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent launch;
        // Skips the other started services until the LaunchAlarmClockService intent that
        // AlarmReceiver started.
        while (!(launch = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(LaunchAlarmClockService.class.getName())) {
        }
        // onHandleIntent runs directly on the test thread. The activity it starts is then built
        // and set up as the ringing screen.
        Robolectric.buildService(LaunchAlarmClockService.class, launch).create().get().onHandleIntent(launch);
        return Robolectric.buildActivity(RingtoneCalbeRel.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The pending intent of the notification's action that broadcasts the given action, or null. */
    private PendingIntent action(Notification notification, String action) {
        // A notification with no actions yields null.
        for (Notification.Action a : notification.actions == null ? new Notification.Action[0] : notification.actions) {
            if (action.equals(shadowOf(a.actionIntent).getSavedIntent().getAction())) {
                return a.actionIntent;
            }
        }
        return null;
    }

    private Notification posted(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    /** Sends the pending intent as the system does and waits for the monitor's worker thread. */
    private void send(PendingIntent pending) throws Exception {
        pending.send();
        // Idling before the wait lets the broadcast's receiver queue its work. The empty task's
        // get() returns once the executor reaches it. Idling again delivers anything that work
        // posted to the main thread.
        ShadowLooper.idleMainLooper();
        WakeLockReceiver.workExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    /** The armed AlarmManager alarm whose intent has the given action, or null. */
    private ShadowAlarmManager.ScheduledAlarm armed(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            // Entries triggering at Long.MAX_VALUE are treated as not armed.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()) && a.getTriggerAtMs() != Long.MAX_VALUE) {
                return a;
            }
        }
        return null;
    }

    /** Runs job 5 as JobScheduler would, with the extras it was scheduled with. */
    private void runJob() {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(5);
        assertEquals(ProWatchdogService.class.getName(), job.getService().getClassName());
        // Job id 5 with its scheduled extras; the other arguments are left null, 0 or false.
        JobParameters params = new JobParameters(null, null, 5, job.getExtras(), null, null, 0, false, false, false, null, null, null);
        Robolectric.buildService(ProWatchdogService.class).create().get().onStartJob(params);
    }

    @Test
    public void snoozeFromTheRingingNotificationSnoozesAndClosesTheScreen() throws Exception {
        BaseAlarm alarm = alarmIn(1);
        RingtoneCalbeRel screen = ring();
        long before = System.currentTimeMillis();

        assertNotNull(notifications.getNotificationChannel(posted(2250).getChannelId()));
        send(action(posted(2250), "com.drabedex.alarmclock.pro.SNOOZE_ALARM"));

        BaseAlarm saved = saved(alarm);
        // Expects snoozeTime to be about now plus snoozeLength; for example, before = T gives T +
        // snoozeLength, within 1000 ms.
        assertEquals(before + alarm.snoozeLength, saved.snoozeTime, 1000);
        // Each snooze uses one retry, and the next AlarmManager trigger moves to the new
        // snoozeTime.
        assertEquals(alarm.retryCount - 1, saved.retryCount);
        assertEquals(saved.snoozeTime, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertNull(posted(2250));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dismissFromTheRingingNotificationEndsARealRingAndLeavesATestRingsAlarm() throws Exception {
        BaseAlarm alarm = alarmIn(1);
        // A test ring: AlarmAlertService runs directly with the alarm and INTENT_IsInTestMode set.
        // Dismissing it must leave the stored snoozeTime and time unchanged.
        Intent test = new Intent(app, AlarmAlertService.class).putExtra("KEY_AlarmRawData", alarm)
                .putExtra("INTENT_IsInTestMode", true);
        Robolectric.buildService(AlarmAlertService.class, test).create().get().onHandleIntent(test);
        send(action(posted(2250), "com.drabedex.alarmclock.pro.DISMISS_ALARM"));
        assertEquals(alarm.snoozeTime, saved(alarm).snoozeTime);
        assertEquals(alarm.time, saved(alarm).time);
        assertNull(posted(2250));

        // Next comes a real ring. Its dismiss is expected to reset snoozeTime to time, restore
        // retryCount to repeatCount and schedule the alarm at its time.
        RingtoneCalbeRel screen = ring();
        send(action(posted(2250), "com.drabedex.alarmclock.pro.DISMISS_ALARM"));

        BaseAlarm saved = saved(alarm);
        assertEquals(saved.time, saved.snoozeTime);
        assertEquals(alarm.repeatCount, saved.retryCount);
        assertEquals(saved.time, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAutoActionAtTheEndOfTheRingSnoozesWhileSnoozesRemainElseDismissesAsMissed() throws Exception {
        BaseAlarm alarm = alarmIn(1);
        RingtoneCalbeRel screen = ring();
        ShadowAlarmManager.ScheduledAlarm auto = armed("com.drabedex.alarmclock.pro.SNOOZE_ALARM");
        // The automatic snooze is armed alarmLength after the ring's snoozeTime, at the end of the
        // ring.
        assertEquals(screen.alarm.snoozeTime + screen.alarm.alarmLength, auto.getTriggerAtMs());
        send(auto.operation);
        assertEquals(alarm.retryCount - 1, saved(alarm).retryCount);
        assertTrue(saved(alarm).isSnoozed());
        dao.deleteAlarm(alarm.rowId);

        BaseAlarm last = alarmIn(1);
        // With retryCount 0 no snooze remains, so the end-of-ring action is DISMISS_ALARM. That
        // leaves the alarm not snoozed and with flag 8 set.
        last.retryCount = 0;
        dao.updateAlarm(last);
        ring();
        send(armed("com.drabedex.alarmclock.pro.DISMISS_ALARM").operation);
        BaseAlarm saved = saved(last);
        assertFalse(saved.isSnoozed());
        assertTrue(saved.flags.hasFlag(8));
    }

    @Test
    public void skipFromTheNextAlarmNotificationCountsDownThenSkipsOrCancels() throws Exception {
        // Due in an hour, so it is scheduled but not ringing, and notification 2246 carries the
        // skip action.
        BaseAlarm alarm = alarmIn(60);
        AlarmScheduler.scheduleNextAlert(app);
        PendingIntent skip = action(posted(2246), "com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");

        send(skip);
        assertNull(posted(2246));
        Notification progress = posted(2251);
        // The skip is deferred. A SKIP_NEXT_ALARM alarm is armed about 10000 ms ahead, and
        // notification 2251 replaces 2246.
        assertEquals(System.currentTimeMillis() + 10000, armed("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM").getTriggerAtMs(), 1000);
        // The first action of 2251 cancels the skip. The armed skip is removed, snoozeTime is
        // unchanged and 2246 is posted again.
        send(progress.actions[0].actionIntent);
        assertNull(posted(2251));
        assertNull(armed("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM"));
        assertEquals(alarm.snoozeTime, saved(alarm).snoozeTime);
        assertNotNull(posted(2246));

        send(skip);
        // The second action of a new countdown applies the skip at once, moving the every-day
        // alarm on by 24 × 3600000 ms, one day.
        send(posted(2251).actions[1].actionIntent);
        assertNull(posted(2251));
        assertNull(armed("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM"));
        BaseAlarm saved = saved(alarm);
        assertEquals(alarm.snoozeTime + 24 * 3600000L, saved.snoozeTime);
        assertEquals(saved.snoozeTime, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void dismissSnoozedFromTheNextAlarmNotificationReturnsTheAlarmToItsTime() throws Exception {
        BaseAlarm alarm = alarmIn(60);
        // Snoozed to 600000 ms ahead, ten minutes, before its set time an hour away, so
        // notification 2246 offers DISMISS_SNOOZED_ALARM.
        alarm.snoozeTime = System.currentTimeMillis() + 600000;
        dao.updateAlarm(alarm);
        AlarmScheduler.scheduleNextAlert(app);

        send(action(posted(2246), "com.drabedex.alarmclock.pro.DISMISS_SNOOZED_ALARM"));

        BaseAlarm saved = saved(alarm);
        assertEquals(saved.time, saved.snoozeTime);
        assertEquals(saved.time, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        // Once the alarm is back at its time, the notification no longer has that action.
        assertNull(action(posted(2246), "com.drabedex.alarmclock.pro.DISMISS_SNOOZED_ALARM"));
    }

    /** Saves an alarm that should have rung an hour ago, in the middle of a ring (flag 256). */
    private BaseAlarm missedAlarm() {
        BaseAlarm alarm = alarmIn(-60);
        // snoozeTime is set to an hour ago explicitly, alongside flag 256.
        alarm.snoozeTime = System.currentTimeMillis() - 3600000;
        alarm.flags.setFlagBits(256, true);
        dao.updateAlarm(alarm);
        return alarm;
    }

    @Test
    public void bootReschedulesThroughTheJobAndMovesTheMissedAlarmOn() {
        BaseAlarm alarm = missedAlarm();

        // The boot broadcast goes to the app's registered receiver, which is expected to schedule
        // job 5. Running that job must clear flag 256 and move snoozeTime into the future.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        runJob();

        BaseAlarm saved = saved(alarm);
        assertFalse(saved.flags.hasFlag(256));
        assertTrue(saved.snoozeTime > System.currentTimeMillis());
        assertEquals(saved.snoozeTime, shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

    }

    @Test
    public void afterABootTheAlarmSleptThroughIsNotifiedAsMissedAndADismissedOneIsNot() throws Exception {
        BaseAlarm dismissed = alarmIn(1);
        ring();
        send(action(posted(2250), "com.drabedex.alarmclock.pro.DISMISS_ALARM"));
        BaseAlarm slept = missedAlarm();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        runJob();

        // Missed notices use row id + 12245 as their id, so row id 3 gives 12248. The alarm
        // dismissed before the boot must get no notice.
        Notification missed = posted((int) (slept.rowId + 12245));
        assertEquals("Wake up", shadowOf(missed).getContentText().toString());
        assertNull(posted((int) (dismissed.rowId + 12245)));
    }

    @Test
    public void aClockChangeNotifiesMissedAlarmsAndClearingTheNotificationClearsTheMark() throws Exception {
        // An alarm left missed by its auto dismiss, and one the phone slept through.
        BaseAlarm alarm = alarmIn(120);
        alarm.flags.setStoredInProtectedStorage(true);
        dao.updateAlarm(alarm);
        missedAlarm();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();
        runJob();

        Notification missed = posted((int) (alarm.rowId + 12245));
        assertEquals("Wake up", shadowOf(missed).getContentText().toString());
        // Sending the deleteIntent, as clearing the notice does, must leave flag 8 off on this
        // alarm.
        send(missed.deleteIntent);

        assertFalse(saved(alarm).flags.hasFlag(8));
    }

    @Test
    public void clearingOneMissedNoticeOrAllUnlistsAnAlarmTheBootCheckMarked() throws Exception {
        BaseAlarm first = missedAlarm();
        BaseAlarm second = missedAlarm();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();
        runJob();
        // The check lists both missed alarms in the alarm index.
        assertEquals(2, dao.getAlarmIndex(app).count);

        // Clearing one notice removes only that alarm's id from the index. The CLEAR_MISSED_ALARMS
        // broadcast to AlarmClockMonitor then empties it.
        send(posted((int) (first.rowId + 12245)).deleteIntent);
        assertEquals(java.util.Arrays.asList(second.rowId), dao.getAlarmIndex(app).ids);
        send(PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmClockMonitor.class)
                .setAction("com.drabedex.alarmclock.pro.CLEAR_MISSED_ALARMS"), PendingIntent.FLAG_IMMUTABLE));
        assertEquals(0, dao.getAlarmIndex(app).count);
    }

    @Test
    public void everyBootClockAndPermissionBroadcastRunsTheMissedAlarmCheck() {
        // Each action gets a fresh missed alarm, deleted afterwards so the next round's alarm is
        // the only one. The action name is the assertion message.
        for (String action : new String[] {"android.intent.action.LOCKED_BOOT_COMPLETED",
                "android.intent.action.QUICKBOOT_POWERON", "com.htc.intent.action.QUICKBOOT_POWERON",
                "android.intent.action.TIMEZONE_CHANGED",
                "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"}) {
            BaseAlarm alarm = missedAlarm();
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            runJob();
            assertTrue(action, saved(alarm).snoozeTime > System.currentTimeMillis());
            dao.deleteAlarm(alarm.rowId);
        }
    }

    @Test
    public void theConnectivityJobRunsTheLicenceCheckWhichTheStandInRefuses() {
        // Both fields start false, so the later asserts show that the job set them.
        d_2.n = false;
        d_2.o = false;
        PersistableBundle extras = new PersistableBundle();
        // The extras name CONNECTIVITY_CHANGE as the action, the way job 5 receives it.
        extras.putString("action", "android.net.conn.CONNECTIVITY_CHANGE");
        JobParameters params = new JobParameters(null, null, 5, extras, null, null, 0, false, false, false, null, null, null);

        Robolectric.buildService(ProWatchdogService.class).create().get().onStartJob(params);
        ShadowLooper.idleMainLooper();

        assertTrue(d_2.n);
        assertTrue(d_2.o);
        // The refusal is process-wide: leave no unlicensed copy to the tests that follow.
        d_2.n = false;
        d_2.o = false;
    }
}
