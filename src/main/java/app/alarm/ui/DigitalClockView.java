/*
 * Shows the current time as hours and minutes, a separate seconds field, and an AM/PM label in
 * 12-hour mode. Hours and minutes are refreshed by updateTime when a TIME_TICK, TIME_SET or
 * TIMEZONE_CHANGED broadcast arrives, while the seconds come from a runnable that reposts itself
 * every second on the view's handler. Both start in onAttachedToWindow and stop in
 * onDetachedFromWindow, with receiversRegistered ensuring the receiver is only unregistered after
 * being registered. The constructor inflates the layout, picks 12 or 24-hour mode from
 * DateTimeUtils and shows the initial time.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.alarm.prefs.DateTimeUtils;
import app.log.AppLog;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.util.ValueSource;
import com.drabedex.alarmclock.calberel.CalbeRel;

import java.util.Calendar;

import time.Hour12;

public final class DigitalClockView extends FrameLayout {
    public Calendar calendar;
    /**
     * Set to true in the constructor and never changed, so attaching always registers.
     */
    public final boolean enabled;
    public final Handler handler;
    public final TextView amPmText;
    public final TextView hourMinuteText;
    public boolean is24HourMode;
    /**
     * True only between registration on attach and unregistration on detach; unregisterReceiver
     * throws for a receiver that is not registered.
     */
    public boolean receiversRegistered;
    public int seconds;
    public final TextView secondsText;
    public final BroadcastReceiver timeChangeReceiver;
    public final Runnable tickTask;

    public DigitalClockView(CalbeRel activity) {
        super(activity, null);
        this.enabled = true;
        this.timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Runs on this view's handler, which is passed at registration.
                if (AppLog.isContextReady(context)) {
                    AppLog.logInfo("DC: onReceiveTimeChanged()");
                }
                updateTime();
            }
        };
        this.tickTask = new Runnable() {
            @Override
            public final void run() {
                calendar = Calendar.getInstance();
                // Field 13 is Calendar.SECOND; single digits are zero-padded, so 7 shows as "07".
                seconds = calendar.get(13);
                if (seconds < 10) {
                    ValueSource.setTextIfChanged(secondsText, "0" + seconds);
                } else {
                    ValueSource.setTextIfChanged(secondsText, Integer.toString(seconds));
                }
                // Reposting itself keeps the seconds ticking until onDetachedFromWindow removes
                // it.
                handler.postDelayed(this, 1000L);
            }
        };
        ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(LayoutIds.digitalClockLayout, this);

        this.hourMinuteText = (TextView) findViewById(ViewIds.hourMinuteText);
        this.secondsText = (TextView) findViewById(ViewIds.secondsText);
        this.amPmText = (TextView) findViewById(ViewIds.amPmText);

        // The calendar must be set before set24hourMode, which reads its hour.
        this.calendar = Calendar.getInstance();
        this.handler = new Handler();
        set24hourMode(DateTimeUtils.is24HourFormat(activity));
        updateTime();
        // Fills the seconds field before the tick task first runs on attach.
        this.secondsText.setText(Integer.toString(this.calendar.get(13)));
    }

    private void setAmOrPmText(boolean isAm) {
        if (isAm) {
            ValueSource.setTextIfChanged(this.amPmText, Hour12.getAmString());
        } else {
            ValueSource.setTextIfChanged(this.amPmText, Hour12.getPmString());
        }
    }

    /**
     * Reads HOUR_OF_DAY (field 11) and MINUTE (field 12); in 12-hour mode the hour is converted
     * through Hour12 and the AM/PM label updated as well.
     */
    public final void updateTime() {
        this.calendar = Calendar.getInstance();
        int hour;
        if (this.is24HourMode) {
            hour = this.calendar.get(11);
        } else {
            Hour12 hour12 = Hour12.fromHour24(this.calendar.get(11));
            hour = hour12.hour;
            setAmOrPmText(hour12.isAm);
        }
        int minute = this.calendar.get(12);
        // The hour is not padded but the minute is; hour 7 and minute 5 in 24-hour mode give
        // "7:05".
        String timeString = Integer.toString(hour) + ":" + (minute > 9 ? Integer.toString(minute) : "0" + minute);
        ValueSource.setTextIfChanged(this.hourMinuteText, timeString);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.enabled) {
            if (AppLog.isContextReady(getContext())) {
                getContext();
                AppLog.logInfo("DC: registerReceivers");
            }
            this.receiversRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TIME_TICK");
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            Context context = getContext();
            BroadcastReceiver broadcastReceiver = this.timeChangeReceiver;
            Handler handler = this.handler;
            // No broadcast permission is required of senders, and onReceive is delivered through
            // this view's handler.
            context.registerReceiver(broadcastReceiver, intentFilter, null, handler);
            // The first tick runs immediately rather than after a second.
            handler.post(this.tickTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (AppLog.isContextReady(getContext())) {
            getContext();
            AppLog.logInfo("DC: onDetachedFromWindow()");
        }
        if (AppLog.isContextReady(getContext())) {
            getContext();
            AppLog.logInfo("DC: unregisterReceivers");
        }
        // Stops both the broadcast updates and the ticking runnable only when they were started on
        // attach.
        if (this.receiversRegistered) {
            getContext().unregisterReceiver(this.timeChangeReceiver);
            this.handler.removeCallbacks(this.tickTask);
            this.receiversRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    public void set24hourMode(boolean is24Hour) {
        this.is24HourMode = is24Hour;
        if (this.is24HourMode) {
            // 8 is View.GONE, so the label takes no space in 24-hour mode; 0 below is
            // View.VISIBLE.
            this.amPmText.setVisibility(8);
            return;
        }
        this.amPmText.setVisibility(0);
        // The label is refreshed from the stored calendar, which may be older than the current
        // time.
        setAmOrPmText(Hour12.fromHour24(this.calendar.get(11)).isAm);
    }
}
