/*
 * Takes the date picked in a date picker and moves the given calendar view to that year and month,
 * then has it recompute its occurrences and redraw. Any month before the current one is replaced
 * by the current month, and the picked day of month is ignored.
 */
package app.alarm.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drabedex.alarmclock.control.AlarmCalendarView;

import java.util.Calendar;

public final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AlarmCalendarView calendarView;

    public CalendarDateSetListener(AlarmCalendarView view) {
        this.calendarView = view;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        AlarmCalendarView view = this.calendarView;
        Calendar calendar = Calendar.getInstance();
        // Fields 1 and 2 are Calendar.YEAR and the zero-based Calendar.MONTH.
        int currentYear = calendar.get(1);
        int currentMonthOfYear = calendar.get(2);
        int thisYear = calendar.get(1);
        int thisMonth = calendar.get(2);
        // a month in the past falls back to the current month
        if (year < thisYear || (year == thisYear && month < thisMonth)) {
            year = currentYear;
            month = currentMonthOfYear;
        }
        view.currentMonth.set(1, year);
        view.currentMonth.set(2, month);
        // Occurrences are recomputed for the new month before the redraw is requested.
        view.computeOccurrences();
        view.invalidate();
    }
}
