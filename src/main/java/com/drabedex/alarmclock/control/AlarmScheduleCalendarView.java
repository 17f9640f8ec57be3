/*
 * Builds a vertical list of alarm times for the 30 days starting at today's midnight and shows it
 * through ScheduleAdapter. loadSchedule runs once from each constructor. It walks each distinct
 * alarm's times with calculateNextTime and groups them by day. It then gives the adapter a flat
 * list in which each day's midnight, as a Long, is followed by that day's AlarmOccurrence entries.
 */
package com.drabedex.alarmclock.control;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import app.alarm.ui.ScheduleEntryOrderComparator;
import alarm.db.AlarmDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AlarmScheduleCalendarView extends RecyclerView {

  public static final int FLAG_NONE = 0;

  public ScheduleAdapter adapter;

  /**
   * Pairs an alarm with one of its times in epoch milliseconds; the calendar and day views in this
   * package build their lists from it too.
   */
  public static final class AlarmOccurrence {
    public final BaseAlarm alarm;
    public final long time;

    public AlarmOccurrence(BaseAlarm alarm, long time) {
      this.alarm = alarm;
      this.time = time;
    }
  }

  public AlarmScheduleCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadSchedule(context);
  }

  public AlarmScheduleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadSchedule(context);
  }

  public final void loadSchedule(Context context) {
    setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    adapter = new ScheduleAdapter(context);
    setAdapter(adapter);

    AlarmDao dao = new AlarmDao(context);
    ArrayList<BaseAlarm> alarms = dao.getAlarms();

    // TreeMap keeps the days in ascending order of their midnight millis, which sets the order of
    // the final list.
    TreeMap<Long, List<AlarmOccurrence>> eventsByDay = new TreeMap<>();

    Calendar currentDayStart = Calendar.getInstance();
    currentDayStart.set(Calendar.HOUR_OF_DAY, 0);
    currentDayStart.set(Calendar.MINUTE, 0);
    currentDayStart.set(Calendar.SECOND, 0);
    currentDayStart.set(Calendar.MILLISECOND, 0);

    // Request the next 30 days of alarms
    Calendar end = Calendar.getInstance();
    end.setTimeInMillis(currentDayStart.getTimeInMillis());
    end.add(Calendar.DAY_OF_MONTH, 30);
    // Exactly 30 days after today's midnight; a time at that instant is still included because
    // only later times stop the walk.
    long endTime = end.getTimeInMillis();

    Set<Object> addedRowIds = new HashSet<>();
    for (BaseAlarm alarm : alarms) {
      // The first alarm with a given rowId wins; later duplicates are skipped.
      if (addedRowIds.contains(alarm.rowId)) continue;
      addedRowIds.add(alarm.rowId);

      long searchTime = currentDayStart.getTimeInMillis();
      // No iteration cap. The loop ends only when calculateNextTime returns a non-positive time or
      // one past endTime or one before the search start.
      while (true) {
        long nextTime = alarm.calculateNextTime(searchTime, context, false);

        if (nextTime <= 0 || nextTime > endTime || nextTime < searchTime) {
          break;
        }

        // Truncating to midnight gives the day key shared by all of that day's times.
        Calendar eventCal = Calendar.getInstance();
        eventCal.setTimeInMillis(nextTime);
        eventCal.set(Calendar.HOUR_OF_DAY, 0);
        eventCal.set(Calendar.MINUTE, 0);
        eventCal.set(Calendar.SECOND, 0);
        eventCal.set(Calendar.MILLISECOND, 0);
        long dayMillis = eventCal.getTimeInMillis();

        List<AlarmOccurrence> dayEvents = eventsByDay.get(dayMillis);
        if (dayEvents == null) {
          dayEvents = new ArrayList<>();
          eventsByDay.put(dayMillis, dayEvents);
        }
        dayEvents.add(new AlarmOccurrence(alarm, nextTime));

        // Continue searching from the start of the following day
        eventCal.add(Calendar.DAY_OF_MONTH, 1);

        // The next search starts at the following midnight, so each alarm adds at most one time
        // per day.
        searchTime = eventCal.getTimeInMillis();
      }
    }
    // A raw list that mixes Long day headers and AlarmOccurrence rows, in day order.
    ArrayList entries = new ArrayList();
    for (Map.Entry<Long, List<AlarmOccurrence>> entry : eventsByDay.entrySet()) {
      entries.add(entry.getKey());
      // Each day's entries are sorted with ScheduleEntryOrderComparator before being appended
      // after their header.
      Collections.sort(entry.getValue(), new ScheduleEntryOrderComparator());
      entries.addAll(entry.getValue());
    }

    adapter.items = entries;
    adapter.refresh();
  }
}
