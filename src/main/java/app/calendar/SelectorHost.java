/*
 * Holds the calendar view and owning selector used by CalendarSelector's unlimited branch.
 */
package app.calendar;

import com.drabedex.preference.calendar.CalendarView;

public final class SelectorHost {
  public CalendarView calendarView;
  public CalendarSelector owner;

  static {
    int n = CalendarSelector.DEFAULT_VALUE;
  }
}
