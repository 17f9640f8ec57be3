/*
 * Hour and minute picker that starts from the current time and the device's 24-hour setting. In
 * 24-hour mode it shows hours 0–23; in 12-hour mode it shows 1–12 with an AM/PM button. hourOfDay
 * keeps the last hour set in 24-hour form, and both the mode switch and setHour convert it into
 * the hour picker's range. A Set Now button reloads the current time. The AM/PM button flips isAm
 * and then calls the listener registered with setOnAmPmChangedListener.
 */
package com.drabedex.preference.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import com.drabedex.ui.picker.keyboard.KeyboardView;
import com.drabedex.ui.picker.number.NumberPicker;

import java.util.Calendar;

import time.Hour12;

@Deprecated
public class TimePicker extends LinearLayout
{
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final TextView amPmButton;
    /**
     * Meaningful in 12-hour mode only; the AM/PM button flips it without changing hourOfDay.
     */
    public boolean isAm;
    public boolean is24HourMode;
    /**
     * Hour in 0–23 from the constructor or setHour; scrolling the picker and pressing the AM/PM
     * button do not update it.
     */
    public int hourOfDay;
    public final String amText, pmText;
    public final KeyboardView keyboard;
    public OnClickListener amPmChangedListener;

    public TimePicker(Context context, AttributeSet attrs)
    {
        super(context, null);

        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = Calendar.getInstance().get(Calendar.MINUTE);
        final boolean is24HourMode = DateFormat.is24HourFormat(context);

        OnClickListener setNowListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Goes through setHour, so hourOfDay, the AM/PM state and its label all follow the
                // new hour.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePicker.this.setHour(hour);
                TimePicker.this.setMinutes(minute);
                TimePicker.this.hourPicker.invalidate();
                TimePicker.this.minutePicker.invalidate();
            }
        };
        OnClickListener amPmToggleListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The label is chosen from the state before the flip. The registered listener runs
                // after isAm has changed, so it sees the new value.
                if (TimePicker.this.isAm)
                {
                    TimePicker.this.amPmButton.setText(pmText);
                }
                else
                {
                    TimePicker.this.amPmButton.setText(amText);
                }
                TimePicker.this.isAm = !TimePicker.this.isAm;
                if (TimePicker.this.amPmChangedListener != null)
                {
                    TimePicker.this.amPmChangedListener.onClick(view);
                }
            }
        };

        this.hourOfDay = hour;
        ViewGroup rootView = (ViewGroup) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.preference_control_timepicker_material, this, true);

        this.is24HourMode = is24HourMode;

        amText = Hour12.getAmString();
        pmText = Hour12.getPmString();

        keyboard = (KeyboardView) rootView.findViewById(ViewIds.timepicker_keyboard);
        hourPicker = (NumberPicker) rootView.findViewById(ViewIds.timepicker_npHour);
        minutePicker = (NumberPicker) rootView.findViewById(ViewIds.timepicker_npMinutes);
        amPmButton = (TextView) rootView.findViewById(ViewIds.timepicker_btnAmPm);

        TextView textView = (TextView) rootView.findViewById(ViewIds.timepicker_btnSetNow);
        textView.setOnClickListener(setNowListener);

        if (this.is24HourMode)
        {
            hourPicker.setMin(0);
            hourPicker.setMax(23);
            hourPicker.setSelectedValue(hour);
            amPmButton.setVisibility(GONE);
        }
        else
        {
            // In 12-hour mode the picker gets the hour and AM flag from Hour12, and updateAmPmText
            // then labels the button.
            Hour12 hour12 = Hour12.fromHour24(hour);
            isAm = hour12.isAm;
            hourPicker.setMin(1);
            hourPicker.setMax(12);
            hourPicker.setSelectedValue(hour12.hour);
            updateAmPmText();
        }

        minutePicker.setMin(0);
        minutePicker.setMax(59);
        minutePicker.setSelectedValue(minute);

        amPmButton.setOnClickListener(amPmToggleListener);
    }

    public final void updateAmPmText()
    {
        if (isAm)
        {
            amPmButton.setText(amText);
        }
        else
        {
            amPmButton.setText(pmText);
        }
    }

    public int getMinutes()
    {
        return minutePicker.getSelectedIndex();
    }

    /**
     * Leaves the views alone when the mode is unchanged; the field is assigned last, so the checks
     * above compare against the old mode.
     */
    public void set24TimeMode(boolean is24TimeMode)
    {
        if (is24TimeMode)
        {
            if (!this.is24HourMode)
            {
                amPmButton.setVisibility(GONE);
                hourPicker.setMin(0);
                hourPicker.setMax(23);
                // The hour comes from hourOfDay but AM/PM comes from isAm, which the button may
                // have flipped. 12 with AM gives 0 and 12 with PM stays 12. Values 1–11 become i +
                // 12 with PM (3 PM gives 15) and stay as they are with AM.
                int i = Hour12.fromHour24(hourOfDay).hour;
                if (i == 12 && isAm)
                {
                    i = 0;
                }
                else if (i == 12 && !isAm)
                {
                    i = 12;
                }
                else if (i <= 0 || i >= 12 || !isAm)
                {
                    i += 12;
                }
                hourPicker.setSelectedValue(i);
            }
        }
        else
        {
            if (this.is24HourMode)
            {
                amPmButton.setVisibility(VISIBLE);
                // Leaving 24-hour mode resets isAm from hourOfDay, which discards any earlier
                // button state.
                Hour12 hour12 = Hour12.fromHour24(hourOfDay);
                hourPicker.setMin(1);
                hourPicker.setMax(12);
                hourPicker.setSelectedValue(hour12.hour);
                isAm = hour12.isAm;
                updateAmPmText();
            }
        }
        this.is24HourMode = is24TimeMode;
    }

    /**
     * Takes an hour in 0–23 and stores it before converting it for the 12-hour picker.
     */
    public void setHour(int hour)
    {
        hourOfDay = hour;
        if (is24HourMode)
        {
            hourPicker.setSelectedValue(hour);
        }
        else
        {
            Hour12 hour12 = Hour12.fromHour24(hour);
            hourPicker.setSelectedValue(hour12.hour);
            isAm = hour12.isAm;
            updateAmPmText();
        }
    }

    public void setMinutes(int minutes)
    {
        minutePicker.setSelectedValue(minutes);
    }

    public void setOnAmPmChangedListener(OnClickListener amPmChanged)
    {
        amPmChangedListener = amPmChanged;
    }
}
