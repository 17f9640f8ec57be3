package com.drabedex.alarmclock.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import alarm.db.AbstractDao;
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
import com.drabedex.alarmclock.pro.ProListComponent;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Screen 33, opened from the alarm list: the 30-day schedule list, the month grid and the day
 * dialog, for the seeded working-days alarm (renamed "Work", 08:00 Mon-Fri), a monthly alarm "Rent"
 * (06:15, first ring in 5 days) and a dates alarm "Dentist" (09:00 in 2, 9 and 40 days).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ScheduleViewTest {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /** Midnight today plus the given days, at the given time. */
    private static Calendar day(int plusDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The rings of the three alarms on the day of c, in time order, as "HH:mm name". */
    private static List<String> ringsOn(Calendar c) {
        List<String> rings = new ArrayList<>();
        Calendar rent = day(5, 6, 15);
        while (rent.before(c) && !sameDay(rent, c)) {
            rent.add(Calendar.MONTH, 1);
        }
        if (sameDay(rent, c)) {
            rings.add("06:15 Rent");
        }
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
            rings.add("08:00 Work");
        }
        for (int plus : new int[]{2, 9, 40}) {
            if (sameDay(day(plus, 9, 0), c)) {
                rings.add("09:00 Dentist");
            }
        }
        return rings;
    }

    @After
    public void closeDatabase() {
        if (AbstractDao.database != null) {
            AbstractDao.database.close();
            AbstractDao.database = null;
        }
    }

    private FragmentActivity openSchedule() throws Exception {
        Activity launcher = Robolectric.buildActivity(ProListComponent.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment eula = (DialogFragment) ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentByTag("eula");
        eula.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = Shadows.shadowOf(launcher).getNextStartedActivity();

        AlarmDao dao = new AlarmDao(launcher);
        BaseAlarm work = dao.getAlarms().get(0);
        work.description = "Work";
        dao.updateAlarm(work);
        BaseAlarm rent = AlarmFactory.createNewAlarm(7, (FragmentActivity) launcher);
        rent.description = "Rent";
        rent.hour = 6;
        rent.minute = 15;
        rent.intervalData = new RepeatValue(RepeatValue.IntervalType.MONTHLY, 1).getDatabaseRepeatValue();
        rent.setSecondaryDataFrom(new CyclicAlarmData(new long[]{day(5, 6, 15).getTimeInMillis()}));
        dao.createAlarm(rent);
        BaseAlarm dentist = AlarmFactory.createNewAlarm(8, (FragmentActivity) launcher);
        dentist.description = "Dentist";
        dentist.hour = 9;
        dentist.minute = 0;
        dentist.setSecondaryDataFrom(new AnyAlarmData(new long[]{
                day(2, 9, 0).getTimeInMillis(), day(9, 9, 0).getTimeInMillis(), day(40, 9, 0).getTimeInMillis()}));
        dao.createAlarm(dentist);

        FragmentActivity screen = Robolectric.buildActivity(ProNoBannerActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        // The list's own toolbar item for the schedule, which its menu preparation always hides.
        AlarmsListFragment list = (AlarmsListFragment) screen.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        list.toolbar.getMenu().performIdentifierAction(ViewIds.cdqlfksMrmq_gcnbvhCapoofnq, 0);
        ShadowLooper.idleMainLooper();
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
            super(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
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
                expected.add(FORMAT.format(c.getTime()));
                for (String ring : rings) {
                    expected.add(FORMAT.format(c.getTime()).substring(0, 11) + ring);
                }
            }
        }
        List<String> shown = new ArrayList<>();
        for (Object item : view.adapter.items) {
            if (item instanceof Long) {
                shown.add(FORMAT.format(item));
            } else {
                AlarmScheduleCalendarView.AlarmOccurrence ring = (AlarmScheduleCalendarView.AlarmOccurrence) item;
                shown.add(FORMAT.format(ring.time) + " " + ring.alarm.description);
            }
        }
        assertEquals(expected, shown);
        String first = expected.get(1);
        assertEquals(first.substring(first.indexOf(' ', 11) + 1),
                ((TextView) view.getChildAt(1).findViewById(ViewIds.cmvApksoMdomgxr)).getText().toString());
    }

    @Test
    public void monthGridMarksTheRingDaysAndADayTapListsItsRings() throws Exception {
        FragmentActivity screen = openSchedule();
        Shadows.shadowOf(screen).clickMenuItem(ViewIds.jrvisx_vbfcfk_isnl);
        ShadowLooper.idleMainLooper();
        AlarmCalendarView grid = (AlarmCalendarView) schedule(screen).monthView;
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Each cell's number followed by the names on its pills, cell by cell.
        Texts drawn = new Texts(grid);
        String[] cells = new String[42];
        for (int i = 0; i < drawn.texts.size(); i++) {
            float y = drawn.points.get(i)[1] - grid.headerHeight - grid.weekdayHeight;
            if (y > 0) {
                int cell = (int) (y / grid.cellHeight) * 7 + (int) (drawn.points.get(i)[0] / grid.cellWidth);
                cells[cell] = cells[cell] == null ? drawn.texts.get(i) : cells[cell] + " " + drawn.texts.get(i);
            }
        }
        Calendar date = day(0, 0, 0);
        date.set(Calendar.DAY_OF_MONTH, 1);
        while (!cells[0].equals(String.valueOf(date.get(Calendar.DAY_OF_MONTH)))
                && !cells[0].startsWith(date.get(Calendar.DAY_OF_MONTH) + " ")) {
            date.add(Calendar.DAY_OF_MONTH, -1);
        }
        long firstCell = date.getTimeInMillis();
        for (String cell : cells) {
            StringBuilder expected = new StringBuilder().append(date.get(Calendar.DAY_OF_MONTH));
            for (String ring : ringsOn(date)) {
                expected.append(ring.substring(5));
            }
            assertEquals(expected.toString(), cell);
            date.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A tap on the Rent day opens that day's dialog, whose timeline lists the day's rings.
        Calendar rentDay = day(5, 0, 0);
        int cell = Math.round((rentDay.getTimeInMillis() - firstCell) / 86_400_000f);
        float x = (cell % 7 + 0.5f) * grid.cellWidth;
        float y = grid.headerHeight + grid.weekdayHeight + (cell / 7 + 0.5f) * grid.cellHeight;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        AlarmDateDialogFragment dialog = (AlarmDateDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("day_view");
        assertTrue(dialog.getDialog().isShowing());
        View timeline = ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(0);
        List<String> listed = new ArrayList<>();
        for (String text : new Texts(timeline).texts) {
            if (text.contains(" - ")) {
                listed.add(text.replace(" - ", " "));
            }
        }
        assertEquals(ringsOn(rentDay), listed);
    }
}
