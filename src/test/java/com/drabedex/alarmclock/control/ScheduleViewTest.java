/*
 * Builds a fresh install with three alarms and checks the schedule screen's 30-day list, its month
 * grid and its day dialog against an independent model of when those alarms ring. ringsOn is that
 * model, day() builds the local dates it uses, and openSchedule seeds the alarms and opens the
 * screen through the list's menu. The grid and the dialog draw their text onto a canvas, so Texts
 * records each drawText call with its position, and cells maps those positions back to the 42 grid
 * cells. Taps are synthetic, and the main looper is idled after each so posted work runs before
 * the asserts.
 */
package com.drabedex.alarmclock.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import alarm.db.AlarmDao;
import app.alarm.ui.AlarmDateDialogFragment;
import app.alarm2.AlarmFactory;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.alarmclock.fragment.ScheduleViewFragment;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Screen 33, opened from the alarm list: the 30-day schedule list, the month grid and the day
 * dialog, for the seeded working-days alarm (renamed "Work", 08:00 Mon-Fri), a monthly alarm "Rent"
 * (06:15, first ring in 5 days) and a dates alarm "Dentist" (09:00 in 2, 9 and 40 days).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ScheduleViewTest {

    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    /**
     * Locale.US keeps the digits and separators fixed whatever the default locale is.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /** Midnight today plus the given days, at the given time. */
    private static Calendar day(int plusDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days are added at midnight and the time is set afterwards, so a summer-time switch in
        // between does not shift the hour.
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares the local calendar day only and ignores the time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The rings of the three alarms on the day of c, in time order, as "HH:mm name". */
    private static List<String> ringsOn(Calendar c) {
        List<String> rings = new ArrayList<>();
        for (int months = 0; months < 7; months++) {
            // Each month count is added to the first ring, not to the previous month's ring, so
            // Calendar.add clamps a late day only in short months. Seven months cover every date
            // these tests check.
            Calendar rent = day(5, 6, 15);
            rent.add(Calendar.MONTH, months);
            if (sameDay(rent, c)) {
                rings.add("06:15 Rent");
            }
        }
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // The seeded alarm, renamed Work, rings Monday to Friday at 08:00.
        if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
            rings.add("08:00 Work");
        }
        for (int plus : new int[]{2, 9, 40}) {
            // Names are added in ring-time order, 06:15, 08:00 and 09:00, which is the order the
            // screen must show.
            if (sameDay(day(plus, 9, 0), c)) {
                rings.add("09:00 Dentist");
            }
        }
        return rings;
    }

    /** Each test starts from a fresh install, whatever database an earlier test left open. */
    private FragmentActivity openSchedule() throws Exception {
        // Starts with a fresh database seeded with the working-days alarm; the launcher's next
        // started activity is the main screen's intent.
        FragmentActivity launcher = AppStart.launcherAfterEula();
        Intent main = Shadows.shadowOf(launcher).getNextStartedActivity();

        AlarmDao dao = new AlarmDao(launcher);
        // After a fresh start the seeded alarm is the only stored one.
        BaseAlarm work = dao.getAlarms().get(0);
        work.description = "Work";
        dao.updateAlarm(work);
        // Rent's anchor is its first ring, 5 days ahead, with a one-month repeat stored as the
        // encoded database value.
        BaseAlarm rent = AlarmFactory.createNewAlarm(7, launcher);
        rent.description = "Rent";
        rent.hour = 6;
        rent.minute = 15;
        rent.intervalData = new RepeatValue(RepeatValue.IntervalType.MONTHLY, 1).getDatabaseRepeatValue();
        rent.setSecondaryDataFrom(new CyclicAlarmData(new long[]{day(5, 6, 15).getTimeInMillis()}));
        dao.createAlarm(rent);
        BaseAlarm dentist = AlarmFactory.createNewAlarm(8, launcher);
        dentist.description = "Dentist";
        dentist.hour = 9;
        dentist.minute = 0;
        // The dentist alarm rings only at these three instants.
        dentist.setSecondaryDataFrom(new AnyAlarmData(new long[]{
                day(2, 9, 0).getTimeInMillis(), day(9, 9, 0).getTimeInMillis(), day(40, 9, 0).getTimeInMillis()}));
        dao.createAlarm(dentist);

        // The alarms are saved before the main screen is built, so its list loads all three.
        FragmentActivity screen = Robolectric.buildActivity(ProNoBannerActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        // The list's own toolbar item for the schedule, which its menu preparation always hides.
        AlarmsListFragment list = (AlarmsListFragment) screen.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        list.toolbar.getMenu().performIdentifierAction(ViewIds.cdqlfksMrmq_gcnbvhCapoofnq, 0);
        ShadowLooper.idleMainLooper();
        // The schedule fragment now fills fragment_container, which schedule() reads.
        return screen;
    }

    private static ScheduleViewFragment schedule(FragmentActivity screen) {
        return (ScheduleViewFragment) screen.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /** Each text the view draws, with the point it is drawn at. */
    private static final class Texts extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<float[]> points = new ArrayList<>();

        Texts(View view) {
            // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
            // gets a 1x1 canvas.
            super(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
            // Drawing happens in the constructor, so texts and points are complete when it
            // returns.
            view.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            points.add(new float[]{x, y});
        }
    }

    @Test
    public void listShowsTheNext30DaysOfRingsInOrder() throws Exception {
        FragmentActivity screen = openSchedule();
        AlarmScheduleCalendarView view = (AlarmScheduleCalendarView) schedule(screen).scheduleView;
        assertEquals(View.VISIBLE, view.getVisibility());

        List<String> expected = new ArrayList<>();
        for (int plus = 0; plus < 30; plus++) {
            Calendar c = day(plus, 0, 0);
            List<String> rings = ringsOn(c);
            if (!rings.isEmpty()) {
                // Each day with rings gets a header formatted at midnight, "yyyy-MM-dd 00:00";
                // days without rings get none.
                expected.add(FORMAT.format(c.getTime()));
                for (String ring : rings) {
                    // substring(0, 11) keeps the date and the space after it, so a ring reads like
                    // "yyyy-MM-dd 08:00 Work".
                    expected.add(FORMAT.format(c.getTime()).substring(0, 11) + ring);
                }
            }
        }
        List<String> shown = new ArrayList<>();
        for (Object item : view.adapter.items) {
            // Long items are day headers in epoch milliseconds, which SimpleDateFormat.format
            // accepts as a Number; all other items are ring occurrences.
            if (item instanceof Long) {
                shown.add(FORMAT.format(item));
            } else {
                AlarmScheduleCalendarView.AlarmOccurrence ring = (AlarmScheduleCalendarView.AlarmOccurrence) item;
                shown.add(FORMAT.format(ring.time) + " " + ring.alarm.description);
            }
        }
        assertEquals(expected, shown);
        // expected.get(1) is the first ring of the first ring day; substring(17) drops "yyyy-MM-dd
        // HH:mm " (17 characters) to leave the name shown in row 1 of the list.
        assertEquals(expected.get(1).substring(17),
                ((TextView) view.getChildAt(1).findViewById(ViewIds.cmvApksoMdomgxr)).getText().toString());
    }

    /** Each grid cell's number followed by the names on its pills. */
    private static String[] cells(AlarmCalendarView grid) {
        Texts drawn = new Texts(grid);
        // Six rows of seven days.
        String[] cells = new String[42];
        for (int i = 0; i < drawn.texts.size(); i++) {
            // The title and the weekday labels lie above the grid rows, give y <= 0 and are
            // skipped.
            float y = drawn.points.get(i)[1] - grid.headerHeight - grid.weekdayHeight;
            if (y > 0) {
                // The row comes from the height and the column from the width, e.g. a text at 2.5
                // cell heights and 3.5 cell widths lands in cell 2 * 7 + 3 = 17.
                int cell = (int) (y / grid.cellHeight) * 7 + (int) (drawn.points.get(i)[0] / grid.cellWidth);
                // Texts of one cell are joined in drawing order: the day number, then its pill
                // names, like "12 Work Dentist".
                cells[cell] = cells[cell] == null ? drawn.texts.get(i) : cells[cell] + " " + drawn.texts.get(i);
            }
        }
        return cells;
    }

    /** The date of the first cell of the grid showing the month of c. */
    private static Calendar firstCell(String[] cells, Calendar c) {
        Calendar date = (Calendar) c.clone();
        date.set(Calendar.DAY_OF_MONTH, 1);
        // The trailing space makes the day number match whole: day 2 looks for "2 ", which "28
        // Work " does not start with, while a bare "28" still matches once the space is added.
        while (!(cells[0] + " ").startsWith(date.get(Calendar.DAY_OF_MONTH) + " ")) {
            // Steps back from the 1st into the previous month until the day matches the first
            // cell; a grid that starts on the 1st takes no step.
            date.add(Calendar.DAY_OF_MONTH, -1);
        }
        return date;
    }

    private static void tap(AlarmCalendarView grid, float x, float y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at one point make a tap; idling lets any follow-up work run before the
        // next check.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the day's cell and returns the rings that the day dialog's timeline lists. */
    private static List<String> tapDay(FragmentActivity screen, AlarmCalendarView grid, Calendar first, Calendar day) {
        // Rounding absorbs the hour lost or gained at a summer-time switch, e.g. 24.96 days
        // becomes 25.
        int cell = Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / 86_400_000f);
        // Aims at the centre of the cell, column cell % 7 and row cell / 7, below the header and
        // weekday rows.
        tap(grid, (cell % 7 + 0.5f) * grid.cellWidth, grid.headerHeight + grid.weekdayHeight + (cell / 7 + 0.5f) * grid.cellHeight);
        AlarmDateDialogFragment dialog = (AlarmDateDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("day_view");
        assertTrue(dialog.getDialog().isShowing());
        View timeline = ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(0);
        List<String> listed = new ArrayList<>();
        for (String text : new Texts(timeline).texts) {
            if (text.contains(" - ")) {
                // Ring labels hold " - " between the time and the name; replacing it with a space
                // gives the "HH:mm name" form that ringsOn uses.
                listed.add(text.replace(" - ", " "));
            }
        }
        // Dismissed so the next tap opens a new dialog under the same tag.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        return listed;
    }

    private static AlarmCalendarView grid(FragmentActivity screen) {
        // This menu item switches the schedule screen to the month grid.
        Shadows.shadowOf(screen).clickMenuItem(ViewIds.jrvisx_vbfcfk_isnl);
        ShadowLooper.idleMainLooper();
        AlarmCalendarView grid = (AlarmCalendarView) schedule(screen).monthView;
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid;
    }

    private static String title(AlarmCalendarView grid) {
        // The title is the first text the grid draws.
        return new Texts(grid).texts.get(0);
    }

    @Test
    public void monthGridMarksTheRingDaysAndADayTapListsItsRings() throws Exception {
        FragmentActivity screen = openSchedule();
        AlarmCalendarView grid = grid(screen);
        String[] cells = cells(grid);
        // This is the grid of the current month, so its first cell lies on or before the 1st.
        Calendar first = firstCell(cells, day(0, 0, 0));
        Calendar date = (Calendar) first.clone();
        for (String cell : cells) {
            StringBuilder expected = new StringBuilder().append(date.get(Calendar.DAY_OF_MONTH));
            for (String ring : ringsOn(date)) {
                // substring(5) drops "HH:mm" but keeps the leading space, matching how cells joins
                // texts.
                expected.append(ring.substring(5));
            }
            assertEquals(expected.toString(), cell);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar rentDay = day(5, 0, 0);
        // The Rent day has a ring of its own, so the dialog must list it along with any Work or
        // Dentist ring on that day.
        assertEquals(ringsOn(rentDay), tapDay(screen, grid, first, rentDay));
    }

    @Test
    public void pagingNeverGoesBeforeThisMonthAndEachPagedMonthListsItsRings() throws Exception {
        FragmentActivity screen = openSchedule();
        AlarmCalendarView grid = grid(screen);
        Calendar month = day(0, 0, 0);
        month.set(Calendar.DAY_OF_MONTH, 1);
        String thisMonth = title(grid);
        assertEquals(DateFormat.format("MMM yyyy", month).toString(), thisMonth);
        // Paging back from the current month has no effect.
        tap(grid, grid.previousButtonRect.centerX(), grid.previousButtonRect.centerY());
        assertEquals(thisMonth, title(grid));

        // Two months on, past the three months cached when the screen opened.
        tap(grid, grid.nextButtonRect.centerX(), grid.nextButtonRect.centerY());
        tap(grid, grid.nextButtonRect.centerX(), grid.nextButtonRect.centerY());
        month.add(Calendar.MONTH, 2);
        assertEquals(DateFormat.format("MMM yyyy", month).toString(), title(grid));
        Calendar monday = (Calendar) month.clone();
        // The first Monday of the paged month always has the Work ring, so the dialog has
        // something to list.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(ringsOn(monday), tapDay(screen, grid, firstCell(cells(grid), month), monday));

        // The title opens a date picker; the picked month is shown.
        tap(grid, grid.titleRect.centerX(), grid.titleRect.centerY());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        month.add(Calendar.MONTH, 3);
        // The picker is set to the 1st, five months past the current month; only the month is
        // checked.
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DateFormat.format("MMM yyyy", month).toString(), title(grid));
    }
}
