/*
 * Duration input built from five Android NumberPickers: days, hours, minutes, seconds and a
 * quarter-second step. getTimeInMillis sums their values into milliseconds, and setTimeInMillis
 * splits a value back through Duration. The constructor sets the labels and ranges. The setters
 * clamp values or hide fields, and hidden pickers also leave their unit out of getFormattedTime.
 * An optional ValueChangeListener is told about each picker change.
 */
package com.drabedex.preference.time;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;


import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import app.res.ids.StringIds;

import time.Duration;

public class Timer extends LinearLayout
{
    /**
     * Picker values 1 to 4 map to these entries at index value − 1.
     */
    public final int[] millisOptions=new int[]{0, 250, 500, 750};
    public final NumberPicker dayPicker;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final NumberPicker millisPicker;
    public ValueChangeListener valueChangeListener;
    /**
     * Original text of the max-allowed label, saved on first use so that later calls replace the
     * appended value instead of appending again.
     */
    private CharSequence maxLabelBaseText;

    public Timer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View rootView = ((LinearLayout)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.preference_control_timer, this, true));
        dayPicker = (NumberPicker)rootView.findViewById(ViewIds.timer_npDays);
        hourPicker = (NumberPicker)rootView.findViewById(ViewIds.timer_npHour);
        minutePicker = (NumberPicker)rootView.findViewById(ViewIds.timer_npMinutes);
        secondPicker = (NumberPicker)rootView.findViewById(ViewIds.timer_npSeconds);
        millisPicker = (NumberPicker)rootView.findViewById(ViewIds.timer_npMillis);
        ((TextView)findViewById(ViewIds.timer_txtDays)).setText(getContext().getString(StringIds.cx_utils_calendar_short_days));
        ((TextView)findViewById(ViewIds.timer_txtHours)).setText(getContext().getString(StringIds.cx_utils_calendar_short_hours));
        ((TextView)findViewById(ViewIds.timer_txtMinutes)).setText(getContext().getString(StringIds.cx_utils_calendar_short_minutes));
        ((TextView)findViewById(ViewIds.timer_txtSeconds)).setText(getContext().getString(StringIds.cx_utils_calendar_short_seconds));
        ((TextView)findViewById(ViewIds.timer_txtMillis)).setText(getContext().getString(StringIds.cx_preferences_timer_millis).toLowerCase());
        ((TextView)findViewById(ViewIds.timer_txtMaxAllowedValue)).setText(getContext().getString(StringIds.cx_preferences_timer_maxAllowedValue));
        ((TextView)findViewById(ViewIds.timer_txtMinAllowedValue)).setText(getContext().getString(StringIds.cx_preferences_timer_minAllowedValue));
        // Defaults are 7 days, 0 hours, 5 minutes and 0 seconds; days run from 1 to 30.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(30);
        dayPicker.setValue(7);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(5);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(0);
        // The displayed strings match millisOptions, so value 1 shows "0" and value 4 shows "750".
        millisPicker.setDisplayedValues(new String[] { "0", "250", "500", "750" });
        millisPicker.setMinValue(1);
        millisPicker.setMaxValue(4);
    }

    /**
     * Shows the label with maxValueText appended after a space. On a display no larger than 320 by
     * 480 pixels it returns early and leaves the label unchanged.
     */
    public final void showMaxAllowedValue(String maxValueText)
    {
        Display display = ((WindowManager)getContext().getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Small screens have no room for the extra text.
        if ((width <= 320) && (height <= 480))
        {
            return;
        }
        TextView textView = (TextView)findViewById(ViewIds.timer_txtMaxAllowedValue);
        textView.setVisibility(View.VISIBLE);
        if (maxLabelBaseText == null)
            maxLabelBaseText = textView.getText();
        textView.setText(maxLabelBaseText + " " + maxValueText);
    }

    public int getDays()
    {
        return dayPicker.getValue();
    }

    public String getFormattedTime()
    {
        Duration duration = new Duration(getTimeInMillis());
        // 0 is View.VISIBLE, so an invisible or gone picker leaves its unit out of the text.
        boolean showHours = hourPicker.getVisibility() == 0;
        boolean showMinutes = this.minutePicker.getVisibility() == 0;
        boolean showSeconds = this.secondPicker.getVisibility() == 0;
        boolean showMillis = this.millisPicker.getVisibility() == 0;
        return duration.toLocalizedString(showHours, showMinutes, showSeconds, showMillis, getContext());
    }

    /**
     * For example, picker value 3 returns millisOptions[2] = 500.
     */
    public int getMillis()
    {
        return millisOptions[(millisPicker.getValue() - 1)];
    }

    public int getMinutes()
    {
        return minutePicker.getValue();
    }

    public int getSeconds()
    {
        return secondPicker.getValue();
    }

    /**
     * For example, 7 days, 0 hours, 5 minutes, 0 seconds and millis value 3 give 604800000 +
     * 300000 + 500 = 605100500.
     */
    public long getTimeInMillis()
    {
        return 86400000L * getDays() + 3600000L * this.hourPicker.getValue() + 60000L * getMinutes() + 1000L * getSeconds() + getMillis();
    }

    /**
     * Clamps to the picker's range; with the constructor's range, 45 becomes 30 and 0 becomes 1.
     */
    public void setDays(int days)
    {
        if (days < dayPicker.getMinValue())
        {
            dayPicker.getMinValue();
            dayPicker.setValue(dayPicker.getMinValue());
            return;
        }
        if (days > dayPicker.getMaxValue())
        {
            dayPicker.getMaxValue();
            dayPicker.setValue(dayPicker.getMaxValue());
            return;
        }
        dayPicker.setValue(days);
    }

    public void setHour(int hours)
    {
        hourPicker.setValue(hours);
    }

    /**
     * Zero hides the whole minutes group and keeps the old maximum; any other value becomes the
     * new maximum.
     */
    public void setMaxMinutes(int max)
    {
        if (max == 0) {
            findViewById(ViewIds.timer_layMinutes).setVisibility(View.GONE);
            return;
        }
        minutePicker.setMaxValue(max);
    }

    public void setMaxSeconds(int max)
    {
        secondPicker.setMaxValue(max);
    }

    /**
     * Only 0, 250, 500 or 750 select an entry (250 selects value 2); any other value leaves the
     * picker unchanged.
     */
    public void setMillis(long millis)
    {
        for (int i = 0; i < millisOptions.length; i++) {
            if (millis == millisOptions[i]) {
                millisPicker.setValue(i + 1);
            }
        }
    }

    public void setMinutes(int minutes)
    {
        minutePicker.setValue(minutes);
    }

    /**
     * Each picker change calls the listener's updateTimeLabel. Passing null clears the field, and
     * the existing callbacks then do nothing.
     */
    public void setOnValueChangedListener(ValueChangeListener listener)
    {
        valueChangeListener = listener;
        if (listener == null) {
            return;
        }
        // Each callback reads the field when a value changes, so a later call with another
        // listener takes effect in the callbacks registered here.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                                            {
                                                public void onValueChange(NumberPicker picker, int oldValue, int newValue)
                                                {
                                                    if (valueChangeListener != null) {
                                                        valueChangeListener.updateTimeLabel();
                                                    }
                                                }
                                            });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                                             {
                                                 public void onValueChange(NumberPicker picker, int oldValue, int newValue)
                                                 {
                                                     if (valueChangeListener != null) {
                                                         valueChangeListener.updateTimeLabel();
                                                     }
                                                 }
                                             });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                                               {
                                                   public void onValueChange(NumberPicker picker, int oldValue, int newValue)
                                                   {
                                                       if (valueChangeListener != null) {
                                                           valueChangeListener.updateTimeLabel();
                                                       }
                                                   }
                                               });
        secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                                               {
                                                   public void onValueChange(NumberPicker picker, int oldValue, int newValue)
                                                   {
                                                       if (valueChangeListener != null) {
                                                           valueChangeListener.updateTimeLabel();
                                                       }
                                                   }
                                               });
        millisPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                                               {
                                                   public void onValueChange(NumberPicker picker, int oldValue, int newValue)
                                                   {
                                                       if (valueChangeListener != null) {
                                                           valueChangeListener.updateTimeLabel();
                                                       }
                                                   }
                                               });
    }

    public void setSeconds(int seconds)
    {
        // 8 is View.GONE. With hours and minutes both gone, the seconds picker starts at 1, so 0
        // seconds cannot be chosen there.
        if ((hourPicker.getVisibility() == 8) && (minutePicker.getVisibility() == 8)) {
            secondPicker.setMinValue(1);
        }
        // Values above the maximum are lowered to it; values below the minimum are not changed
        // here.
        if (seconds > secondPicker.getMaxValue()) {
            seconds = secondPicker.getMaxValue();
        }
        secondPicker.setValue(seconds);
    }

    /**
     * The day count goes straight to the picker and skips the clamping in setDays.
     */
    public void setTimeInMillis(long millis)
    {
        Duration duration = new Duration(millis);
        dayPicker.setValue(duration.days);
        setHour(duration.hours);
        setMinutes(duration.minutes);
        setSeconds(duration.seconds);
        setMillis(duration.millis);
    }

    public void setTimeInSeconds(int seconds)
    {
        // Multiplying by 1000L keeps the product a long; for example, 3000000 seconds gives
        // 3000000000 ms, which is past the int limit.
        setTimeInMillis(seconds * 1000L);
    }

    /**
     * Single-method callback that setOnValueChangedListener calls after any picker value changes.
     */
    public static abstract interface ValueChangeListener {
        void updateTimeLabel();
    }
}
