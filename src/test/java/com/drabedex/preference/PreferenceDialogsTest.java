/*
 * Hosts one custom preference view at a time as the entire content of a bare AppCompatActivity and
 * drives it the way a user would. The result is then read from the default SharedPreferences under
 * the key the test assigned. setUp applies a Material 3 theme before setup so the material pickers
 * and dialogs can inflate. host sets the key and content view. openByTap and press tap the row or
 * a dialog button, drain the main looper and assert whether the dialog is showing. Dialog kinds
 * commit on the positive button, and the edit-text and calendar cases show the negative button
 * leaving the value as it was. Toggle and switch rows commit on the row tap itself.
 */
package com.drabedex.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.drabedex.preference.v3.DialogPreference;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.drabedex.preference.v3.SeekBarPreference;
import com.drabedex.preference.v3.TimerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each preference kind the pages use: a tap opens its dialog, the value taken is kept under the key. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {
    private AppCompatActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before it is started, so it applies when setup inflates
        // the window.
        controller.get().setTheme(com.google.android.material.R.style.Theme_Material3_Light_NoActionBar);
        activity = controller.setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private <P extends Preference> P host(P preference, String key) {
        preference.setKey(key);
        // The preference becomes the whole content view, so its outerContainer is attached and can
        // take clicks.
        activity.setContentView(preference);
        return preference;
    }

    private void openByTap(DialogPreference preference) {
        preference.outerContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog test passes through here, so a tap that opens no dialog stops the test at
        // once.
        assertTrue(preference.dialog.isShowing());
    }

    private void press(DialogPreference preference, boolean positive) {
        (positive ? preference.dialog.views.positiveButton : preference.dialog.views.negativeButton).performClick();
        // After either button, the dialog is expected to be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preference.dialog.isShowing());
    }

    @Test
    public void editTextKeepsTypedTextAndCancelLeavesIt() {
        EditTextPreference preference = host(new EditTextPreference(activity, null), "name");
        openByTap(preference);
        ((EditText) preference.dialog.customViewResolved.findViewById(app.res.ids.ViewIds.prfEditText_txt)).setText("Wake up");
        // The text is typed into the dialog's EditText, found by id, and the positive button
        // commits it.
        press(preference, true);
        assertEquals("Wake up", prefs.getString("name", null));

        openByTap(preference);
        // The second edit goes through getEditText, and the negative button must keep "Wake up".
        preference.getEditText().setText("Other");
        press(preference, false);
        assertEquals("Wake up", prefs.getString("name", null));
    }

    @Test
    public void listStoresTheTappedEntryValue() {
        ListPreference preference = new ListPreference(activity, null);
        preference.setEntries(new CharSequence[] {"One", "Two", "Three"});
        preference.setEntryValues(new CharSequence[] {"1", "2", "3"});
        host(preference, "list");
        openByTap(preference);
        RecyclerView list = preference.dialog.customViewResolved.findViewById(app.res.ids.ViewIds.cxPref_lstRecycler);
        // The RecyclerView creates its view holders only after a measure and layout pass; 1000 by
        // 1000 pixels leaves room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Tapping row 1 closes the dialog without any button press. It stores the entry value "2"
        // and makes "Two" the summary.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preference.dialog.isShowing());
        assertEquals("2", prefs.getString("list", null));
        assertEquals("Two", preference.getSummary());
    }

    @Test
    public void daysOfWeekStoresTheCheckedDays() {
        DaysOfWeekPreference preference = host(new DaysOfWeekPreference(activity), "days");
        openByTap(preference);
        ListView list = preference.dialog.customViewResolved.findViewById(android.R.id.list);
        // The adapter's view for row 0 is built and clicked directly, which checks the first day.
        list.getAdapter().getView(0, null, list).performClick();
        // The expected int is the daysMask of a WeekdaySet with only the first flag set and the
        // same false second argument.
        press(preference, true);
        assertEquals(new time.WeekdaySet(new boolean[] {true, false, false, false, false, false, false}, false).daysMask,
                prefs.getInt("days", -1));
    }

    @Test
    public void seekBarStoresThePosition() {
        SeekBarPreference preference = host(new SeekBarPreference(activity, null), "volume");
        openByTap(preference);
        // The position starts at 0 and each tap on addButton raises it by one, so two taps store
        // 2.
        preference.getSeekBar().addButton.performClick();
        preference.getSeekBar().addButton.performClick();
        press(preference, true);
        assertEquals(2, prefs.getInt("volume", -1));
    }

    @Test
    public void timerStoresTheDuration() {
        TimerPreference preference = host(new TimerPreference(activity, null), "snooze");
        openByTap(preference);
        preference.timer.minutePicker.setValue(7);
        preference.timer.secondPicker.setValue(30);
        press(preference, true);
        // The duration is stored in milliseconds: 7 × 60000 + 30000 = 450000.
        assertEquals(7 * 60_000L + 30_000L, prefs.getLong("snooze", -1));
    }

    @Test
    public void toggleRowTapFlipsAndStoresTheValue() {
        TogglePreference preference = host(new TogglePreference(activity, null), "vibrate");
        boolean before = preference.isChecked();
        // The row tap alone flips and stores the value; no dialog is involved.
        preference.outerContainer.performClick();
        // before is the default, so a key that was never written reads as unchanged and fails the
        // check.
        assertEquals(!before, prefs.getBoolean("vibrate", before));
        assertEquals(!before, preference.isChecked());

        // An interceptor that takes the tap vetoes the change.
        preference.setOnPreferenceClickListener(p -> true);
        // The listener returns true and so consumes the tap, leaving both value and stored state
        // as they were after the first tap.
        preference.outerContainer.performClick();
        assertEquals(!before, prefs.getBoolean("vibrate", before));
        assertEquals(!before, preference.isChecked());
    }

    @Test
    public void numberPickerStoresIntegerAndDecimal() {
        NumberPickerPreference preference = host(new NumberPickerPreference(activity, null), "count");
        openByTap(preference);
        ((NumberPicker) preference.dialog.customViewResolved.findViewById(com.drabedex.alarmclock.pro.R.id.prfNumberPicker_pckNumber)).setValue(14);
        // The integer part is stored under the key itself and the decimal part under the key plus
        // "_p".
        preference.decimalPicker.setValue(5);
        press(preference, true);
        assertEquals(14, prefs.getInt("count", -1));
        assertEquals(5, prefs.getInt("count_p", -1));
    }

    @Test
    @Config(application = com.drabedex.alarmclock.application.AlarmClockApplication.class)
    public void weekInMonthStoresOrdinalTimesSevenPlusDay() {
        // Configured by hand: three ordinal labels for the hour spinner, long weekday names for
        // the minute spinner, its own dialog layout, and itself as build listener.
        preference.DayTimePreference preference = new preference.DayTimePreference(activity, null);
        preference.hourLabels = new String[] {"first", "second", "third"};
        preference.minuteLabels = time.WeekdaySet.getLongWeekdayNames(false);
        preference.setDialogLayoutResource(com.drabedex.alarmclock.pro.R.layout.lpe_tbfhrqahiv_njnuojgfgxhjguegr);
        preference.setDialogBuildListener(preference);
        host(preference, "bp");
        openByTap(preference);
        // The stored value is ordinal × 7 + day, so ordinal 0 and day 4 give 0 × 7 + 4 = 4.
        preference.hourSpinner.setSelection(0);
        preference.minuteSpinner.setSelection(4);
        press(preference, true);
        assertEquals(4, prefs.getInt("bp", -1));
    }

    private void pressPickerButton(String tag, int buttonId) {
        // The material picker is a DialogFragment that is added when the looper runs, so the
        // looper is drained before the tag lookup and again after the button tap.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.requireDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void materialTimeRowStoresHourAndMinutes() {
        TimePreferenceV2 preference = host(new TimePreferenceV2(activity, null), "alarm");
        preference.setHour(6);
        preference.setMinutes(45);
        preference.outerContainer.performClick();
        pressPickerButton("TIMEPICKER_TAG", com.google.android.material.R.id.material_timepicker_ok_button);
        // Hour and minutes are stored under the key with "_hour_" and "_minutes_" appended.
        assertEquals(6, prefs.getInt("alarm_hour_", -1));
        assertEquals(45, prefs.getInt("alarm_minutes_", -1));
    }

    @Test
    public void materialDateRowTakesThePickedDate() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // A default zone west of UTC makes a date handled in the wrong zone land on another day.
        // The previous zone is restored before asserting.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        DatePreferenceV2 preference = host(new DatePreferenceV2(activity, null), "bt");
        long date = 1_900_000_000_000L;
        preference.setDate(date);
        preference.outerContainer.performClick();
        pressPickerButton("DATEPICKER_TAG", com.google.android.material.R.id.confirm_button);
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.setTimeInMillis(preference.getDate());
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.setTimeInMillis(date);
        java.util.TimeZone.setDefault(zone);
        // Only the day of year is compared, so the time of day the picked value carries does not
        // count.
        assertEquals(expected.get(java.util.Calendar.DAY_OF_YEAR), picked.get(java.util.Calendar.DAY_OF_YEAR));
    }

    /** Measures and lays the dialog's content out at a phone's width, so the wheels have their rows. */
    private static void layOut(android.view.View content) {
        // Exactly 1080 px wide with unbounded height, so the content takes its full natural height
        // and the wheels get their rows.
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Test
    public void wheelTimeStoresHourAndMinutes() {
        com.drabedex.preference.v3.TimePreference preference = host(new com.drabedex.preference.v3.TimePreference(activity, null), "tv");
        openByTap(preference);
        preference.timePicker.setHour(18);
        layOut(preference.dialog.customViewResolved);
        // A tap in the middle of the minute wheel starts typed input; the keyboard fills it.
        com.drabedex.ui.picker.number.NumberPicker minutes = preference.timePicker.minutePicker;
        // The touch lands on the centre of the wheel, where the selected value sits.
        float x = minutes.getWidth() / 2f, y = minutes.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart count as a tap, not a drag.
        minutes.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        minutes.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.view.ViewGroup keyboard = preference.timePicker.keyboard;
        // Keyboard children 1 and 4 are tapped in turn, after which the wheel reads 25.
        keyboard.getChildAt(1).performClick();
        keyboard.getChildAt(4).performClick();
        assertEquals(Integer.valueOf(25), minutes.getValue());
        press(preference, true);
        assertEquals(18, prefs.getInt("tv_hour_", -1));
        assertEquals(25, prefs.getInt("tv_minutes_", -1));
    }

    @Test
    public void shortWheelDragScrollsInsteadOfTyping() {
        com.drabedex.preference.v3.TimePreference preference = host(new com.drabedex.preference.v3.TimePreference(activity, null), "tv");
        openByTap(preference);
        preference.timePicker.setMinutes(10);
        layOut(preference.dialog.customViewResolved);
        // Dragged up by one row and a pixel: the wheel moves on to the next minute.
        com.drabedex.ui.picker.number.NumberPicker minutes = preference.timePicker.minutePicker;
        // up lies one element height plus one pixel above the centre, just past a row boundary, so
        // the wheel advances one row from 10 to 11.
        float x = minutes.getWidth() / 2f, y = minutes.getHeight() / 2f, up = y - minutes.getElementHeight() - 1;
        minutes.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        minutes.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, up, 0));
        minutes.onTouchEvent(android.view.MotionEvent.obtain(0, 15, android.view.MotionEvent.ACTION_UP, x, up, 0));
        assertEquals(Integer.valueOf(11), minutes.getValue());
        // Released at speed, it flings on past the dragged row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(minutes.getValue() > 11);
    }

    @Test
    public void sunriseStoresPlaceAndEvent() {
        com.drabedex.preference.v3.SunriseSunsetPreference preference =
                host(new com.drabedex.preference.v3.SunriseSunsetPreference(activity, null), "bh");
        // With a fixed date and a typed place, the event times can be computed, so the second
        // radio button's label shows a time containing a colon.
        preference.setCalendar(new java.util.GregorianCalendar(2026, java.util.Calendar.JUNE, 21));
        openByTap(preference);
        preference.latitudeEdit.setText("52.23");
        preference.longitudeEdit.setText("21.01");
        assertTrue(preference.radioButtons[1].getText().toString().contains(":"));
        preference.radioButtons[1].performClick();
        press(preference, true);
        assertEquals(1, prefs.getInt("bh_option_", -1));
        // Coordinates are stored as the raw long bits of the double, read back with
        // longBitsToDouble and compared within 1e-9.
        assertEquals(52.23, Double.longBitsToDouble(prefs.getLong("bh_latitude_", 0)), 1e-9);
        assertEquals(21.01, Double.longBitsToDouble(prefs.getLong("bh_longitude_", 0)), 1e-9);
    }

    @Test
    public void calendarTakesTappedDaysAndRepeatsThem() {
        com.drabedex.preference.v3.CalendarPreference preference = host(new com.drabedex.preference.v3.CalendarPreference(activity), "days");
        preference.setSelectableDay(new calendar.filter.DefaultDayFilter());
        // calendarModeValue is set before opening; with 2, the asserts below show a tapped day
        // marking later days as repeated.
        preference.calendarModeValue = 2;
        openByTap(preference);
        com.drabedex.preference.calendar.CalendarView view = preference.calendarView;
        // Next month, so every day of it lies after today.
        view.findViewById(app.res.ids.ViewIds.calendar_imgForward).performClick();
        // Cell 9 is tapped; cell 11, two cells later, is then marked repeated, yet only the tapped
        // day is returned as selected.
        view.getCalendarDays()[9].performClick();
        calendar.grid.CalendarDay tenth = (calendar.grid.CalendarDay) view.getCalendarDays()[9].getTag();
        calendar.grid.CalendarDay twelfth = (calendar.grid.CalendarDay) view.getCalendarDays()[11].getTag();
        assertTrue(tenth.selected);
        assertTrue(twelfth.repeated);
        press(preference, true);
        assertEquals(1, preference.getSelectedDays().length);
        assertEquals(tenth.timeInMillis, preference.getSelectedDays()[0]);

        openByTap(preference);
        // Another day tapped and then cancelled leaves the single selected day unchanged.
        view.getCalendarDays()[14].performClick();
        press(preference, false);
        assertEquals(1, preference.getSelectedDays().length);
    }

    @Test
    public void switchRowTapFlipsAndStoresTheValue() {
        SwitchPreference preference = host(new SwitchPreference(activity, null), "enabled");
        boolean before = preference.isChecked();
        preference.outerContainer.performClick();
        assertEquals(!before, prefs.getBoolean("enabled", before));
        assertEquals(!before, preference.isChecked());
    }

    @Test
    public void yesNoHandsTheAnswerToItsListener() {
        com.drabedex.preference.v3.YesNoPreference preference = host(new com.drabedex.preference.v3.YesNoPreference(activity, null), "restore");
        boolean[] answer = new boolean[1];
        // The listener receives the button's answer, true for positive, when the dialog closes.
        preference.setOnDialogClosedListener(positive -> answer[0] = positive);
        openByTap(preference);
        press(preference, true);
        assertTrue(answer[0]);
    }
}
