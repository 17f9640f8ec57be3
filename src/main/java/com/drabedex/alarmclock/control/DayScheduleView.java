/*
 * Draws one day as a 24-hour timeline, with a line and label every hourHeight pixels and a bar for
 * each alarm time in the day that starts at dayStart. Times are read from each alarm's extraLists
 * cache under dayStart's month key, in the year and 0-based month format that AlarmCalendarView
 * fills, so a month not yet cached shows no bars. The constructor sets none of the fields, so
 * dayStart, colors, alarms, paint, hourHeight and timeLabelWidth must be assigned before the view
 * is measured or drawn.
 */
package com.drabedex.alarmclock.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import calendar.grid.ThemeColors;
import app.alarm.ui.ScheduleEntryTimeComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DayScheduleView extends View {

  public long dayStart;
  public ThemeColors colors;
  public ArrayList<BaseAlarm> alarms;

  public Paint paint;
  public float hourHeight;
  public float timeLabelWidth;
  /**
   * Vertical shift applied to all drawing; onMeasure adds it twice to the height.
   */
  public float scrollOffset = 0;

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.save();
    canvas.translate(0, scrollOffset);

    paint.setStrokeWidth(1);
    paint.setTextSize(hourHeight * 0.3f);
    paint.setTextAlign(Paint.Align.RIGHT);

    // Example: with hourHeight 100 the 07:00 line is at y 700, and its label ends 10px left of
    // timeLabelWidth.
    for (int hour = 0; hour < 24; hour++) {
      float y = hour * hourHeight;
      paint.setColor(colors.colorOutline);
      canvas.drawLine(timeLabelWidth, y, getWidth(), y, paint);

      paint.setColor(colors.defaultColor);
      String timeText = String.format("%02d:00", hour);
      canvas.drawText(timeText, timeLabelWidth - 10, y + paint.getTextSize() / 2, paint);
    }

    paint.setTextSize(hourHeight * 0.35f);
    paint.setTextAlign(Paint.Align.LEFT);

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(dayStart);
    String monthKey =
        String.format("%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

    // Inclusive end of a fixed 24-hour span from dayStart.
    long dayEnd = dayStart + 24L * 60 * 60 * 1000 - 1;
    ArrayList<AlarmScheduleCalendarView.AlarmOccurrence> dayAlarms = new ArrayList<>();

    for (com.drabedex.alarmclock.alarm.BaseAlarm alarm : alarms) {
      List<Long> monthMillis = (List<Long>) alarm.extraLists.get(monthKey);
      if (monthMillis == null) continue;
      for (Long m : monthMillis) {
        if (m >= dayStart && m <= dayEnd) {
          dayAlarms.add( new AlarmScheduleCalendarView.AlarmOccurrence( alarm, m));
        }
      }
    }

    // Sorted with ScheduleEntryTimeComparator before drawing, so later bars paint over earlier
    // ones where they overlap.
    dayAlarms.sort( new ScheduleEntryTimeComparator());

    for (AlarmScheduleCalendarView.AlarmOccurrence occ : dayAlarms) {
      long time = occ.time;
      com.drabedex.alarmclock.alarm.BaseAlarm alarm = occ.alarm;
      cal.setTimeInMillis(time);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);

      // Example: 07:30 with hourHeight 100 puts the bar's top at 750; each bar is 0.8 hour tall,
      // so times less than 48 minutes apart overlap.
      float top = (hour + minute / 60f) * hourHeight;

      // Flag 1 selects the primary colours for the bar and its text, otherwise the outline
      // colours.
      boolean isActive = alarm.flags.hasFlag(1);

      if (isActive) {
        paint.setColor(colors.colorPrimary);
      } else {
        paint.setColor(colors.colorOutline);
      }

      canvas.drawRect(timeLabelWidth + 5, top, getWidth() - 5, top + hourHeight * 0.8f, paint);

      if (isActive) {
        paint.setColor(colors.colorOnPrimary);
      } else {
        paint.setColor(colors.defaultColor);
      }

      String title = alarm.description;
      if (title == null || title.isEmpty()) title = "Alarm";
      String text = String.format("%02d:%02d - %s", hour, minute, title);
      canvas.drawText(text, timeLabelWidth + 15, top + hourHeight * 0.5f, paint);
    }

    canvas.restore();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
    // Fits 24 hours plus scrollOffset above and below; the width is whatever size the parent
    // offers.
    int desiredHeight = (int) (hourHeight * 24 + scrollOffset * 2);
    setMeasuredDimension(desiredWidth, desiredHeight);
  }

  public DayScheduleView(Context context) {
    super(context);
  }
}
