/*
 * Draws a six-week month grid with each day's alarms shown as small labelled pills, and turns taps
 * into month navigation, a date picker or a dialog listing one day's alarms. init loads the alarms
 * from AlarmDao and calls computeOccurrences. computeOccurrences fills each alarm's extraLists
 * cache for the previous, shown and next month, saves the alarms if the cache grew, and rebuilds
 * the occurrences list that onDraw and onCellClick read. onSizeChanged sets every size and hit
 * rectangle that onDraw and onTouchEvent rely on. Each month change recomputes occurrences before
 * invalidating.
 */
package com.drabedex.alarmclock.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import app.alarm.prefs.DateTimeUtils;
import app.alarm.ui.AlarmDateDialogFragment;
import app.alarm.ui.CalendarDateSetListener;
import app.alarm.ui.ScheduleEntryComparator;
import color.ColorUtils;
import app.res.ids.AttrIds;
import alarm.db.AlarmDao;
import calendar.grid.ThemeColors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlarmCalendarView extends View
{
  public static final int FLAG_NONE = 0;

  public ThemeColors colors;
  public Paint       paint;
  /**
   * When true the columns start on Sunday, otherwise on Monday; onDraw and onCellClick both derive
   * the grid offset from it, so the drawn cells and the tapped cells agree.
   */
  public boolean sundayFirst;

  public ArrayList<BaseAlarm> alarms = new ArrayList<>();
  /**
   * Flat list of alarm and time pairs for the three cached months around currentMonth, rebuilt by
   * computeOccurrences each time the month changes.
   */
  public final ArrayList<AlarmScheduleCalendarView.AlarmOccurrence> occurrences = new ArrayList<>();

  /**
   * The shown month; the grid uses only its year and month, while its day of month is also the
   * date the date picker opens on.
   */
  public Calendar currentMonth;

  /**
   * Pixel sizes, all zero until onSizeChanged runs, so drawing or touch before layout works with
   * zero sizes.
   */
  public float headerHeight;
  public float weekdayHeight;
  public float cellWidth;
  public float cellHeight;

  public final RectF previousButtonRect = new RectF();
  public final RectF nextButtonRect     = new RectF();
  public final RectF titleRect          = new RectF();

  /**
   * One path reused for both arrows on every draw to avoid allocating in onDraw.
   */
  public final Path arrowPath = new Path();

  public int primaryColor;
  public int onPrimaryColor;

  public AlarmCalendarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public AlarmCalendarView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public final void computeOccurrences()
  {
    // Keys are the year and the 0-based month, e.g. March 2024 gives "2024-02"; starting one month
    // back yields the previous, shown and next month in that order.
    List<String> requiredMonthKeys = new ArrayList<>();
    Calendar tempMonth = (Calendar) currentMonth.clone();
    tempMonth.add(Calendar.MONTH, -1);

    for (int i = 0; i < 3; i++) {
      int year = tempMonth.get(Calendar.YEAR);
      int month = tempMonth.get(Calendar.MONTH); // 0-11
      String key = String.format("%04d-%02d", year, month);
      requiredMonthKeys.add(key);
      tempMonth.add(Calendar.MONTH, 1);
    }

    boolean needsSave = false;
    for (com.drabedex.alarmclock.alarm.BaseAlarm alarm : alarms) {
      for (String key : requiredMonthKeys) {
        // Check if it contains the key, even if the list is empty
        if (!alarm.extraLists.containsKey(key)) {
          // Parses the key back into a year and a 1-based month, so "2024-02" gives 2024 and 3.
          String[] parts = key.split("-");
          int monthYear = Integer.parseInt(parts[0]);
          int month = Integer.parseInt(parts[1]) + 1; // 1-12

          Calendar startCal = Calendar.getInstance();
          // month - 1 turns it back into Calendar's 0-based month; the search starts at midnight
          // on the 1st.
          startCal.set(monthYear, month - 1, 1, 0, 0, 0);
          startCal.set(Calendar.MILLISECOND, 0);
          long searchTime = startCal.getTimeInMillis();

          Calendar endCal = (Calendar) startCal.clone();
          endCal.add(Calendar.MONTH, 1);
          // Last millisecond of the month, so a time at midnight of the following month is
          // excluded.
          long endTimeLimit = endCal.getTimeInMillis() - 1;

          List<Long> monthEvents = new ArrayList<>();
          // Each recorded time lies in the month and the next search starts the day after it, so
          // one month yields at most 31 times and the limit of 100 only bounds the loop.
          for (int safety = 0; safety < 100; safety++) {
            long nextTime = alarm.calculateNextTime(
                searchTime, getContext(), false);
            // Stop when there is no next time (non-positive), when it falls after the month, or
            // when it does not move forward.
            if (nextTime <= 0 || nextTime > endTimeLimit
                || nextTime < searchTime) {
              break;
            }
            monthEvents.add(nextTime);
            Calendar iterCal = Calendar.getInstance();
            iterCal.setTimeInMillis(nextTime);
            // Jumping to the next midnight records at most one time per day for each alarm, even
            // if the alarm would ring again later that day.
            iterCal.add(Calendar.DAY_OF_MONTH, 1);
            iterCal.set(Calendar.HOUR_OF_DAY, 0);
            iterCal.set(Calendar.MINUTE, 0);
            iterCal.set(Calendar.SECOND, 0);
            iterCal.set(Calendar.MILLISECOND, 0);
            searchTime = iterCal.getTimeInMillis();
          }
          // Rebuilt from the year and the 0-based month, so it equals the key tested above; the
          // list is stored even when empty, which marks the month as computed so it is not
          // searched again.
          String saveKey = String.format("%04d-%02d", monthYear, month - 1);
          alarm.extraLists.put(saveKey, new ArrayList<>(monthEvents));
          needsSave = true;
        }
      }
    }
    // Passes every alarm to updateAlarm, not only those whose cache changed.
    if (needsSave) {
      AlarmDao dao = new AlarmDao(getContext());
      for (com.drabedex.alarmclock.alarm.BaseAlarm alarm : alarms) {
        dao.updateAlarm(alarm);
      }
    }
    occurrences.clear();
    // Alarms sharing a rowId are listed once; the first one in alarms wins.
    java.util.Set<Object> addedRowIds = new java.util.HashSet<>();
    for (com.drabedex.alarmclock.alarm.BaseAlarm alarm : alarms) {
      if (addedRowIds.contains(alarm.rowId)) continue; // Deduplicate
      addedRowIds.add(alarm.rowId);
      for (String key : requiredMonthKeys) {
        // Values are read back as lists of epoch milliseconds, the form stored above.
        List<Long> monthMillis = (List<Long>) alarm.extraLists.get(key);
        if (monthMillis != null) {
          for (Long m : monthMillis) {
            occurrences.add(new AlarmScheduleCalendarView.AlarmOccurrence(alarm, m));
          }
        }
      }
    }
    // onCellClick and onDraw scan the whole list, so their results do not depend on this order.
    Collections.sort( occurrences, new ScheduleEntryComparator());
  }

  /**
   * Previous-month arrow: it steps back only when the shown month is later than today's month,
   * because isPastMonth is also true for the current month; the click is reported in either case.
   */
  private void onNonMonthClick()
  {
    if ( !isPastMonth() )
    {
      currentMonth.add(Calendar.MONTH, -1);
      // Recomputing before invalidate puts the newly adjacent month into the cache and into
      // occurrences before onDraw runs.
      computeOccurrences();
      invalidate();
    }
    super.performClick();
  }

  /**
   * Next-month arrow with no upper limit; each step can add one new month to every alarm's cache
   * and save all alarms.
   */
  private void onMonthClick()
  {
    currentMonth.add(Calendar.MONTH, 1);
    computeOccurrences();
    invalidate();
    super.performClick();
  }

  /**
   * Opens a date picker on currentMonth's date that allows only dates from now on; the chosen date
   * goes to a CalendarDateSetListener that is given this view.
   */
  private void onTitleClick()
  {
    Calendar current = Calendar.getInstance();
    DatePickerDialog datePickerDialog = new DatePickerDialog(
        getContext(),
        new CalendarDateSetListener(this),
        currentMonth.get(Calendar.YEAR),
        currentMonth.get(Calendar.MONTH),
        currentMonth.get(Calendar.DAY_OF_MONTH));
    datePickerDialog.getDatePicker().setMinDate(current.getTimeInMillis());
    datePickerDialog.show();
    super.performClick();
  }

  /**
   * Maps the touch to a grid cell, collects the distinct alarms that have a time on that day and
   * shows them in AlarmDateDialogFragment.
   */
  private void onCellClick( float x, float y )
  {
    // Example: with headerHeight 75, weekdayHeight 50 and cellHeight 145, y = 420 gives (420 -
    // 125) / 145 = 2.03, so row 2.
    int row = (int) ((y - headerHeight - weekdayHeight) / cellHeight);
    int col = (int) (x / cellWidth);

    // Touches outside the 6 by 7 grid are ignored and not reported as clicks.
    if (row >= 0 && row < 6 && col >= 0 && col < 7) {
      int dayNum = row * 7 + col;
      Calendar gridCal = (Calendar) currentMonth.clone();
      gridCal.set(Calendar.DAY_OF_MONTH, 1);
      int startDay = sundayFirst ? Calendar.SUNDAY : Calendar.MONDAY;
      int firstDayOfWeek = gridCal.get(Calendar.DAY_OF_WEEK);
      // diff is the number of cells before the 1st; a Wednesday 1st in a Monday-first grid gives
      // (4 - 2 + 7) % 7 = 2, so cell 0 is two days before it.
      int diff = (firstDayOfWeek - startDay + 7) % 7;
      gridCal.add(Calendar.DATE, dayNum - diff);

      ArrayList<com.drabedex.alarmclock.alarm.BaseAlarm> clickedDayAlarms = new ArrayList<>();
      gridCal.set(Calendar.HOUR_OF_DAY, 0);
      gridCal.set(Calendar.MINUTE, 0);
      gridCal.set(Calendar.SECOND, 0);
      gridCal.set(Calendar.MILLISECOND, 0);

      long clickedDayStart = gridCal.getTimeInMillis();
      // Inclusive end of a fixed 24-hour span, the same bound onDraw uses for each cell.
      long clickedDayEnd = clickedDayStart + 24L * 60 * 60 * 1000 - 1;

      for (AlarmScheduleCalendarView.AlarmOccurrence occurrence : occurrences) {
        long time = occurrence.time;
        com.drabedex.alarmclock.alarm.BaseAlarm alarm = occurrence.alarm;
        // The contains check keeps an alarm from being added twice when it has several times that
        // day.
        if (time >= clickedDayStart && time <= clickedDayEnd && !clickedDayAlarms.contains(alarm)) {
          clickedDayAlarms.add(alarm);
        }
      }

      // Without a FragmentActivity context no dialog is shown, but the click is still reported.
      if (getContext() instanceof androidx.fragment.app.FragmentActivity) {
        AlarmDateDialogFragment dialog = new AlarmDateDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelableArrayList("arg_alarms", clickedDayAlarms);
        args.putLong("arg_date", clickedDayStart);
        dialog.setArguments(args);
        dialog.show(((androidx.fragment.app.FragmentActivity) getContext()).getSupportFragmentManager(), "day_view");
      }
      super.performClick();
    }
  }

  /**
   * Order matters: currentMonth and alarms must be set before computeOccurrences, which reads
   * both.
   */
  public final void init(Context context)
  {
    currentMonth = Calendar.getInstance();
    sundayFirst = DateTimeUtils.useUsCalendarStyle(context);
    colors = new ThemeColors(context);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    primaryColor = ColorUtils.resolveColor(AttrIds.colorPrimary, context);
    onPrimaryColor = ColorUtils.resolveColor(AttrIds.colorOnPrimary, context);

    AlarmDao dao = new AlarmDao(context);
    alarms = dao.getAlarms();

    computeOccurrences();
  }



  /**
   * True for any month up to and including today's month, so the current month counts as past as
   * well.
   */
  public final boolean isPastMonth() {
    Calendar today = Calendar.getInstance();
    if (currentMonth.get(Calendar.YEAR) < today.get(Calendar.YEAR)) return true;
    if (currentMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
      return currentMonth.get(Calendar.MONTH) <= today.get(Calendar.MONTH);
    }
    return false;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Draw Header
    paint.setColor(colors.defaultColor);
    // Title text is half the header height, with its baseline at 70% of the header.
    paint.setTextSize(headerHeight * 0.5f);
    paint.setTextAlign(Paint.Align.CENTER);

    String monthTitle = DateFormat.format("MMM yyyy", currentMonth).toString();
    canvas.drawText(monthTitle, getWidth() / 2f, headerHeight * 0.7f, paint);

    // Draw Nav Arrows
    float arrowSize = headerHeight * 0.2f;
    float centerY = headerHeight * 0.6f;

    // Left Arrow
    float centerX = previousButtonRect.centerX();
    arrowPath.reset();
    // Left chevron: its point faces left, it spans arrowSize / 2 on either side of the button
    // centre and reaches arrowSize above and below centerY.
    arrowPath.moveTo(centerX + arrowSize / 2, centerY - arrowSize);
    arrowPath.lineTo(centerX - arrowSize / 2, centerY);
    arrowPath.lineTo(centerX + arrowSize / 2, centerY + arrowSize);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(5f);

    // Greyed out exactly when isPastMonth holds, which is when onNonMonthClick does not move back.
    if (isPastMonth()) {
      paint.setColor(colors.colorOutline);
    } else {
      paint.setColor(colors.defaultColor);
    }
    canvas.drawPath(arrowPath, paint);

    // Right Arrow reuse path
    paint.setColor(colors.defaultColor);
    centerX = nextButtonRect.centerX();
    arrowPath.reset();
    arrowPath.moveTo(centerX - arrowSize / 2, centerY - arrowSize);
    arrowPath.lineTo(centerX + arrowSize / 2, centerY);
    arrowPath.lineTo(centerX - arrowSize / 2, centerY + arrowSize);
    canvas.drawPath(arrowPath, paint);

    // Reset to FILL so the text drawn below is not outlined.
    paint.setStyle(Paint.Style.FILL);

    // Draw Weekday Headers
    paint.setTextSize(weekdayHeight * 0.6f);
    paint.setColor(colors.defaultColor);
    Calendar tempCal = (Calendar) currentMonth.clone();
    int startDay = sundayFirst ? Calendar.SUNDAY : Calendar.MONDAY;
    // Moves to startDay within the current week; the names depend only on the weekday, so it does
    // not matter which week is used.
    tempCal.set(Calendar.DAY_OF_WEEK, startDay);
    for (int i = 0; i < 7; i++) {
      String dayName = tempCal.getDisplayName(
          Calendar.DAY_OF_WEEK,
          Calendar.SHORT,
          Locale.getDefault());
      // getDisplayName can return null, and drawText needs a string.
      if (dayName == null) dayName = "";
      canvas.drawText(
        dayName,
        (i + 0.5f) * cellWidth,
        headerHeight + weekdayHeight * 0.7f,
        paint);
      tempCal.add(Calendar.DAY_OF_WEEK, 1);
    }

    // Draw Dates
    Calendar gridCal = (Calendar) currentMonth.clone();
    gridCal.set(Calendar.DAY_OF_MONTH, 1);
    int firstDayOfWeek = gridCal.get(Calendar.DAY_OF_WEEK);
    // Same offset as in onCellClick, so the drawn cells line up with the tapped ones.
    int diff = (firstDayOfWeek - startDay + 7) % 7;
    gridCal.add(Calendar.DATE, -diff);

    Calendar today = Calendar.getInstance();

    // Six rows always cover a month, because a 31-day month that starts in the last column spills
    // into a sixth row; the remaining cells show days of the neighbouring months.
    for (int row = 0; row < 6; row++) {
      for (int col = 0; col < 7; col++) {
        // Cells from the neighbouring months fail this check and are drawn in the outline colour.
        boolean isCurrentMonth = gridCal.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH);
        float x = col * cellWidth;
        float y = headerHeight + weekdayHeight + row * cellHeight;

        boolean isToday = gridCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                          gridCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);

        paint.setStyle(Paint.Style.FILL);
        // Fill first at low alpha, then draw a thin border; alpha is reset to 255 after each step
        // because setAlpha stays on the shared paint.
        if (isToday) {
          paint.setColor(colors.colorPrimary);
          paint.setAlpha(40);
        } else {
          paint.setColor(colors.defaultColor);
          paint.setAlpha(10);
        }
        canvas.drawRoundRect(x + 6, y + 6, x + cellWidth - 6, y + cellHeight - 6, 12f, 12f, paint);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(isCurrentMonth ? colors.defaultColor : colors.colorOutline);
        paint.setAlpha(isCurrentMonth ? 40 : 20);
        canvas.drawRoundRect(x + 6, y + 6, x + cellWidth - 6, y + cellHeight - 6, 12f, 12f, paint);
        paint.setAlpha(255); // reset for text
        paint.setStyle(Paint.Style.FILL);

        // Date Number
        float dateTopY = y + 6 + 2;
        paint.setTextSize(cellHeight * 0.15f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(isCurrentMonth ? colors.defaultColor : colors.colorOutline);

        canvas.drawText(
          String.valueOf(gridCal.get(Calendar.DAY_OF_MONTH)),
          x + cellWidth / 2f,
          dateTopY + paint.getTextSize(),
          paint);

        // Draw Mini Schedule on the cell
        float miniScheduleTop = dateTopY + paint.getTextSize() + 10;
        paint.setTextSize(cellHeight * 0.1f);
        paint.setTextAlign(Paint.Align.LEFT);

        float pillPaddingX = 5f;
        float pillPaddingY = 2f;
        float pillHeight = paint.getTextSize() + pillPaddingY * 4;
        float pillSpacing = 4f;
        // Height left between the first pill's top and the cell's 6px inset plus 6px of bottom
        // padding.
        float availableHeight = (y + cellHeight) - miniScheduleTop - 12f;

        // Example: availableHeight 60 with a 12px text size gives pillHeight 20 and a step of 24,
        // so maxItems = 2.
        int maxItems = (int) (availableHeight / (pillHeight + pillSpacing));

        // Cells too small for one pill draw none; the date must still advance here, because
        // continue skips the increment at the end of the loop.
        if (maxItems < 1) {
          gridCal.add(Calendar.DATE, 1);
          continue;
        }

        // Fetch events for this day from our cache
        ArrayList<com.drabedex.alarmclock.alarm.BaseAlarm> dailyAlarms = new ArrayList<>();
        java.util.Set<Object> seenIds = new java.util.HashSet<>();

        gridCal.set(Calendar.HOUR_OF_DAY, 0);
        gridCal.set(Calendar.MINUTE, 0);
        gridCal.set(Calendar.SECOND, 0);
        gridCal.set(Calendar.MILLISECOND, 0);
        long dayStartCheck = gridCal.getTimeInMillis();
        // 23 h 59 min 59.999 s after midnight, the last millisecond of the day.
        long dayEndCheck = dayStartCheck + (23 * 60 * 60 * 1000) + (59 * 60 * 1000) + 59999;

        for (AlarmScheduleCalendarView.AlarmOccurrence occ : occurrences) {
          if (occ.time >= dayStartCheck && occ.time <= dayEndCheck) {
            // Deduplicated by rowId, so an alarm appears once per day however many times it has
            // that day.
            if (!seenIds.contains(occ.alarm.rowId)) {
              seenIds.add(occ.alarm.rowId);
              dailyAlarms.add(occ.alarm);
            }
          }
        }

        boolean overflow = dailyAlarms.size() > maxItems;
        // On overflow the last slot holds an ellipsis instead of a pill: 5 alarms with maxItems 3
        // draw 2 pills and then "...".
        int itemsToDraw = overflow ? maxItems - 1 : dailyAlarms.size();

        for (int i = 0; i < itemsToDraw; i++) {
          com.drabedex.alarmclock.alarm.BaseAlarm alarm = dailyAlarms.get(i);
          String title = alarm.description;
          if (title == null || title.isEmpty()) title = "Alarm";

          // Pill Drawing
          float maxTextWidth = cellWidth - 12f - pillPaddingX * 2;
          float textWidth = paint.measureText(title);

          if (textWidth > maxTextWidth) {
            // Very simple truncation
            float ellipsisWidth = paint.measureText("...");
            // breakText counts how many leading characters fit in the width left after reserving
            // room for the ellipsis.
            int count = paint.breakText(title, true, maxTextWidth - ellipsisWidth, null);
            title = title.substring(0, count) + "...";
            textWidth = paint.measureText(title);
          }

          RectF pillRect = new RectF(
            x + 6, miniScheduleTop, x + 6 + textWidth + pillPaddingX * 2,
            miniScheduleTop + paint.getTextSize() + pillPaddingY * 4);

          // setColor also sets alpha from the colour itself, so the other-month branch lowers it
          // to 128 afterwards.
          if (isCurrentMonth) {
            paint.setColor(primaryColor);
          } else {
            paint.setColor(colors.colorOutline);
            paint.setAlpha(128);
          }

          // Alarms without flag 1 are drawn at half the current alpha, e.g. 128 becomes 64.
          if ( !alarm.flags.hasFlag(1))
            paint.setAlpha(paint.getAlpha() / 2);

          canvas.drawRoundRect(pillRect, 4f, 4f, paint);
          paint.setAlpha(255);
          if (isCurrentMonth) {
            paint.setColor(onPrimaryColor);
          } else {
            paint.setColor(colors.defaultColor);
          }

          canvas.drawText(title, x + 6 + pillPaddingX, miniScheduleTop + pillPaddingY * 2 + paint.getTextSize() - 2, paint);

          // Moves down by one pill plus its spacing, so the overflow ellipsis lands in the slot
          // after the last pill.
          miniScheduleTop += pillHeight + pillSpacing;
        }

        if (overflow) {
            paint.setColor(colors.defaultColor);
            canvas.drawText("...", x + 6, miniScheduleTop + paint.getTextSize(), paint);
        }

        // Moves to the next cell's date; the time fields set to midnight above do not affect the
        // day.
        gridCal.add(Calendar.DATE, 1);
      }
    }
  }

  /**
   * Example: a 700 by 1000 view gives header 75, weekday row 50, cells 100 wide and about 145.8
   * high, and arrow buttons 67.5 wide.
   */
  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    headerHeight = h * 0.075f;
    weekdayHeight = h * 0.05f;
    cellWidth = w / 7f;
    cellHeight = (h - headerHeight - weekdayHeight) / 6f;

    float navWidth = headerHeight * 0.6f * 1.5f;
    previousButtonRect.set(0, 0, navWidth, headerHeight);
    nextButtonRect.set(w - navWidth, 0, w, headerHeight);
    titleRect.set(navWidth, 0, w - navWidth, headerHeight);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Only ACTION_UP is handled; returning true for every event, ACTION_DOWN included, keeps the
    // gesture coming to this view so that the UP arrives.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      float x = event.getX();
      float y = event.getY();

      if (previousButtonRect.contains(x, y)) {
        onNonMonthClick();
        return true;
      } else if (nextButtonRect.contains(x, y)) {
        onMonthClick();
        return true;
      } else if (titleRect.contains(x,y)) {
        onTitleClick();
        return true;
      } else if (y > headerHeight + weekdayHeight) {
        onCellClick(x, y);
      }
    }
    return true;
  }
}
