/*
 * Shows the current time as hours:minutes inside a layout inflated from resources, with optional
 * seconds, an AM/PM label and a row of seven weekday labels. The constructor reads skin, colors,
 * backgrounds and visibility flags from XML attributes and then draws the first frame. While the
 * view is attached, a broadcast receiver refreshes the minutes and today's highlight on each time
 * tick, time change or timezone change. A Handler runnable rewrites the seconds five times a
 * second, and detaching stops both. receiversEnabled must be set before attachment to take effect.
 */
package com.drabedex.alarmclock.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.alarmclock.pro.R;
import com.drabedex.alarmclock.service.debug.DebugLog;
import com.drabedex.alarmclock.settings.TimeFormatSettings;
import com.drabedex.alarmclock.skin.font.LcdFont;
import com.drabedex.alarmclock.skin.font.RadioLandFont;
import com.drabedex.utils.time.AmPmTime;
import com.drabedex.utils.time.WeekDays;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {
    private LinearLayout clockLayout;
    private TextView hourText;
    private TextView secondsText;
    private TextView amPmText;
    private TextView[] dayViews;
    /**
     * Last time read; replaced with a fresh instance on every updateTime call and every seconds
     * tick.
     */
    private Calendar calendar;
    private boolean use24HourMode;

    /**
     * Skin number from the clockSkin attribute, 0 by default; skins 3 and 4 switch all text to an
     * asset font and get plain-letter day names.
     */
    private int clockSkin;
    /**
     * Used for the hour, the AM/PM label and today's day label, while secondaryColor is used for
     * the seconds and the other days.
     */
    private int primaryColor;
    private int secondaryColor;
    private boolean showSeconds;
    private boolean showWeekDays;
    /**
     * True only between the registration in onAttachedToWindow and the matching unregister, so
     * detaching never unregisters a receiver that was not registered.
     */
    private boolean receiversRegistered;
    /**
     * Read only in onAttachedToWindow, so changing it after the view is attached has no effect
     * until the next attach.
     */
    public boolean receiversEnabled = true;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only child of this view.
        clockLayout = (LinearLayout) inflater.inflate(R.layout.rhw_cmnzlpp_hlgeihfslmcq, null);
        addView(clockLayout);
        hourText = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiHikrq);
        secondsText = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiSysoldy);
        amPmText = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiAgPm);

        primaryColor = context.getResources().getColor(R.color.psuhmCluwl_viat_eyccapyCimst);
        secondaryColor = context.getResources().getColor(R.color.psuhmCluwl_viat_hlwenbaxsCsnsu);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DigitalClock);
        clockSkin = a.getInt(R.styleable.DigitalClock_clockSkin, 0);
        showSeconds = a.getBoolean(R.styleable.DigitalClock_showSeconds, false);
        showWeekDays = a.getBoolean(R.styleable.DigitalClock_showWeekDays, false);
        int topBackground = a.getResourceId(R.styleable.DigitalClock_topBackground, -1);
        int bottomBackground = a.getResourceId(R.styleable.DigitalClock_bottomBackground, -1);

        // Backgrounds are applied only when both attributes are set; one of them alone is ignored.
        if (topBackground != -1 && bottomBackground != -1) {
            LinearLayout topLayout = (LinearLayout) clockLayout.findViewById(R.id.rsisk_doajxcp_lwnTif);
            topLayout.setBackgroundResource(topBackground);

            LinearLayout bottomLayout = (LinearLayout) clockLayout.findViewById(R.id.rsisk_doajxcp_lwnBijtmm);
            bottomLayout.setBackgroundResource(bottomBackground);
        }

        // getColor returns -1 when the attribute is absent, and a resource reference is tried
        // next; if neither is present, the resource default read above stays.
        int primaryColorFromID = a.getColor(R.styleable.DigitalClock_primaryColor, -1);
        if (primaryColorFromID != -1) {
            primaryColor = primaryColorFromID;
        } else {
            int primaryColorResId = a.getResourceId(R.styleable.DigitalClock_primaryColor, -1);
            if (primaryColorResId != -1) {
                primaryColor = getContext().getResources().getColor(primaryColorResId);
            }
        }
        hourText.setTextColor(primaryColor);
        amPmText.setTextColor(primaryColor);

        int secondaryColorFromID = a.getColor(R.styleable.DigitalClock_secondaryColor, -1);
        if (secondaryColorFromID != -1) {
            secondaryColor = secondaryColorFromID;
        } else {
            int secondaryColorResId = a.getResourceId(R.styleable.DigitalClock_secondaryColor, -1);
            if (secondaryColorResId != -1) {
                secondaryColor = getContext().getResources().getColor(secondaryColorResId);
            }
        }
        secondsText.setTextColor(secondaryColor);

        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();

        // This index order must match the arrays from WeekDays.getNames and the index from
        // WeekDays.getTodayIndex, since updateWeekDays pairs them by position.
        dayViews = new TextView[7];
        dayViews[0] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo01);
        dayViews[1] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo02);
        dayViews[2] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo03);
        dayViews[3] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo04);
        dayViews[4] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo05);
        dayViews[5] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo06);
        dayViews[6] = (TextView) clockLayout.findViewById(R.id.rsisk_doajxcp_ttiDuo07);

        calendar = Calendar.getInstance();
        // Captured once here; timeReceiver compares against it so the day row is redrawn only when
        // the day changes.
        todayIndex = WeekDays.getTodayIndex(Calendar.getInstance(), false);

        // Created on the constructing thread, which is where secondsTicker runs and where
        // timeReceiver is delivered.
        handler = new Handler();

        // Order matters: set24hourMode reads calendar, which is already set, and updateTime reads
        // use24HourMode, so the mode must be set before it.
        updateTypeface();
        set24hourMode(TimeFormatSettings.is24HourFormat(context));
        updateTime();
        if (showSeconds) {
            secondsText.setVisibility(VISIBLE);
            secondsText.setText(Integer.toString(calendar.get(Calendar.SECOND)));
        }

        if (showWeekDays) {
            setWeekDaysVisible(true);
            updateWeekDays();
        } else {
            setWeekDaysVisible(false);
        }
    }

    private void setWeekDaysVisible(boolean visible) {
        if (visible) {
            for (int i = 0; i < 7; ++i) {
                dayViews[i].setVisibility(VISIBLE);
            }
        } else {
            for (int i = 0; i < 7; ++i) {
                dayViews[i].setVisibility(GONE);
            }
        }
    }

    private void updateWeekDays() {
        boolean startsSunday = TimeFormatSettings.isWeekStartSunday(getContext());
        String[] shortNames = WeekDays.getNames(startsSunday);
        // Skins 3 and 4 use the asset fonts; plain letters replace the accented ones there
        if (clockSkin == 3 || clockSkin == 4) {
            shortNames[2] = shortNames[2].replace("Ś", "S").replace("ś", "s");
        }

        for (int i = 0; i < 7; ++i) {
            TextView textView = dayViews[i];
            textView.setText(shortNames[i]);
            // Only the day at todayIndex gets primaryColor; for example, with todayIndex 2 only
            // dayViews[2] is highlighted and the other six use secondaryColor.
            if (todayIndex == i) {
                textView.setTextColor(primaryColor);
            } else {
                textView.setTextColor(secondaryColor);
            }
        }
    }

    /**
     * Loads each asset font at most once and caches it in a static field, so all clocks share one
     * Typeface; skin 3 gets one font and every other skin gets the other.
     */
    private Typeface getTypeFace() {
        Context context = getContext();
        if (clockSkin == 3) {
            if (RadioLandFont.typeface == null) {
                RadioLandFont.typeface = Typeface.createFromAsset(context.getAssets(), "RadioLand.ttf");
            }
            return RadioLandFont.typeface;
        } else {
            if (LcdFont.typeface == null) {
                LcdFont.typeface = Typeface.createFromAsset(context.getAssets(), "LCD2B___.TTF");
            }
            return LcdFont.typeface;
        }
    }

    /**
     * Hides the AM/PM label in 24-hour mode; otherwise it sets the label from the stored
     * calendar's hour, without re-reading the clock or changing the hour text.
     */
    public void set24hourMode(boolean setTo24Format) {
        use24HourMode = setTo24Format;

        if (use24HourMode) {
            amPmText.setVisibility(GONE);
        } else {
            amPmText.setVisibility(VISIBLE);
            AmPmTime amPmTime = AmPmTime.from(calendar.get(Calendar.HOUR_OF_DAY));
            setAmOrPmText(amPmTime.isAm);
        }
    }

    /**
     * Only stores the value; fonts are applied in the constructor, and updateWeekDays reads the
     * value the next time the day row is redrawn.
     */
    public void setClockSkin(int clockSkin) {
        this.clockSkin = clockSkin;
    }

    private void updateTypeface() {
        if (clockSkin == 3 || clockSkin == 4) {
            Typeface tf = getTypeFace();
            hourText.setTypeface(tf);
            secondsText.setTypeface(tf);
            amPmText.setTypeface(tf);
            for (int i = 0; i < 7; ++i) {
                dayViews[i].setTypeface(tf);
            }
        }
    }

    /**
     * Re-reads the clock and writes hour:minutes, padding the minutes to two digits but not the
     * hour; for example, at 07:05 in 24-hour mode, hour 7 and minutes 5 give 7:05. In 12-hour mode
     * the AM/PM label is refreshed as well.
     */
    private void updateTime() {
        this.calendar = Calendar.getInstance();
        int hour = 0;
        if (use24HourMode) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            AmPmTime time = AmPmTime.from(calendar.get(Calendar.HOUR_OF_DAY));
            hour = time.hour;
            setAmOrPmText(time.isAm);
        }
        int minutes = calendar.get(Calendar.MINUTE);

        hourText.setText(
                new StringBuilder().append(Integer.toString(hour)).append(":").append(minutes > 9 ? Integer.toString(minutes) : "0" + minutes).toString()
        );

    }

    private void setAmOrPmText(boolean am) {
        if (am) {
            amPmText.setText(AmPmTime.amText());
        } else {
            amPmText.setText(AmPmTime.pmText());
        }
    }

    private int seconds;

    /**
     * Writes the current second padded to two digits (5 becomes 05) and reposts itself every 200
     * ms, so the shown second trails the real one by at most about that interval; it runs until
     * removeCallbacks in onDetachedFromWindow.
     */
    private Runnable secondsTicker = new Runnable() {
        @Override
        public void run() {
            calendar = Calendar.getInstance();
            seconds = calendar.get(Calendar.SECOND);

            if (seconds < 10) {
                secondsText.setText("0" + seconds);
            } else {
                secondsText.setText(Integer.toString(seconds));
            }

            handler.postDelayed(this, 200);
        }
    };

    private Handler handler;
    private int todayIndex;

    /**
     * Runs on handler's thread for each minute tick and for clock or timezone changes; the day row
     * is redrawn only when the day index differs and weekdays are shown.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DebugLog.isEnabled(context)) {
                DebugLog.log("DigitalClock:onReceiveTimeChanged()", context);
            }
            updateTime();
            int today = WeekDays.getTodayIndex(Calendar.getInstance(), false);
            if (todayIndex != today && showWeekDays) {
                todayIndex = today;
                updateWeekDays();
            }
        }
    };

    /**
     * Registers with handler so onReceive runs on the view's thread; the seconds ticker starts
     * only when seconds are shown, and nothing starts when receiversEnabled is false.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiversEnabled) {
            if (DebugLog.isEnabled(getContext())) {
                DebugLog.log("DigitalClock: registerRecivers", getContext());
            }

            receiversRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter, null, handler);

            if (showSeconds) {
                handler.post(secondsTicker);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (DebugLog.isEnabled(getContext())) {
            DebugLog.log("Digital Clock: onDetachedFromWindow()", getContext());
        }

        if (DebugLog.isEnabled(getContext())) {
            DebugLog.log("DigitalClock: unregisterRecivers", getContext());
        }

        // Skipped when nothing was registered, since unregisterReceiver throws
        // IllegalArgumentException for an unregistered receiver; resetting the flag keeps a second
        // detach from unregistering twice.
        if (receiversRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            handler.removeCallbacks(secondsTicker);
            receiversRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
