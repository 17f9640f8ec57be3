/*
 * Handles taps on calendar days: with no range limit it toggles single days, otherwise it grows or
 * trims a bounded range whose bounds live in SelectionState. SelectorHost supplies the views for
 * the unlimited case, and each change ends with refreshDays.
 */
package app.calendar;

import android.view.View;

import app.alarm.prefs.DateTimeUtils;

import calendar.grid.CalendarDay;

import com.drabedex.preference.calendar.CalendarView;

import java.util.Calendar;

public final class CalendarSelector {
  /**
   * Always 0; SelectionState and SelectorHost read it, which makes this class initialize before
   * theirs.
   */
  public static final int DEFAULT_VALUE;
  public SelectorHost state;
  public SelectionState selectionState;
  public CalendarView calendarView;

  public final long minimumAllowedTime() {
    Calendar calendar = Calendar.getInstance();
    DateTimeUtils.setNoon(calendar);
    // Subtracts 3,600,000 ms, one hour; if setNoon yields 12:00 today, the result is 11:00.
    return calendar.getTimeInMillis() - 3600000;
  }

  public final void onDaySelected(CalendarDay day) {
    long dayTime = day.timeInMillis;
    SelectionState selectionState = this.selectionState;
    if (selectionState.rangeLength == 0L) {
      // no range limit: the tapped day is simply selected or removed
      CalendarView hostView = state.calendarView;
      View ownerView = state.owner.calendarView;
      if (day.enabled) {
        day.openInCalendar(ownerView.getContext());
        hostView.selectDay(dayTime);
        day.visible = true;
        hostView.refreshDays();
      } else {
        day.openInCalendar(ownerView.getContext());
        hostView.removeDay(dayTime);
        day.visible = false;
        hostView.refreshDays();
      }
    } else {
      // range mode: the selection grows or shrinks at its start or end
      CalendarView calendarView = selectionState.calendarView;
      // In range mode, taps earlier than minimumAllowedTime are ignored.
      if (dayTime >= selectionState.owner.minimumAllowedTime()) {
        // Zero start and end mean an empty selection; the first tap makes a one-day range.
        if ((selectionState.startTime == 0L) && (selectionState.endTime == 0L)) {
          day.openInCalendar(calendarView.getContext());
          selectionState.endTime = dayTime;
          selectionState.startTime = dayTime;
          calendarView.selectDay(dayTime);
          day.visible = true;
          calendarView.refreshDays();
        } else if (dayTime <= selectionState.startTime) {
          day.openInCalendar(calendarView.getContext());
          if (day.enabled) {
            // Strict check: with end on day 10 and a seven-day length in ms, day 4 extends the
            // start but day 3 does not.
            if (selectionState.endTime - selectionState.rangeLength < dayTime) {
              day.openInCalendar(calendarView.getContext());
              calendarView.selectDay(dayTime);
              selectionState.startTime = dayTime;
              day.visible = true;
              calendarView.refreshDays();
            }
          } else if ((dayTime == selectionState.startTime) || (dayTime + 3600000L == selectionState.startTime) || (dayTime - 3600000L == selectionState.startTime)) {
            day.openInCalendar(calendarView.getContext());
            selectionState.applySelection(day, true);
          }
        } else if (dayTime < selectionState.endTime) {
          if (day.enabled) {
            day.openInCalendar(calendarView.getContext());
            calendarView.selectDay(dayTime);
            day.visible = true;
            calendarView.refreshDays();
          } else {
            day.openInCalendar(calendarView.getContext());
            // Removing the only remaining day also resets both bounds to 0.
            if (calendarView.getSelectedDays().length > 0) {
              if (calendarView.getSelectedDays().length == 1) {
                selectionState.startTime = 0L;
                selectionState.endTime = 0L;
              }
              calendarView.removeDay(dayTime);
            }
            day.visible = false;
            calendarView.refreshDays();
          }
        } else {
          day.openInCalendar(calendarView.getContext());
          if (day.enabled) {
            // Mirror case: with start on day 1 and a seven-day length, day 7 extends the end, day
            // 8 is rejected.
            if (selectionState.startTime + selectionState.rangeLength > dayTime) {
              day.openInCalendar(calendarView.getContext());
              selectionState.endTime = dayTime;
              calendarView.selectDay(dayTime);
              day.visible = true;
              calendarView.refreshDays();
            }
          } else if ((dayTime == selectionState.endTime) || (dayTime + 3600000L == selectionState.endTime) || (dayTime - 3600000L == selectionState.endTime)) {
            day.openInCalendar(calendarView.getContext());
            selectionState.applySelection(day, false);
          }
        }
      }
    }
  }

  static {
    int n = CalendarView.DEFAULT_FLAG;
    DEFAULT_VALUE = 0;
  }
}
