/*
 * Robolectric tests drive the alarm editor the way a user reaches it from the alarm list:
 * startList opens the list through the launcher, add or openRow opens the editor, the test edits
 * its pages, and save presses the editor's positive button. After each save the tests check the
 * newest database row and the alarm held by the shadow AlarmManager. save stores the previously
 * scheduled time in the scheduledBefore field and assertSaved reads it, so save must come before
 * assertSaved. next, nextOn and at build the expected ring times from the device clock, and fire
 * plays the system's part from receiver to ringing screen.
 */
package com.drabedex.alarmclock.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import alarm.db.AlarmDao;
import alarm.settings.AlarmDetailsFragment;
import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.AlarmPreferencesFragment2;
import alarm.settings.AlarmSettingsFragment;
import app.alarms.PermissionMessages;
import app.alarm.ui2.AnyDatesAlarmFragment;
import app.alarm.ui2.CyclicAlarmFragment;
import app.alarm.ui2.TimerSettingsFragment;
import app.alarm.ui2.WorkingDaysFragment;
import app.res.ids.ViewIds;
import calendar.grid.CalendarDay;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.calberel.MathProblemDisabler;
import com.drabedex.alarmclock.calberel.OneTwoThreeDisabler;
import com.drabedex.alarmclock.calberel.RingtoneCalbeRel;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.alarmclock.pro.R;
import com.drabedex.alarmclock.pro.service.LaunchAlarmClockService;
import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import com.drabedex.alarmclock.tutorial.AlarmTutorialActivity;
import com.drabedex.preference.TimePreferenceV2;
import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.drabedex.preference.v3.DialogPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.preference.v3.TimerPreference;
import com.google.android.material.timepicker.MaterialTimePicker;

