/*
 * Renders a flat, mixed list in a RecyclerView, with each Long in items shown as a date header and
 * every other entry shown as an alarm occurrence. getItemViewType maps headers to type 0 and
 * everything else to type 1. onCreateViewHolder inflates the matching row layout and caches its
 * child views in the holder, and onBindViewHolder fills them using the device's locale and its
 * date and time settings. Callers fill items themselves and then call refresh to redraw.
 */
package com.drabedex.alarmclock.control;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import calendar.grid.ThemeColors;
import com.drabedex.alarmclock.alarm.BaseAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Entries are shown in list order; a header Long holds epoch milliseconds, and any entry that
     * is neither a Long nor an AlarmOccurrence gets type 1 and fails the cast during binding.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public final ThemeColors colors;

    public static final class DateViewHolder extends RecyclerView.ViewHolder {
        /**
         * Left null by the constructor and set by onCreateViewHolder right after the holder is
         * created.
         */
        public TextView dateText;

        public DateViewHolder(View view) {
            super(view);
        }
    }

    public static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView labelText;
        public View rowView;

        public AlarmViewHolder(View view) {
            super(view);
        }
    }

    public ScheduleAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.colors = new ThemeColors(context);
        DateFormat.is24HourFormat(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The instanceof check runs on the boxed value, so a header must be stored as a Long; an
        // Integer would be bound as an alarm row.
        if (item instanceof Long) {
            return 0; // Typ dla nagłówka daty
        }
        return 1; // Typ dla elementu alarmu
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof DateViewHolder) {
            long timeMillis = (long) item;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // The header joins the short weekday name from the default locale with the device's
            // date format, giving the form "Mon, " followed by the date.
            String date = DateFormat.getDateFormat(holder.itemView.getContext()).format(calendar.getTime());
            String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            ((DateViewHolder) holder).dateText.setText(dayName + ", " + date);
        } else if (holder instanceof AlarmViewHolder) {
            AlarmScheduleCalendarView.AlarmOccurrence occurrence = (AlarmScheduleCalendarView.AlarmOccurrence) item;
            View row = ((AlarmViewHolder) holder).rowView;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(occurrence.time);
            // getTimeFormat follows the device's 12- or 24-hour setting, so the same occurrence
            // can read as 7:30 PM or 19:30.
            String timeStr = DateFormat.getTimeFormat(holder.itemView.getContext()).format(cal.getTime());
            ((AlarmViewHolder) holder).timeText.setText(timeStr);
            ((AlarmViewHolder) holder).labelText.setText(occurrence.alarm.description != null ? occurrence.alarm.description : "Alarm");
            // Flag bit 1 of the alarm picks the primary theme colour, and without it the row gets
            // the outline colour; both branches set a colour because recycled rows keep the colour
            // from their last bind.
            if (occurrence.alarm.flags.hasFlag(1)) {
                row.setBackgroundColor(colors.colorPrimary);
            } else {
                row.setBackgroundColor(colors.colorOutline);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the alarm row layout.
        if (viewType == 0) {
            View v = inflater.inflate(LayoutIds.lpe_vyx_fbdyjlyo_wgahos, parent, false);
            DateViewHolder holder = new DateViewHolder(v);
            holder.dateText = v.findViewById(ViewIds.cmvSgrffhkaHkrqoa);
            return holder;
        }
        View v = inflater.inflate(LayoutIds.lpe_vyx_fbdyjlyo_xveq, parent, false);
        AlarmViewHolder holder = new AlarmViewHolder(v);
        holder.rowView = v.findViewById(ViewIds.exgwAvbtzIjxotndxg);
        holder.timeText = v.findViewById(ViewIds.cmvApksoThiy);
        holder.labelText = v.findViewById(ViewIds.cmvApksoMdomgxr);
        return holder;
    }

    /** Shows the items set last. */
    public void refresh() {
        // Rebinds every visible row with no diffing; nothing watches items, so this must be called
        // after each change to the list.
        notifyDataSetChanged();
    }
}
