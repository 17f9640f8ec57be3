/*
 * Shows one alarm's dates in a calendar dialog and reports the button result to the hosting
 * activity. onAttach takes the activity as the result listener, and onCreate reads the alarm id
 * from the arguments. onCreateDialog builds the dialog from a custom layout and registers this
 * fragment as its view listener. onViewCreated then loads the alarm, limits which days can be
 * picked according to the alarm kind, and marks the alarm's times as selected.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.QuickAlarm;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.preference.calendar.CalendarView;

import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import calendar.grid.MonthGridBinder;
import commondialogs.OnDialogPositiveResultListener;
import app.dialog.CustomDialogBuilder;
import app.dialog.DialogViewListener;
import app.dialog.ResultCallback;
import app.alarm.prefs.DateTimeUtils;
import calendar.filter.DefaultDayFilter;
import alarm.db.AlarmDao;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.alarm.schedule2.DayOfWeekCondition;
import app.alarm.schedule2.FixedDatesCondition;
import app.alarm.schedule2.OrdinalWeekdayCondition;
import app.alarm.schedule2.RepeatingDatesCondition;
import app.alarm.schedule2.SpecificDatesCondition;
import time.WeekdaySet;
import app.utils.AppUtils;

public class AlarmCalendarDialog extends DialogFragment implements DialogViewListener
{
  public long alarmId;
  public OnDialogPositiveResultListener listener;
  public CalendarView calendarView;

  public void onAttach(Context context)
  {
    super.onAttach(context);
    try
    {
      // The host activity must implement the listener; a failed cast is rethrown with the dialog
      // tag so the faulty host can be found.
      listener = ((OnDialogPositiveResultListener) context);
    } catch (ClassCastException e)
    {
      throw new ClassCastException(context.toString() + " must implement OnDialogPositiveResultListener for dialog tag: " + getTag());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // With no arguments, alarmId stays 0, and that id is what gets looked up later.
    if (getArguments() != null)
      alarmId = getArguments().getLong(ExtraNames.KEY_AlarmId.name());

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view)
  {
    calendarView = (CalendarView) view.findViewById(ViewIds.lpe_gyovrwpMkeh_lpnernbt);
    final FragmentActivity context = getActivity();

    // Apply the calendar style; the month grid is rebound only when the style changes.
    boolean useUsCalendar = DateTimeUtils.useUsCalendarStyle(getActivity());
    MonthGridBinder gridBinder = calendarView.calendarAdapter;
    // The US style starts weeks on Sunday.
    if (gridBinder.mondayFirst == useUsCalendar) {
      gridBinder.mondayFirst = !useUsCalendar;
      gridBinder.bindMonth(calendarView.currentCalendar);
    }

    try
    {
      // If the lookup throws, the trace is printed and the calendar keeps no day filter and no
      // selection.
      BaseAlarm alarm = AlarmFactory.getAlarmById(alarmId, context, false);
      configureCalendar(alarm, context);
      calendarView.setSelectedDays(alarm.getAlarmTimes());

    } catch (AlarmException e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Picks the day filter by alarm kind, tested in this order: type 1, type 0, cyclic, type 10,
   * then the any-type check. The first match wins, and if none matches no filter is set.
   */
  public void configureCalendar(BaseAlarm alarm, FragmentActivity context)
  {
    if (alarm.type == 1)
    {
      DayOfWeekCondition d = new DayOfWeekCondition();
      d.enabledDays = new boolean[]{false, false, false, false, false, false, false};
      AlarmDao dao = new AlarmDao(context);
      // The stored working-days value goes through WeekdaySet, which gives per-day flags in the
      // same week order as the grid's calendar style.
      int v = dao.getWorkingDays();
      d.enabledDays = new WeekdaySet(v,DateTimeUtils.useUsCalendarStyle(context)).toBooleanArray();
      calendarView.setSelectableDay(d);
    } else if (alarm.type == 0)
      calendarView.setSelectableDay(new DefaultDayFilter());
    else if (alarm.isCyclic())
    {
      CyclicAlarmData alarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
      RepeatValue repeatValue = new RepeatValue(alarm.intervalData);

      // Daily repeats use the interval range as the step, and weekly repeats pass the interval
      // data plus 7. Monthly repeats allow only the stored dates. Any other cyclic kind falls
      // through to the day-of-week-in-month case, and if that check also fails no filter is set.
      if (alarm.isCyclic() && new RepeatValue(alarm.intervalData).getIntervalType() == RepeatValue.IntervalType.DAILY)
        calendarView.setSelectableDay(new RepeatingDatesCondition(alarmData.getTimes(),repeatValue.getIntervalRange()));
      else if (alarm.isCyclic() && new RepeatValue(alarm.intervalData).getIntervalType() == RepeatValue.IntervalType.WEEKLY)
        calendarView.setSelectableDay(new RepeatingDatesCondition(alarmData.getTimes(),alarm.intervalData+7));
      else if (alarm.isCyclic() && new RepeatValue(alarm.intervalData).getIntervalType() == RepeatValue.IntervalType.MONTHLY)
        calendarView.setSelectableDay(new FixedDatesCondition(alarmData.getTimes()));
      else if (alarm.isDayOfWeekInMonth())
      {
        // Builds the filter from the week position in the month together with the weekday ordinal.
        RepeatValue.WeekInMonth weekInMonth = repeatValue.getWeekInMonth();
        int dayOfWeekInMonth = repeatValue.getDayOfWeekInMonth();
        OrdinalWeekdayCondition condition = new OrdinalWeekdayCondition();
        condition.weekPosition = weekInMonth;
        condition.ordinal = dayOfWeekInMonth;
        calendarView.setSelectableDay(condition);
      }
    } else if(alarm.type == 10)
    {
      // Type 10 with interval data 1 filters by weekday flags. Otherwise the cast below requires a
      // QuickAlarm, whose checked days become the explicit dates.
      if(alarm.intervalData == 1)
      {
        boolean[] weekDays = alarm.weekDays.toBooleanArray();
        SpecificDatesCondition condition = new SpecificDatesCondition();
        condition.legacyDays = weekDays;
        calendarView.setSelectableDay(condition);
      }
      else
      {
        QuickAlarmData checkedDaysData = ((QuickAlarm) alarm).getCheckedDaysData();
        long[] checkedDays = checkedDaysData.checkedDays;
        SpecificDatesCondition condition = new SpecificDatesCondition();
        condition.dates = checkedDays;
        calendarView.setSelectableDay(condition);
      }
    } else if(alarm.isAnyType())
    {
      try
      {
        // If the stored data cannot be parsed, the trace is printed and no filter is applied.
        AnyAlarmData anyAlarmData = AnyAlarmData.getAlarmData(alarm.secondaryData);
        calendarView.setSelectableDay(new FixedDatesCondition(anyAlarmData.mAlarmTimes));
      } catch (AlarmDataException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onViewShown(View view)
  {
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
    // This custom layout is where onViewCreated expects to find the calendar view.
    builder.customLayoutId = LayoutIds.lpe_hsbnbf_mqzckuptm_mbnrmzux;
    builder.viewListener = this;
    builder.setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzAacrq,getActivity()));
    builder.resultCallback = new ResultCallback()
    {
      @Override
      public void onResult(boolean positiveResult)
      {
        // Passing this fragment lets the host tell which dialog answered and read its alarmId or
        // calendarView.
        listener.onDialogResult(positiveResult, AlarmCalendarDialog.this);
      }
    };

    return builder.create();
  }

  /**
   * Callers must put the alarm id as a long under the key "KEY_AlarmId".
   */
  private enum ExtraNames
  {
    KEY_AlarmId
  }
}
