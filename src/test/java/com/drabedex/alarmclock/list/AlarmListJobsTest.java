/*
 * Exercises the alarm list on the pro main activity as a user would, with alarms written straight
 * into the database through AlarmDao and found again by description. Each test starts from a
 * database cleared in setUp and seeds alarms with save. It then calls start() to build the
 * activity and take the AlarmsListFragment, and idle() pumps the main looper until the loaders
 * have delivered. Rows are found by laying out the RecyclerView and searching it for the name,
 * popup items by their menu id, and dialogs by fragment tag. Results are checked in the database,
 * in the adapter's items, and in the next alarm held by Robolectric's AlarmManager.
 */
package com.drabedex.alarmclock.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.alarmclock.pro.ProAlarmComponent;
import com.drabedex.alarmclock.pro.ProListComponent;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.alarmclock.pro.ProStartupComponent;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;
import com.drabedex.android.app.BaseFragmentChanger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import alarm.db.AlarmDao;
import app.alarmlist.HeaderItem;
import app.dialogs.AlarmCalendarDialog;
import app.dialogs.SimpleMessageDialog;
import app.res.ids.ViewIds;

/**
 * The alarm list's jobs on the main screen, driven as a user does: rows, the + menu, the row
 * checkbox and menu, the toolbar, the search view and the dialogs; and SET_ALARM from another app.
 * The editor itself is another screen's job: for add, edit and copy it is enough that the editor is
 * opened for the right alarm and type (the top of the navigation stack).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListJobsTest {
    /**
     * The test application, used as the context for the DAO and for the system services whose
     * shadows are read.
     */
    private Application app;
    private AlarmDao dao;
    private ProNoBannerActivity activity;
    /**
     * Set by start(). Until then, and while the fragment is not added, idle() ignores it.
     */
    private AlarmsListFragment list;
    /**
     * Set only by the tests that open the select activity, so that idle() also waits on that
     * activity's loaders.
     */
    private ProAlarmComponent select;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = new AlarmDao(app);
        // Deletes every stored alarm so each test starts from an empty table, whatever an earlier
        // test left.
        for (BaseAlarm other : dao.getAlarms()) {
            dao.deleteAlarm(other.rowId);
        }
    }

    /** Runs the main looper until the list loaders' background threads have delivered. */
    private void idle() throws InterruptedException {
        // Loops at most 250 times with a 20 ms sleep, so it gives up after about five seconds
        // without failing. It always idles at least four times (i = 0 to 3), so work posted by a
        // delivery that just finished also runs.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            // && binds tighter than ||, so the two checks are separate. The list counts only while
            // it is added, and the select activity counts whenever it is set.
            boolean loading = list != null && list.isAdded() && LoaderManager.getInstance(list).hasRunningLoaders()
                    || select != null && LoaderManager.getInstance(select).hasRunningLoaders();
            if (i >= 3 && !loading) {
                return;
            }
            // Loaders work on background threads, which idling the looper alone cannot finish, so
            // the sleep gives them time to deliver.
            Thread.sleep(20);
        }
    }

    /**
     * Creates an every-day alarm at hour:minute named by its description and stores it. It returns
     * the copy read back from the database, so the caller gets the stored rowId and snoozeTime.
     */
    private BaseAlarm save(String name, int hour, int minute) {
        EverydayAlarm alarm = new EverydayAlarm(app);
        alarm.description = name;
        alarm.setTime(hour, minute, true, app);
        dao.createAlarm(alarm);
        return stored(name);
    }

    private BaseAlarm stored(String name) {
        // A linear search by description in which the first match wins, so tests keep names
        // unique. Null means the alarm is no longer stored.
        for (BaseAlarm alarm : dao.getAlarms()) {
            if (name.equals(alarm.description)) {
                return alarm;
            }
        }
        return null;
    }

    private void start() throws InterruptedException {
        // setup() runs the activity through resume, and idle() then waits for the first load. The
        // cast fails the test if the container holds another fragment.
        activity = Robolectric.buildActivity(ProNoBannerActivity.class).setup().get();
        idle();
        list = (AlarmsListFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    private static boolean shows(View view, String text) {
        // A depth-first search for a TextView whose whole text equals the given string, whether or
        // not the view is visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The alarm row that shows this name, or null. */
    private View row(String name) {
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out at 1080 by 5000 pixels makes the RecyclerView bind its children
        // without a window. That height leaves room for the few rows these tests create.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only children tagged with an Integer are taken as alarm rows.
            if (row.getTag() instanceof Integer && shows(row, name)) {
                return row;
            }
        }
        return null;
    }

    private List<String> listedNames() {
        List<String> names = new ArrayList<>();
        // Walks the adapter's items rather than the views, so it sees every item whether laid out
        // or not. Every item that is not a HeaderItem is cast to BaseAlarm.
        for (Object item : list.adapter.items) {
            if (!(item instanceof HeaderItem)) {
                names.add(((BaseAlarm) item).description);
            }
        }
        return names;
    }

    /** The listed names in alphabetical order (the date order depends on the time of day). */
    private List<String> listedSet() {
        List<String> names = listedNames();
        Collections.sort(names);
        return names;
    }

    /**
     * Returns the first ListView found depth-first, or null, because a popup's content may wrap
     * its list in other views.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the popup menu shown last (without running what it posts: an editor). */
    private void pick(int itemId) throws InterruptedException {
        // Takes the popup Robolectric recorded last, so it must be called right after the action
        // that opened the menu.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = listIn(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // Stops at the first matching item. Reaching the end means the menu lacks the
                // item, and the test fails.
                items.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no such item in the popup");
    }

    private void rowMenu(String name, int itemId) throws InterruptedException {
        // row() must find the name, or this throws a NullPointerException. The idle then lets the
        // popup show before pick() reads it.
        row(name).findViewById(ViewIds.jacrq_jotMklk).performClick();
        idle();
        pick(itemId);
    }

    private void toolbar(int itemId) throws InterruptedException {
        // Runs the toolbar action directly by id, without opening the overflow menu.
        list.toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void confirm(FragmentActivity activity, String tag) throws InterruptedException {
        // getDialog() is dereferenced, so the dialog with that tag must exist and have been shown.
        dialog(activity, tag).getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        idle();
    }

    private long scheduledAt() {
        // Reads the earliest alarm Robolectric's AlarmManager holds, with 0 when none is
        // scheduled.
        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        return next == null ? 0 : next.getTriggerAtMs();
    }

    private BaseFragmentChanger.StackEntry shownScreen() {
        // Opening the editor pushes an entry onto this stack, so tests check the class and
        // arguments without building the editor.
        return activity.presenter.fragmentChanger.stack.peek();
    }

    @Test
    public void theListShowsTheAlarmsUnderDateHeadersAndReloadsOnTimeChange() throws Exception {
        save("Wake", 7, 0);
        start();
        assertNotNull(row("Wake"));
        // A date header comes first, and the empty view is gone once any alarm exists.
        assertTrue(list.adapter.items.get(0) instanceof HeaderItem);
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // The second alarm is written behind the list's back. The TIME_CHANGED broadcast triggers
        // the reload, and idle() waits for it.
        save("Later", 9, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertEquals(Arrays.asList("Later", "Wake"), listedSet());
    }

    @Test
    public void withNotificationsOffABannerAsksForThem() throws Exception {
        save("Wake", 7, 0);
        // Notifications are switched off before start, so the first layout already shows the
        // banner and its header container.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start();
        assertEquals(View.VISIBLE, list.notificationBanner.getVisibility());
        assertEquals(View.VISIBLE, list.headerContainer.getVisibility());

        // Robolectric records the permission request instead of showing a system prompt, so the
        // test reads what was asked for.
        list.getView().findViewById(ViewIds.lpe_evbtzrLcyk_lccEnelmgNnpclzpkcxqnw).performClick();
        idle();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void thePlusMenuOpensTheEditorForTheChosenType() throws Exception {
        start();
        // The + button opens a popup menu, and the idle lets it show before pick() reads it.
        list.fab.performClick();
        idle();
        // The timer (type 9) is the one type the licence nag leaves alone.
        pick(ViewIds.Mtpu_kefAkwls_Tsvtt);
        // The editor entry is AlarmTabsFragment, with the chosen type in its arguments.
        assertEquals(AlarmTabsFragment.class, shownScreen().fragmentClass);
        assertEquals(9, shownScreen().arguments.getInt("com.drabedex.alarmclock.KEYWORD_AlarmType"));
    }

    @Test
    public void tappingARowOpensTheEditorWithThatAlarmOnceTheLicenceNagIsSeen() throws Exception {
        long id = save("Wake", 7, 0).rowId;
        start();
        row("Wake").performClick();
        idle();
        // The licence check refuses here: the first tap shows the store nag and opens nothing.
        assertNotNull(dialog(activity, "j"));
        assertEquals(AlarmsListFragment.class, shownScreen().fragmentClass);

        // The second tap opens the editor without an idle(), because the stack entry is pushed at
        // once. It carries the alarm's row id and type 0, the type of the every-day alarm save()
        // created.
        row("Wake").performClick();
        assertEquals(AlarmTabsFragment.class, shownScreen().fragmentClass);
        assertEquals(id, shownScreen().arguments.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"));
        assertEquals(0, shownScreen().arguments.getInt("com.drabedex.alarmclock.KEYWORD_AlarmType"));
    }

    @Test
    public void theRowCheckboxDisablesAndEnablesTheAlarmAndReschedules() throws Exception {
        BaseAlarm wake = save("Wake", 7, 0);
        start();
        CheckBox enabled = row("Wake").findViewById(ViewIds.jacrq_fpnahyj);
        // A freshly saved alarm's row starts checked.
        assertTrue(enabled.isChecked());

        enabled.performClick();
        idle();
        // The stored flags lose flag 1 once the box is unchecked, and regain it when it is checked
        // again.
        assertFalse(stored("Wake").flags.hasFlag(1));
        // With its only alarm off, AlarmManager still holds an alarm, at Long.MAX_VALUE, so
        // scheduledAt() returns that value rather than 0.
        assertEquals(Long.MAX_VALUE, scheduledAt());

        ((CheckBox) row("Wake").findViewById(ViewIds.jacrq_fpnahyj)).performClick();
        idle();
        assertTrue(stored("Wake").flags.hasFlag(1));
        // Re-enabling schedules the alarm at the snoozeTime it was saved with.
        assertEquals(wake.snoozeTime, scheduledAt());
    }

    @Test
    public void deletingFromTheRowMenuRemovesTheAlarmFromDatabaseListAndSchedule() throws Exception {
        save("Wake", 7, 0);
        BaseAlarm keep = save("Keep", 9, 0);
        start();
        // Delete asks first: nothing is removed until the positive button of the dialog tagged "n"
        // is clicked.
        rowMenu("Wake", ViewIds.vtpu_kmcelMixvMowj_divfvrAhuxd);
        idle();
        confirm(activity, "n");

        assertNull(stored("Wake"));
        assertNull(row("Wake"));
        // The list reloads without the row, and the schedule moves on to the remaining alarm's
        // time.
        assertEquals(Arrays.asList("Keep"), listedNames());
        assertEquals(keep.snoozeTime, scheduledAt());
    }

    @Test
    public void theEditorsDeleteDialogRemovesItsAlarm() throws Exception {
        long id = save("Wake", 7, 0).rowId;
        start();
        // What the editor's delete item shows: a message dialog tagged "d" with the alarm's id.
        DialogFragment confirmation = SimpleMessageDialog.newInstance("Delete", "?");
        // The id goes into the dialog's arguments bundle before show().
        confirmation.getArguments().putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", id);
        confirmation.show(activity.getSupportFragmentManager(), "d");
        idle();
        confirm(activity, "d");

        assertNull(stored("Wake"));
        // With the only alarm gone, the schedule reads Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, scheduledAt());
    }

    @Test
    public void theSelectScreenDeletesTheCheckedAlarms() throws Exception {
        save("Wake", 7, 0);
        save("Keep", 9, 0);
        start();
        // The toolbar item starts a separate activity. Robolectric only records it, so the test
        // takes the intent and builds that activity itself.
        toolbar(ViewIds.cdqlfksMrmq_jvyoctAlebnu);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProAlarmComponent.class.getName(), open.getComponent().getClassName());

        // Assigned to the field so that idle() waits on this activity's loaders too.
        select = Robolectric.buildActivity(ProAlarmComponent.class, open).setup().get();
        idle();
        RecyclerView rows = select.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        // Clicks the jacrq_egydpy view only in the row showing "Wake", leaving "Keep" alone.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), "Wake")) {
                rows.getChildAt(i).findViewById(ViewIds.jacrq_egydpy).performClick();
            }
        }
        select.deleteButton.performClick();
        idle();
        // Deletion waits for the dialog tagged "c", after which the select activity finishes.
        confirm(select, "c");

        assertNull(stored("Wake"));
        assertNotNull(stored("Keep"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void theSelectScreenShowsTheListForAlarmsAndTheEmptyViewForNone() throws Exception {
        // Both builds pass the extra "n" set to 1. With no alarms stored, the empty view shows
        // instead of the list.
        select = Robolectric.buildActivity(ProAlarmComponent.class, new Intent().putExtra("n", 1)).setup().get();
        idle();
        assertEquals(View.VISIBLE, select.emptyView.getVisibility());
        assertEquals(View.GONE, select.listView.getVisibility());

        save("Wake", 7, 0);
        // A new activity is built after saving, because the first one loaded before the alarm
        // existed.
        select = Robolectric.buildActivity(ProAlarmComponent.class, new Intent().putExtra("n", 1)).setup().get();
        idle();
        assertEquals(View.GONE, select.emptyView.getVisibility());
        assertEquals(View.VISIBLE, select.listView.getVisibility());
    }

    @Test
    public void copyFromTheRowMenuOpensTheEditorOnACopy() throws Exception {
        long id = save("Wake", 7, 0).rowId;
        start();
        rowMenu("Wake", ViewIds.vtpu_kmcelMixvMowj_cszzAyzng);
        idle();
        // Copy is refused the same way as a row tap: the first try only shows the dialog tagged
        // "j".
        assertNotNull(dialog(activity, "j"));

        rowMenu("Wake", ViewIds.vtpu_kmcelMixvMowj_cszzAyzng);
        // The second try pushes the editor with the original alarm's id and the copy flag set.
        assertEquals(AlarmTabsFragment.class, shownScreen().fragmentClass);
        assertEquals(id, shownScreen().arguments.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"));
        assertTrue(shownScreen().arguments.getBoolean("com.drabedex.alarmclock.KEYWORD_CopyAlarm"));
    }

    @Test
    public void testFromTheRowMenuRingsTheAlarmInTestMode() throws Exception {
        long id = save("Wake", 7, 0).rowId;
        start();
        // The empty loop drains the services that start() itself started, so the next recorded
        // service is the test ring.
        while (shadowOf(app).getNextStartedService() != null) {
            // The services the main screen starts itself.
        }
        rowMenu("Wake", ViewIds.vtpu_kmcelMixvMowj_clodmAkwls);

        // The test starts AlarmAlertService with test mode on and the whole alarm parcelled into
        // the intent. No idle() runs before this read, so the start happens during the item click.
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(AlarmAlertService.class.getName(), ring.getComponent().getClassName());
        assertTrue(ring.getBooleanExtra("INTENT_IsInTestMode", false));
        assertEquals(id, ((BaseAlarm) ring.getParcelableExtra("KEY_AlarmRawData")).rowId);
    }

    @Test
    public void searchShowsTheMatchingAlarmsAndAnEmptyResultShowsNoRows() throws Exception {
        save("Wake", 7, 0);
        save("Gym", 18, 0);
        start();
        // The search runs on the editor's search action. "gy" finding "Gym" shows the match
        // ignores case.
        list.searchView.getEditText().setText("gy");
        list.searchView.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("Gym"), listedNames());
        // Each submitted search adds one entry to the recent searches row.
        assertEquals(1, list.recentSearchesContainer.getChildCount());

        list.searchView.getEditText().setText("nothing like it");
        list.searchView.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // A query matching nothing leaves the adapter empty, headers included, so no row is laid
        // out.
        assertTrue(list.adapter.items.isEmpty());
        assertNull(row("Wake"));
        // Newest search first.
        assertEquals("nothing like it", ((TextView) list.recentSearchesContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void theTypeFilterAndTheNameSortOfTheToolbar() throws Exception {
        save("Wake", 7, 0);
        save("Another", 9, 0);
        // "Nap" is created through SET_ALARM, not save(), so the list holds alarms of two types
        // for the filter to tell apart.
        Intent set = new Intent("android.intent.action.SET_ALARM")
                .putExtra("android.intent.extra.alarm.MESSAGE", "Nap")
                .putExtra("android.intent.extra.alarm.HOUR", 8)
                .putExtra("android.intent.extra.alarm.MINUTES", 0);
        // create() alone is enough for the handler to store the alarm before the list starts.
        Robolectric.buildActivity(ProStartupComponent.class, set).create();
        start();
        // Three rows before filtering: the two saved alarms and "Nap".
        assertEquals(3, listedNames().size());

        // After this item only the two saved alarms remain, and the filter banner appears.
        toolbar(ViewIds.cdqlfksMrmq_yybgAacrqc_Eidnsjrl);
        assertEquals(Arrays.asList("Another", "Wake"), listedSet());
        assertEquals(View.VISIBLE, list.typeFilterLayout.getVisibility());
        // Sorting by name gives alphabetical rows under a header holding the first letter in lower
        // case, "a" for "Another".
        toolbar(ViewIds.cdqlfksMrmq_yfedAacrqc_dlNwgk);
        assertEquals(Arrays.asList("Another", "Wake"), listedNames());
        assertEquals("a", ((HeaderItem) list.adapter.items.get(0)).text);

        // The banner's close button drops the filter.
        list.getView().findViewById(ViewIds.lpe_evbtzrLcyk_svvShsgffAkwlsTlzn).performClick();
        idle();
        // Without the filter, "Nap" is back in its alphabetical place and the name order holds.
        assertEquals(Arrays.asList("Another", "Nap", "Wake"), listedNames());
        assertEquals(View.GONE, list.typeFilterLayout.getVisibility());
    }

    @Test
    public void skipNextAlarmFromTheToolbarMovesItToTheDayAfter() throws Exception {
        BaseAlarm wake = save("Wake", 7, 0);
        start();
        toolbar(ViewIds.cdqlfksMrmq_SbvzNtztAvbtz);
        // Skip-next takes effect only after the dialog tagged "aw" is confirmed.
        confirm(activity, "aw");

        long next = stored("Wake").snoozeTime;
        // The due time moves by one day, allowing an hour either way because a daylight-saving
        // change makes that day 23 or 25 hours.
        assertEquals(wake.snoozeTime + 24 * 3600 * 1000L, next, 3600 * 1000L);
        assertEquals(next, scheduledAt());
    }

    @Test
    public void skipDaysFromTheCalendarDialogSkipsThePickedDay() throws Exception {
        BaseAlarm wake = save("Wake", 7, 0);
        start();
        rowMenu("Wake", ViewIds.vtpu_kmcelMixvMowj_sosqAyzng);
        idle();
        // The row menu's skip item opens the calendar dialog tagged "m".
        AlarmCalendarDialog calendar = (AlarmCalendarDialog) dialog(activity, "m");
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(wake.snoozeTime);
        // The calendar opens on this month: pick the due day when it is in it.
        if (due.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            // The due day can be next month: on a month's last day after 07:00, the next 07:00 is
            // the 1st, so the calendar pages forward once.
            calendar.calendarView.findViewById(ViewIds.calendar_imgForward).performClick();
        }
        calendar.calendarView.getDayView(due.get(Calendar.DAY_OF_MONTH)).performClick();
        // Confirming skips the picked day, so the alarm moves to the following day's 07:00.
        confirm(activity, "m");

        long next = stored("Wake").snoozeTime;
        assertEquals(wake.snoozeTime + 24 * 3600 * 1000L, next, 3600 * 1000L);
        assertEquals(next, scheduledAt());
    }

    @Test
    public void setAlarmFromAnotherAppCreatesSavesAndSchedulesIt() throws Exception {
        // The action, category and extras follow the platform's AlarmClock SET_ALARM contract.
        // resolveActivity then checks that the manifest routes it to ProStartupComponent.
        Intent set = new Intent("android.intent.action.SET_ALARM")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("android.intent.extra.alarm.MESSAGE", "Nap")
                .putExtra("android.intent.extra.alarm.HOUR", 6)
                .putExtra("android.intent.extra.alarm.MINUTES", 45);
        assertEquals(ProStartupComponent.class.getName(),
                app.getPackageManager().resolveActivity(set, 0).activityInfo.name);
        // create() alone makes the handler store and schedule the alarm.
        ProStartupComponent handler = Robolectric.buildActivity(ProStartupComponent.class, set).create().get();

        BaseAlarm nap = stored("Nap");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(nap.time);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // The stored time is the next 06:45, so it lies in the future even when the test runs
        // after 06:45.
        assertTrue(nap.time > System.currentTimeMillis());
        assertEquals(nap.snoozeTime, scheduledAt());
        // The handler starts ProListComponent and finishes, keeping no screen of its own.
        assertEquals(ProListComponent.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handler.isFinishing());

        // With DAYS the alarm repeats on those week days (Calendar numbering: 2 = Monday).
        set.putExtra("android.intent.extra.alarm.MESSAGE", "Gym")
                .putIntegerArrayListExtra("android.intent.extra.alarm.DAYS", new ArrayList<>(Arrays.asList(Calendar.MONDAY)));
        // The intent is reused with a new name. DAYS set to Monday makes the next time fall on a
        // Monday.
        Robolectric.buildActivity(ProStartupComponent.class, set).create();
        BaseAlarm gym = stored("Gym");
        at.setTimeInMillis(gym.time);
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void aOneTimeAlarmFromAnotherAppKeepsItsDateOnceTheListHasStarted() throws Exception {
        Robolectric.buildActivity(ProStartupComponent.class, new Intent("android.intent.action.SET_ALARM")
                .putExtra("android.intent.extra.alarm.MESSAGE", "Nap")
                .putExtra("android.intent.extra.alarm.HOUR", 6)
                .putExtra("android.intent.extra.alarm.MINUTES", 45)).create();
        long time = stored("Nap").time;
        start();

        BaseAlarm nap = stored("Nap");
        // SET_ALARM without DAYS stores type 10, where save() stores type 0.
        assertEquals(10, nap.type);
        // Starting the list must not move the one-time date: the next time computed from now still
        // equals the time stored before start().
        assertEquals(time, nap.calculateNextTime(System.currentTimeMillis(), app, false));
    }
}