import preference.DayTimePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The alarm editor as the list opens it: a page per type, save to the database and the AlarmManager. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {

    /**
     * JUnit applies this rule around each test. The row tests rely on the list starting with
     * exactly one alarm, as the final count of 1 after an update shows.
     */
    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    @Before
    @After
    public void twentyFourHourClock() {
        // This runs both before and after every test, so each test sees the 24-hour format. Time
        // summaries such as "8:00" depend on it, and the setting is restored for whatever runs
        // next.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    private static FragmentActivity startList() {
        // The launcher activity, once past the EULA, queues the intent for the list screen.
        // getNextStartedActivity takes that intent off the shadow's queue, and the list activity
        // is built from it. Idling the main looper lets posted work, such as filling the list,
        // finish before the test touches views.
        FragmentActivity launcher = AppStart.launcherAfterEula();
        Intent main = Shadows.shadowOf(launcher).getNextStartedActivity();
        FragmentActivity screen = Robolectric.buildActivity(ProNoBannerActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static <T> T find(View v, Class<T> c) {
        // This is a depth-first search. A matching view returns itself; otherwise its children are
        // searched in order and the first match wins. The loop condition also stops at once for a
        // view that is not a ViewGroup, so a leaf with no match yields null.
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps + and the add menu's entry at position (10, 0, 1, 7, 9, 8). */
    private static AlarmTabsFragment add(FragmentActivity list, int position) {
        // The click on the add button is followed by an idle so the popup menu is attached before
        // tapMenu looks for it. open repeats the whole lambda if the first attempt does not reach
        // the editor.
        return open(list, () -> {
            list.findViewById(ViewIds.opdAhnAnnqi).performClick();
            ShadowLooper.idleMainLooper();
            tapMenu(position);
        });
    }

    private static void tapMenu(int position) {
        // The last view WindowManagerGlobal reports is taken as the newest window, which here is
        // the popup menu. getChildAt(position) assumes the menu is not scrolled, so child index
        // and adapter position match. The idle lets the click handler switch fragments.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list's first alarm row. */
    private static AlarmTabsFragment openRow(FragmentActivity list) {
        return open(list, () -> {
            // This clicks the item view at adapter position 1 of the list's RecyclerView. That row
            // must be bound, because findViewHolderForAdapterPosition returns null for an unbound
            // position.
            RecyclerView rows = find(list.findViewById(ViewIds.fragment_container), RecyclerView.class);
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowLooper.idleMainLooper();
        });
    }

    /** The licence nag shows on the first try (it stays in force): it is closed and the tap repeated. */
    private static AlarmTabsFragment open(FragmentActivity list, Runnable tap) {
        // The loop makes at most two attempts and stops as soon as the editor fragment is shown.
        // After each tap, a showing dialog tagged "j" is closed with its negative button. Example:
        // the first tap shows the dialog, which is closed and the editor is still null; the second
        // tap opens the editor and the loop ends. If both attempts fail, the method returns null,
        // and the gone-alarm test relies on that.
        for (int attempt = 0; attempt < 2 && editor(list) == null; attempt++) {
            tap.run();
            DialogFragment nag = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("j");
            if (nag != null && nag.getDialog() != null && nag.getDialog().isShowing()) {
                ((AlertDialog) nag.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        return editor(list);
    }

    private static AlarmTabsFragment editor(FragmentActivity list) {
        // Whatever fragment fills the container decides the result. The tests also use a null here
        // to check that saving or deleting closed the editor.
        Fragment fragment = list.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        return fragment instanceof AlarmTabsFragment ? (AlarmTabsFragment) fragment : null;
    }

    private static void pickTime(FragmentActivity list, int hour, int minute) {
        // The picker is found by its fragment tag, so it must already be showing, as it is right
        // after an add. The OK click and the idle let the editor receive the chosen time.
        MaterialTimePicker picker = (MaterialTimePicker) list.getSupportFragmentManager().findFragmentByTag("TIMEPICKER_TAG");
        picker.setHour(hour);
        picker.setMinute(minute);
        picker.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static long scheduled(Context context) {
        // Long.MAX_VALUE stands for "nothing scheduled". Then Math.min in assertSaved needs no
        // special case: min(MAX_VALUE, t) is simply t.
        ShadowAlarmManager.ScheduledAlarm next = Shadows.shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        return next == null ? Long.MAX_VALUE : next.triggerAtTime;
    }

    /**
     * save writes this field and assertSaved reads it. It holds the scheduled trigger time as it
     * was just before the last save.
     */
    private long scheduledBefore;

    private void save(AlarmTabsFragment editor) {
        // The previous schedule must be read before the click, because saving may replace the
        // alarm held by the AlarmManager.
        scheduledBefore = scheduled(editor.getContext());
        editor.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static long next(int hour, int minute) {
        // The result is today at hour:minute with seconds and milliseconds cleared. If that moment
        // is not later than now, one day is added. Example: at 10:00, next(4, 45) gives tomorrow
        // at 4:45; at exactly 4:45:00.000 it also moves to tomorrow.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(System.currentTimeMillis(), hour, minute));
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    private static BaseAlarm newest(Context context) {
        // The largest rowId is taken as the most recent insert. An updated row keeps its rowId, so
        // after an update this still finds it when the table has one row. alarms.get(0) throws on
        // an empty table, so callers need at least one alarm.
        ArrayList<BaseAlarm> alarms = new AlarmDao(context).getAlarms();
        BaseAlarm newest = alarms.get(0);
        for (BaseAlarm alarm : alarms) {
            if (alarm.rowId > newest.rowId) {
                newest = alarm;
            }
        }
        return newest;
    }

    /** The first moment at hour:minute after now on a day of the Monday-first mask. */
    private static long nextOn(int mask, int hour, int minute) {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d + 5) % 7 maps Monday to bit 0 and
        // Sunday to bit 6. Example: Wednesday (4) gives (4 + 5) % 7 = 2. Starting from next(hour,
        // minute), days are added until the bit for that day is set. The mask therefore needs at
        // least one of its low seven bits set.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(next(hour, minute));
        while ((mask & (1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7))) == 0) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    private static void press(DialogPreference preference) {
        // This accepts the preference dialog through its positive button. The idle lets the new
        // value reach the alarm before the test reads it.
        preference.dialog.views.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The saved row rings at the expected moment (save adds 3 s); the AlarmManager holds the earlier of it (if on) and what it held. */
    private BaseAlarm assertSaved(FragmentActivity list, int type, long expected) {
        // The time window allows saved.time from expected up to 10 s later. Example: after a timer
        // of 420 s is saved at now, a row at now + 423 000 passes. If flag 1 is set and nothing
        // was scheduled before, the expected schedule is min(MAX_VALUE, saved.time) = saved.time;
        // if it is not set, the schedule must be unchanged.
        assertEquals(null, editor(list));
        BaseAlarm saved = newest(list);
        assertEquals(type, saved.type);
        assertTrue(saved.time - expected >= 0 && saved.time - expected < 10_000);
        assertEquals(saved.flags.hasFlag(1) ? Math.min(scheduledBefore, saved.time) : scheduledBefore, scheduled(list));
        return saved;
    }

    private static Fragment page(AlarmTabsFragment editor) {
        // The pager's first page holds the time and the type-specific settings; its class differs
        // for each alarm type.
        return editor.pagerAdapter.fragments.get(0);
    }


    /** The fourth page's challenge at position (0 none, 1 math problem, 2 1-2-3, 3 citation). */
    private static AlarmDetailsFragment chooseChallenge(AlarmTabsFragment editor, int position) {
        // The pager is moved to page 3 and idled first, because that page's fragment has to exist
        // before fragments.get(3) can return it. Clicking the container opens the choice list, and
        // pickListEntry selects the entry.
        editor.viewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        AlarmDetailsFragment details = (AlarmDetailsFragment) editor.pagerAdapter.fragments.get(3);
        details.disablerPreference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        AppStart.pickListEntry(details.disablerPreference, position);
        return details;
    }

    /** Fires the next alarm the AlarmManager holds, as the system would, and returns its ringing screen. */
    private static <T extends Activity> T fire(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Both shadow queues are emptied first, so the service and activity read below can only
        // come from this firing.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
        }
        // The static AlarmReceiver.disabledUntil is set to 0 before the receiver runs, because
        // static state lasts beyond one firing within a test.
        AlarmReceiver.disabledUntil = 0;
        ShadowAlarmManager.ScheduledAlarm next = Shadows.shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The receiver gets the intent saved in the PendingIntent that the AlarmManager holds,
        // which is the same intent the system would deliver.
        new AlarmReceiver().onReceive(app, Shadows.shadowOf(next.operation).getSavedIntent());
        Intent launch = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(LaunchAlarmClockService.class.getName(), launch.getComponent().getClassName());
        // The service's onHandleIntent is called directly on the test thread, so the activity it
        // starts is queued by the time the next line reads it.
        Robolectric.buildService(LaunchAlarmClockService.class, launch).create().get().onHandleIntent(launch);
        Intent ring = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), ring.getComponent().getClassName());
        return Robolectric.buildActivity(screen, ring).setup().get();
    }

    @Test
    public void eachTypeIsAddedFromTheListEditedAndSaved() {
        // One list session adds each type in turn, so each new row becomes the newest. The
        // AlarmManager check in assertSaved compares against whatever the earlier saves left
        // scheduled.
        FragmentActivity list = startList();

        // Timer (menu position 4): its first use opens its tutorial page, then its length dialog.
        AlarmTabsFragment editor = add(list, 4);
        // The first use of the timer starts the tutorial with int extra "l" set to 3; -1 is only
        // the fallback if the extra is missing.
        Intent tutorial = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(3, tutorial.getIntExtra("l", -1));
        TimerPreference timer = ((TimerSettingsFragment) page(editor)).timerPreference;
        timer.timer.minutePicker.setValue(7);
        press(timer);
        long now = System.currentTimeMillis();
        save(editor);
        // Seven minutes on the picker are stored as 7 × 60 = 420 s of interval data, and the ring
        // is expected at now + 420 000 ms. now is taken before save, so the saving time falls
        // within assertSaved's 10 s window.
        assertEquals(420, assertSaved(list, 9, now + 420_000).intervalData);

        // Every day (position 1): the time picker opens first.
        editor = add(list, 1);
        pickTime(list, 4, 45);
        save(editor);
        assertSaved(list, 0, next(4, 45));

        // Working days (position 2): time, then one day toggled.
        editor = add(list, 2);
        pickTime(list, 4, 30);
        DaysOfWeekPreference days = ((WorkingDaysFragment) page(editor)).workingDaysPreference;
        days.outerContainer.performClick();
        // The day list is not laid out here, so the adapter builds row 0's view directly and it is
        // clicked. The mask is read only after OK, because it changes only then.
        ListView dayList = days.dialog.customViewResolved.findViewById(android.R.id.list);
        dayList.getAdapter().getView(0, null, dayList).performClick();
        press(days);
        int mask = days.getDaysOfWeek();
        save(editor);
        assertEquals(mask, assertSaved(list, 1, nextOn(mask, 4, 30)).weekDays.daysMask);

        // Quick (position 0): one time, today or tomorrow.
        editor = add(list, 0);
        pickTime(list, 4, 15);
        save(editor);
        assertSaved(list, 10, next(4, 15));

        // Cyclic (position 3): time, then repeat rule, interval and the first day.
        editor = add(list, 3);
        pickTime(list, 4, 0);
        CyclicAlarmFragment cyclic = (CyclicAlarmFragment) page(editor);
        AppStart.pickListEntry(cyclic.repeatPreference, 2);
        ((NumberPicker) cyclic.intervalPreference.dialog.customViewResolved.findViewById(com.drabedex.alarmclock.pro.R.id.prfNumberPicker_pckNumber)).setValue(3);
        press(cyclic.intervalPreference);
        CalendarView calendar = cyclic.daysPreference.calendarView;
        calendar.findViewById(ViewIds.calendar_imgForward).performClick();
        // Index 9 of the calendar's day cells is taken after moving one month forward. The cell's
        // tag gives the day, and the expected first ring is 4:00 on that day.
        calendar.getCalendarDays()[9].performClick();
        long day = ((CalendarDay) calendar.getCalendarDays()[9].getTag()).timeInMillis;
        press(cyclic.daysPreference);
        save(editor);
        // Repeat entry 2 with an interval of 3 must be stored as the database value of a daily
        // repeat every 3 days.
        assertEquals(new RepeatValue(RepeatValue.IntervalType.DAILY, 3).getDatabaseRepeatValue(),
                assertSaved(list, 7, at(day, 4, 0)).intervalData);

    }

    private static void tapDay(DaysOfWeekPreference days, int row) {
        // The dialog list gets a 1000 × 1000 measure and layout so its child views exist.
        // getChildAt(row) then returns the visible row at that index.
        days.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        ListView dayList = days.dialog.customViewResolved.findViewById(android.R.id.list);
        dayList.measure(0, 0);
        dayList.layout(0, 0, 1000, 1000);
        dayList.getChildAt(row).performClick();
    }

    @Test
    public void aDayTickedAfterACancelledTickIsSaved() {
        // A tick followed by Cancel must leave the mask as it was. The same tick followed by OK
        // must change it, and the saved row must carry the new mask.
        FragmentActivity list = startList();
        AlarmTabsFragment editor = add(list, 2);
        pickTime(list, 4, 30);
        DaysOfWeekPreference days = ((WorkingDaysFragment) page(editor)).workingDaysPreference;
        int mask = days.getDaysOfWeek();
        tapDay(days, 5);
        days.dialog.views.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(mask, days.getDaysOfWeek());

        tapDay(days, 5);
        press(days);
        assertTrue(mask != days.getDaysOfWeek());
        save(editor);
        assertEquals(days.getDaysOfWeek(), newest(list).weekDays.daysMask);
    }

    @Test
    public void aRowTapShowsTheAlarmWhichIsUpdatedOrDeleted() throws InterruptedException {
        // The seeded row is edited, so unlike an add, no time picker opens by itself.
        FragmentActivity list = startList();
        BaseAlarm seeded = newest(list);
        AlarmTabsFragment editor = openRow(list);
        TimePreferenceV2 time = ((AlarmPreferencesFragment) page(editor)).timePreferenceV2;
        assertEquals(seeded.hour, time.getHour());
        assertEquals("8:00", time.getSummary());
        assertEquals(null, list.getSupportFragmentManager().findFragmentByTag("TIMEPICKER_TAG"));

        // A tapped ringtone plays as a preview through the player service.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionMessages.getStoragePermission());
        // With storage permission granted, the ringtone dialog can query songs. The loop below
        // waits at most 100 × 20 ms = 2 s for the adapter to fill, idling the looper between
        // waits.
        RingtonePreference ringtone = ((AlarmPreferencesFragment) page(editor)).ringtonePreference;
        ringtone.outerContainer.performClick();
        // The song list is queried off the main thread.
        ShadowLooper.idleMainLooper();
        for (int wait = 0; wait < 100 && ringtone.ringtoneAdapter.getItemCount() == 0; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ringtone.songsRecyclerView.measure(0, 0);
        ringtone.songsRecyclerView.layout(0, 0, 1000, 1000);
        ringtone.songsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Other services may have been started earlier, so started services are taken off the
        // queue until one carries the play action. Its song path must be the seeded alarm's code.
        Intent preview = Shadows.shadowOf(list).getNextStartedService();
        while (!MediaPlayerService.ACTION_PLAYSONG.equals(preview.getAction())) {
            preview = Shadows.shadowOf(list).getNextStartedService();
        }
        assertEquals(MediaPlayerService.class.getName(), preview.getComponent().getClassName());
        assertEquals(seeded.code, preview.getStringExtra("INTENT_SongPath"));
        ringtone.dialog.views.negativeButton.performClick();
        ShadowLooper.idleMainLooper();

        // The sound and snooze pages edit the same alarm object.
        editor.viewPager.setCurrentItem(1);
        // assertSame checks identity, so an edit on any page changes the one alarm object that
        // save writes.
        ShadowLooper.idleMainLooper();
        assertSame(editor.alarm, ((AlarmSettingsFragment) editor.pagerAdapter.fragments.get(1)).alarm);
        editor.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AlarmPreferencesFragment2 snooze = (AlarmPreferencesFragment2) editor.pagerAdapter.fragments.get(2);
        assertSame(editor.alarm, snooze.alarm);
        boolean snoozes = seeded.flags.hasFlag(2);
        // A click on the snooze toggle flips flag 2 on the editor's alarm right away, before any
        // save.
        snooze.enabledToggle.outerContainer.performClick();
        assertEquals(!snoozes, editor.alarm.flags.hasFlag(2));

        // A new time updates the same row; the seeded alarm is off, so the first press only hints.
        editor.viewPager.setCurrentItem(0);
        // Back on the first page, the time row reopens the picker, which is why pickTime can find
        // it.
        ShadowLooper.idleMainLooper();
        time.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        pickTime(list, 5, 20);
        // The seeded alarm has no profile (-1); the first real one is picked, the other pages refresh from it.
        ListPreference profile = ((AlarmPreferencesFragment) page(editor)).profilePreference;
        // The profile ListPreference stores its value as a string, and it is parsed to a long to
        // compare with soundId.
        profile.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        AppStart.pickListEntry(profile, 1);
        long profileId = Long.parseLong(profile.getValue());
        assertTrue(profileId != seeded.soundId);
        save(editor);
        // After the first save the editor is still shown and the row keeps its old time. Only the
        // second save writes the update.
        assertEquals(editor, editor(list));
        assertEquals(seeded.time, newest(list).time);
        save(editor);
        BaseAlarm updated = assertSaved(list, seeded.type, next(5, 20));
        // The same rowId and a count of one row show that the save updated the row and did not
        // insert a new one.
        assertEquals(seeded.rowId, updated.rowId);
        assertEquals(!snoozes, updated.flags.hasFlag(2));
        assertEquals(profileId, updated.soundId);
        assertEquals(1, new AlarmDao(list).getAlarms().size());

        // The editor's menu deletes it.
        openRow(list).menuButton.performClick();
        // Entry 0 of the editor's menu asks for confirmation in a dialog tagged "d". Its positive
        // button deletes the row and closes the editor.
        ShadowLooper.idleMainLooper();
        tapMenu(0);
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("d");
        confirm.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, new AlarmDao(list).getAlarms().size());
        assertEquals(null, editor(list));
    }

    @Test
    public void aRowWhoseAlarmIsGoneSaysSoAndStaysOnTheList() {
        // The row is deleted behind the list's back, so the list still shows it. Tapping it fails
        // on both attempts in open, which returns null, and a toast names the problem.
        FragmentActivity list = startList();
        new AlarmDao(list).deleteAlarm(newest(list).rowId);
        assertEquals(null, openRow(list));
        assertEquals(list.getString(R.string.incorrectAlarmId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSoundFileWithASpaceInItsNameIsKeptByItsPath() {
        // Request code 3333 stands for a sound file picked by the user. The %20 in the URI is
        // decoded, so the alarm keeps the plain path with a real space.
        FragmentActivity list = startList();
        AlarmTabsFragment editor = openRow(list);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionMessages.getStoragePermission());
        page(editor).onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Music/My%20Song.mp3")));
        assertEquals("/sdcard/Music/My Song.mp3", editor.alarm.code);
    }

    @Test
    public void theMathProblemChosenOnTheFourthPageRingsInItsMode() {
        // Challenge position 1 is the math problem, and its mode entry 2 is chosen before saving.
        // Once fired, the ringing screen shows a formula with a bracket, uses it as the answer
        // hint, and keeps dismiss disabled.
        FragmentActivity list = startList();
        AlarmTabsFragment editor = add(list, 1);
        pickTime(list, 6, 0);
        AlarmDetailsFragment details = chooseChallenge(editor, 1);
        // The bracketed formula is the mode list's third entry.
        details.mathModePreference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        AppStart.pickListEntry(details.mathModePreference, 2);
        save(editor);

        MathProblemDisabler screen = fire(MathProblemDisabler.class);
        assertTrue(screen.formula.pattern, screen.formula.pattern.contains("("));
        assertEquals(screen.formula.pattern, screen.answerLayout.getHint().toString());
        assertFalse(screen.dismissButton.isEnabled());
    }

    @Test
    public void oneTwoThreeChosenOnTheFourthPageRingsAndEnablesTheSolvedOnlySnooze() {
        // An every-day alarm at 6:00 is given snooze and the 1-2-3 challenge. The test checks that
        // the solved-only toggle becomes enabled only after a challenge is chosen.
        FragmentActivity list = startList();
        AlarmTabsFragment editor = add(list, 1);
        pickTime(list, 6, 0);
        editor.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AlarmPreferencesFragment2 snooze = (AlarmPreferencesFragment2) editor.pagerAdapter.fragments.get(2);
        // Snooze on: the toggle for snoozing only once solved waits for a challenge.
        snooze.enabledToggle.outerContainer.performClick();
        // Flag 2 is the snooze flag, set at once by the toggle click.
        assertTrue(editor.alarm.flags.hasFlag(2));
        assertFalse(snooze.secondaryToggle.isEnabled());
        chooseChallenge(editor, 2);
        assertTrue(snooze.secondaryToggle.isEnabled());
        save(editor);

        OneTwoThreeDisabler screen = fire(OneTwoThreeDisabler.class);
        assertFalse(screen.dismissButton.isEnabled());
    }

    @Test
    public void aCyclicAlarmOnTheLastFridayOfTheMonthRingsThen() {
        // The spinner selections set the week and the day for the monthly rule. Then the expected
        // ring is computed from the clock.
        FragmentActivity list = startList();
        AlarmTabsFragment editor = add(list, 3);
        pickTime(list, 7, 30);
        CyclicAlarmFragment cyclic = (CyclicAlarmFragment) page(editor);
        // The fifth repeat rule (a weekday's week in the month) asks for the week and the day.
        AppStart.pickListEntry(cyclic.repeatPreference, 4);
        DayTimePreference week = cyclic.weekInMonthPreference;
        week.hourSpinner.setSelection(5);
        week.minuteSpinner.setSelection(4);
        press(week);
        save(editor);

        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(at(System.currentTimeMillis(), 7, 30));
        // Setting day 1 before stepping back one month keeps each month step inside the intended
        // month. In the loop, DAY_OF_WEEK FRIDAY with DAY_OF_WEEK_IN_MONTH -1 resolves to that
        // month's last Friday at 7:30, and months are added until that moment is after now.
        // Example: if this month's last Friday at 7:30 has passed, next month's is used.
        ring.set(Calendar.DAY_OF_MONTH, 1);
        ring.add(Calendar.MONTH, -1);
        do {
            ring.add(Calendar.MONTH, 1);
            ring.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            ring.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        } while (ring.getTimeInMillis() <= System.currentTimeMillis());
        assertSaved(list, 7, ring.getTimeInMillis());
    }

    /** hour:minute on the day of the given time. */
    private static long at(long day, int hour, int minute) {
        // The date comes from day and the time of day is replaced, using the default time zone and
        // clearing seconds and milliseconds. Example: any moment on a given day with (9, 15) gives
        // 9:15:00.000 that day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The any-dates data reads the clock that SystemClock sets once its package is instrumented. */
    @Test
    @Config(instrumentedPackages = "com.drabedex.alarmclock.alarmdata")
    public void anAnyDatesAlarmRingsOnEachPickedDateAtItsTime() {
        // The positive button stays disabled until a date is picked. Cells 9 and 19 after one
        // month forward become the two dates at 9:15, and the AlarmManager must hold the row's
        // time exactly.
        FragmentActivity list = startList();

        // Any dates (position 5): time, then two days of next month; save waits for a date.
        AlarmTabsFragment editor = add(list, 5);
        pickTime(list, 9, 15);
        AnyDatesAlarmFragment any = (AnyDatesAlarmFragment) page(editor);
        assertFalse(editor.positiveButton.isEnabled());
        any.daysPreference.outerContainer.performClick();
        CalendarView calendar = any.daysPreference.calendarView;
        calendar.findViewById(ViewIds.calendar_imgForward).performClick();
        calendar.getCalendarDays()[9].performClick();
        calendar.getCalendarDays()[19].performClick();
        long first = at(((CalendarDay) calendar.getCalendarDays()[9].getTag()).timeInMillis, 9, 15);
        long second = at(((CalendarDay) calendar.getCalendarDays()[19].getTag()).timeInMillis, 9, 15);
        press(any.daysPreference);
        save(editor);
        BaseAlarm saved = assertSaved(list, 8, first);
        assertEquals(saved.time, scheduled(list));

        // It rings on the first date and is dismissed: the second date is armed.
        SystemClock.setCurrentTimeMillis(first + 60_000);
        // With the clock moved to one minute after the first date, the alarm fires and is
        // dismissed. Then the row's time must move to the second date, within 10 s, and the
        // AlarmManager must hold that new time.
        fire(RingtoneCalbeRel.class).dismissButton.performClick();
        ShadowLooper.idleMainLooper();
        long next = newest(list).time;
        assertTrue(next - second >= 0 && next - second < 10_000);
        assertEquals(next, scheduled(list));
    }
}
