/*
 * Feeds the alarm list's RecyclerView from one untyped list that mixes HeaderItem section rows
 * (view type 1) with BaseAlarm rows (view type 0). setItems replaces the list and redraws it.
 * onCreateViewHolder picks one of two row layouts from readOnly and selectionMode.
 * onBindViewHolder fills each alarm row, attaches a new AlarmButtonListener to its menu button,
 * and attaches the shared toggleListener and selectListener to its check boxes. Stable ids come
 * from HeaderItem.id or the alarm's rowId. The enable box's checked state is read from the alarms
 * table at bind time, not from the alarm object.
 */
package app.alarmlist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.android.app.BaseActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.play.core.appupdate.d_2;

import alarm.db.AbstractDao;
import alarm.db.AlarmDatabaseHelper;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.shadow.ShadowUtils;
import app.rate.RateCondition;
import app.res.ids.ColorRes;
import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;
import time.Hour12;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AlarmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * readOnly and selectionMode choose the compact layout when a holder is created, and hide the
     * menu button and divider when it is bound. Holders already created keep the layout they were
     * inflated with.
     */
    public boolean readOnly;
    public boolean selectionMode;
    /**
     * Row ids checked in selection mode. selectListener keeps them free of duplicates, and binding
     * reads them to restore each box's state.
     */
    public final ArrayList<Long> selectedIds;
    public final OnAlarmClickListener callbacks;
    public final boolean premium;
    public final BaseActivity activity;
    public final RateCondition helper;
    /**
     * Must hold only HeaderItem and BaseAlarm objects. Any other type makes binding and getItemId
     * throw ClassCastException.
     */
    public ArrayList items = new ArrayList();
    /**
     * Holds Hour12's AM string; otherDayText holds its PM string. Both are shown next to 12-hour
     * times according to the hour's AM or PM.
     */
    public final String todayText = Hour12.getAmString();
    public final String otherDayText = Hour12.getPmString();
    /**
     * Set from the device's 24-hour setting in the constructor. It decides the AM/PM views and is
     * passed to the time formatting calls.
     */
    public boolean is24HourFormat = false;
    /**
     * allowEdit decides whether the enable box is shown and wired. locked disables the box and
     * keeps toggleListener off it. showSkipIcon gates the icon for skipped alarms.
     */
    public boolean allowEdit = true;
    public boolean locked = false;
    public boolean showSkipIcon = true;
    public final LayoutInflater inflater;

    public AlarmsAdapter(OnAlarmClickListener alarmsListClickHandler, BaseActivity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.inflater = layoutInflater;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        this.callbacks = alarmsListClickHandler;
        this.activity = activity;
        this.helper = new RateCondition();
        this.selectedIds = new ArrayList<>();

        this.is24HourFormat = DateTimeUtils.is24HourFormat(activity);
        AlarmPreferences.getAlarmType(activity);
        // premium is fixed at true, so every !premium branch in binding is skipped and alarms
        // needing special handling are shown like the rest.
        this.premium = true;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged. They depend on
        // getItemId giving distinct values across header ids and alarm row ids.
        setHasStableIds(true);
    }

    /**
     * Copies the caller's list, so later changes to that list do not reach the adapter. A null
     * list becomes empty.
     */
    public void setItems(List<Object> alarms) {
        if (alarms != null) {
            this.items = new ArrayList<>(alarms);
        } else {
            this.items = new ArrayList();
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = this.inflater;

        // View type 1 is a header row, as decided by getItemViewType.
        if (viewType == 1) {
            View view = inflater.inflate(LayoutIds.lpe_vyx_nkwlsyrkmtt, viewGroup, false);
            HeaderViewHolder h = new HeaderViewHolder(view);
            h.title = view.findViewById(ViewIds.lpe_evbtzRkq_yrkmtt_xhuTvshy);
            return h;
        } else {
            // The full row layout is used only when neither readOnly nor selectionMode is set;
            // otherwise the second layout is inflated.
            int layout = !this.readOnly && !(this.selectionMode) ? LayoutIds.lpe_vyx_nkwls : LayoutIds.lpe_vyx_nkwls_cvjxp;

            View itemView = this.inflater.inflate(layout, viewGroup, false);

            AlarmViewHolder holder = new AlarmViewHolder(itemView);

            MaterialCardView card = itemView.findViewById(ViewIds.lpe_vyxAyzng_dnswCcrh);

            holder.contentView = itemView.findViewById(ViewIds.lpe_evbtzRkq_cniMpkn);
            holder.nameView = itemView.findViewById(ViewIds.jacrq_bocl);
            holder.dateView = itemView.findViewById(ViewIds.jacrq_ukzd);
            holder.timeView = itemView.findViewById(ViewIds.jacrq_tpbnvyAdcw);
            holder.daysView = itemView.findViewById(ViewIds.jacrq_tpbnvyTzzo);
            holder.descriptionView = itemView.findViewById(ViewIds.jacrq_eclr);
            holder.snoozeView = itemView.findViewById(ViewIds.jacrq_xjrm);
            holder.typeView = itemView.findViewById(ViewIds.jacrq_ngfrwak);
            holder.enabledCheckBox = itemView.findViewById(ViewIds.jacrq_fpnahyj);
            holder.iconView = itemView.findViewById(ViewIds.jacrq_tpbnvctxObMxusin);
            holder.arrowView = itemView.findViewById(ViewIds.jacrq_tmvolyj);
            holder.vibrateCheckBox = itemView.findViewById(ViewIds.jacrq_egydpy);
            holder.dividerView = itemView.findViewById(ViewIds.jacrq_dqynn);
            holder.menuButton = itemView.findViewById(ViewIds.jacrq_jotMklk);

            // In 24-hour format the AM/PM view is hidden once at creation. Binding only writes its
            // text when the format is 12-hour.
            if (is24HourFormat) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
            }

            return holder;
        }
    }

    /**
     * Drops click listeners from a recycled alarm row so it cannot act on its old alarm before it
     * is bound again. It also clears the divider background, so a type without its own color shows
     * none. Header rows need nothing here.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            if (holder instanceof AlarmViewHolder) {
                AlarmViewHolder vh = (AlarmViewHolder) holder;
                vh.setClickListener(null);
                vh.vibrateCheckBox.setOnClickListener(null);
                vh.enabledCheckBox.setOnClickListener(null);
                vh.menuButton.setOnClickListener(null);
                vh.dividerView.setBackgroundResource(0);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            HeaderViewHolder hv = (HeaderViewHolder) holder;

            HeaderItem item = (HeaderItem) this.items.get(position);
            hv.title.setText(item.text);
        } else {
            AlarmViewHolder vh = (AlarmViewHolder) holder;

            final BaseAlarm alarm = (BaseAlarm) items.get(position);

            final View container = vh.itemView;
            final CheckBox chinput = vh.vibrateCheckBox;
            final ImageView imgArrow = vh.arrowView;
            final TextView tName = vh.typeView;
            final TextView tDesc = vh.descriptionView;
            // nameView shows the AM/PM text. dateView serves both as tHour, the main time text,
            // and as tDate, one of the views dimmed below.
            final TextView tAfterSnooze = vh.nameView;
            final TextView tHour = vh.dateView;
            final TextView tTime = vh.timeView;
            final TextView tText = vh.daysView;
            final View line = vh.dividerView;
            final TextView tSnooze = vh.snoozeView;
            final TextView tDate = vh.dateView;
            final ImageButton mnMenu = vh.menuButton;
            final CheckBox chEnabled = vh.enabledCheckBox;
            final Context context = activity;

            // The row's tag is the alarm type.
            container.setTag(alarm.type);

            // With editing off the enable box is GONE and frees its space; INVISIBLE keeps its
            // space.
            if (allowEdit) {
                if (alarm.requiresSpecialHandling() && !premium) {
                    chEnabled.setVisibility(View.INVISIBLE);
                } else {
                    chEnabled.setVisibility(View.VISIBLE);
                }
            } else {
                chEnabled.setVisibility(View.GONE);
            }

            // Inside the snooze window the menu button gets a dismiss description and icon, and
            // the row's click listener is removed. Otherwise the button gets the menu icon and the
            // row gets the adapter's callbacks.
            if (alarm.isInSnoozeWindow(context, false)) {
                mnMenu.setContentDescription(AppUtils.getLocalizedString(StringIds.mxummct, context));
                mnMenu.setImageResource(DrawableRes.jacrq_phs_24vo);
                vh.setClickListener(null);
            } else {
                mnMenu.setContentDescription("");
                mnMenu.setImageResource(DrawableRes.vdte_fftg_24vo);
                vh.setClickListener(callbacks);
            }

            mnMenu.setOnClickListener(new AlarmButtonListener(this, alarm, vh));

            // Selection and read-only rows have no content background and no divider.
            if (selectionMode || readOnly) {
                vh.contentView.setBackground(null);
                line.setVisibility(View.GONE);
            } else {
                // divider color depends on the alarm type
                int type = alarm.type;
                // Divider color by alarm type. Type 7 uses one color for cyclic alarms with an
                // annual interval and another for all others. Types not listed keep the background
                // left by onViewRecycled, which is none.
                if (type == 5 || type == 10) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_mootx));
                } else if (type == 0) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_apkilnjn));
                } else if (type == 1) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_sixbqkhh));
                } else if (type == 7) {
                    if (alarm.isCyclic() && new RepeatValue(alarm.intervalData).getIntervalType() == RepeatValue.IntervalType.ANNUAL) {
                        line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_whtlnv));
                    } else {
                        line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_ysicvm));
                    }
                } else if (type == 9) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_pcsve));
                } else if (type == 8) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_whe));
                } else if (type == 6) {
                    line.setBackgroundColor(line.getContext().getResources().getColor(ColorRes.jacrqdzrr_whtlnv));
                }
            }

            // A snoozeTime different from time makes the row show two times: the snooze time in
            // the main view, and the alarm's own hour and minute in daysView with their AM/PM in
            // timeView. For example, an alarm at 07:00 snoozed to 07:09:30 shows 07:09:30 on top
            // and 07:00 below.
            if (alarm.time != alarm.snoozeTime) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.snoozeTime);

                // The call that takes seconds is used only when the second is nonzero. At 07:09:30
                // it is used; at 07:09:00 the hour-and-minute call is used.
                if (calendar.get(Calendar.SECOND) != 0) {
                    tHour.setText(d_2.a(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND),
                            is24HourFormat,
                            false));
                } else {
                    tHour.setText(d_2.b(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            is24HourFormat,
                            false));
                }

                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                // The AM/PM text for the snooze hour is written only in 12-hour format; at 24
                // hours the view was hidden at creation.
                if (!is24HourFormat) {
                    if (Hour12.fromHour24(hour).isAm) {
                        tAfterSnooze.setText(todayText);
                    } else {
                        tAfterSnooze.setText(otherDayText);
                    }
                }

                tText.setText(d_2.b(alarm.hour, alarm.minute, is24HourFormat, false));

                tText.setVisibility(View.VISIBLE);

                if (!is24HourFormat) {
                    if (Hour12.fromHour24(alarm.hour).isAm) {
                        tTime.setText(todayText);
                    } else {
                        tTime.setText(otherDayText);
                    }
                }

                if (is24HourFormat) {
                    tTime.setVisibility(View.GONE);
                } else {
                    tTime.setVisibility(View.VISIBLE);
                }

            } else {
                // A timer's main time comes from its absolute time in millis, with seconds when
                // they are nonzero. Other alarms show their stored hour and minute.
                if (alarm.isTimer()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(alarm.time);
                    if (calendar.get(Calendar.SECOND) != 0) {
                        tHour.setText(d_2.a(calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                calendar.get(Calendar.SECOND),
                                is24HourFormat,
                                false));
                    } else {
                        tHour.setText(d_2.b(calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                is24HourFormat,
                                false));
                    }

                } else {
                    tHour.setText(d_2.b(alarm.hour, alarm.minute, is24HourFormat, false));
                }

                if (!is24HourFormat) {
                    if (Hour12.fromHour24(alarm.hour).isAm) {
                        tAfterSnooze.setText(todayText);
                    } else {
                        tAfterSnooze.setText(otherDayText);
                    }
                }

                // Without a snooze the second time line and its AM/PM view are hidden.
                tText.setVisibility(View.GONE);
                tTime.setVisibility(View.GONE);
            }

            tDesc.setText(alarm.getDescription(context));
            tDesc.setTag(alarm);

            if (alarm.requiresSpecialHandling() && !premium) {
                tSnooze.setText(AppUtils.getLocalizedString(StringIds.lm_pvy_cizefgsyoIcPrsVftfhkh, context));
            } else {
                tSnooze.setText(alarm.getDisplayText(context));
            }

            tName.setText(alarm.description);
            // Uses the same removeElapsedAlarmTimes test that chooses item 3's title in
            // AlarmButtonListener's menu.
            if (alarm.removeElapsedAlarmTimes(context)) {
                imgArrow.setVisibility(View.VISIBLE);
            } else {
                imgArrow.setVisibility(View.GONE);
            }

            // Row text is dimmed whenever AlarmPreferences.isTurnOffActive returns true. With
            // premium fixed at true, the second condition always holds.
            boolean enabled = !AlarmPreferences.isTurnOffActive(context) && (!alarm.requiresSpecialHandling() || premium);
            tDate.setEnabled(enabled);
            tText.setEnabled(enabled);
            tName.setEnabled(enabled);
            tDesc.setEnabled(enabled);
            tSnooze.setEnabled(enabled);
            tAfterSnooze.setEnabled(enabled);
            tTime.setEnabled(enabled);
            if (allowEdit) {
                boolean isEnabled;

                Context appContext = null;
                try {
                    appContext = context.getApplicationContext();
                } catch (Exception ignored) {
                }
                if (appContext == null) {
                    AlarmClockApplication application = AlarmClockApplication.instance;
                }

                // The enabled state comes from bit value 1 of the stored flag column for this row
                // id, not from alarm.flags. A row that is not found counts as disabled. The long
                // id is concatenated into the SQL text.
                String sql = "SELECT flag FROM alarms WHERE _id = " + alarm.rowId;
                // Opens the shared AbstractDao database on device-protected storage if nothing has
                // opened it yet.
                if (AbstractDao.database == null) {
                    AbstractDao.database = new AlarmDatabaseHelper(
                            AlarmClockApplication.instance.createDeviceProtectedStorageContext(), "caynaxalarmclock",
                            null, 15);
                }
                // try-with-resources closes the cursor even when reading throws.
                try (Cursor cr = AbstractDao.database.getReadableDatabase().rawQuery(sql, null)) {
                    if (cr.moveToFirst()) {
                        isEnabled = (cr.getInt(0) & 1) == 1;
                    } else {
                        isEnabled = false;
                    }
                }

                chEnabled.setChecked(isEnabled);

                // The enable box is locked for alarms with flag 4, for timers or any-type alarms with
                // flag 8 or 32, and whenever the adapter is locked.
                boolean isAlertDateorTime = (alarm.isTimer() || alarm.isAnyType())
                        && (alarm.flags.hasFlag(8) || alarm.flags.hasFlag(32));

                if (alarm.flags.hasFlag(4) || isAlertDateorTime || locked) {
                    chEnabled.setEnabled(false);
                } else {
                    chEnabled.setEnabled(true);
                }
            }
            // In selection mode the select box mirrors selectedIds and carries the alarm as its
            // tag for selectListener. The divider is hidden.
            if (selectionMode) {
                chinput.setVisibility(View.VISIBLE);
                // contains compares with Long.equals, so a new box holding the same value still
                // matches.
                Long id = new Long(alarm.rowId);
                boolean checked = selectedIds.contains(id);
                chinput.setChecked(checked);
                chinput.setTag(alarm);
                chinput.setOnClickListener(selectListener);
                line.setVisibility(View.GONE);
            } else {
                chinput.setVisibility(View.GONE);
                line.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            }

            // toggleListener is attached only outside selection mode, with editing allowed and the
            // adapter unlocked. Otherwise any listener on the box comes from an earlier bind;
            // onViewRecycled clears it when the holder is recycled.
            if (!selectionMode && allowEdit && !this.locked) {
                chEnabled.setTag(alarm);
                chEnabled.setOnClickListener(toggleListener);
            }

            if (selectionMode || this.readOnly) {
                mnMenu.setVisibility(View.GONE);
            } else {
                mnMenu.setVisibility(View.VISIBLE);
            }

            ImageView is = vh.iconView;

            // A snoozed alarm shows the snooze icon and, when editable, a disabled enable box,
            // which overrides the earlier setEnabled. Alarms with flag 8 or 64 and without flag 16
            // show the second icon only if showSkipIcon is set.
            if (alarm.isSnoozed()) {
                is.setVisibility(View.VISIBLE);
                is.setImageResource(DrawableRes.bcqodo_24ot);
                if (allowEdit) {
                    chEnabled.setEnabled(false);
                }
            } else if ((alarm.flags.hasFlag(8) || alarm.flags.hasFlag(64)) && !alarm.flags.hasFlag(16)) {
                if (showSkipIcon) {
                    is.setVisibility(View.VISIBLE);
                    is.setImageResource(DrawableRes.jacrq_phs_24vo);
                } else {
                    is.setVisibility(View.GONE);
                }

            } else {
                is.setVisibility(View.GONE);
            }

            // This runs last, so in the snooze window it overrides the enable box's earlier
            // visibility: both the summary text and the box become INVISIBLE.
            if (alarm.isInSnoozeWindow(context, false)) {
                tSnooze.setVisibility(View.INVISIBLE);
                chEnabled.setVisibility(View.INVISIBLE);
            } else {
                tSnooze.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof HeaderItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Headers return their own id and alarms their rowId, both needed by setHasStableIds(true).
     */
    @Override
    public final long getItemId(int position) {
        if (this.getItemViewType(position) == 1) {
            HeaderItem item = (HeaderItem) items.get(position);
            return item.id;
        } else {
            BaseAlarm alarm = (BaseAlarm) items.get(position);
            return alarm.rowId;
        }
    }

    /**
     * Reloads every listed id from storage and saves it. Timers and any-type alarms get flag 16
     * set; other alarms have flags 64 and 16 cleared. A load failure is printed and the
     * loop goes on.
     */
    public final void saveAllAlarms() {
        // Each position's stable id is passed to AlarmFactory, so every alarm is reloaded from
        // storage instead of taken from the list copy.
        for (int i = 0; i < items.size(); ++i) {
            try {
                long id = this.getItemId(i);
                BaseAlarm alarm = AlarmFactory.getAlarmById(id, activity, false);
                if (!alarm.isTimer() && !alarm.isAnyType()) {
                    alarm.flags.setFlag64(false);
                    alarm.flags.setFlag16(false);
                } else alarm.flags.setFlag16(true);
                alarm.saveToDatabase(activity);

            } catch (AlarmException alarmexcept) {
                alarmexcept.printStackTrace();
            }
        }
    }

    /**
     * Reads the alarm from the tag set at bind and sets flag bit 1 to the box state. When
     * enabling, it also calls onUpdate and shows a toast. It then saves the alarm, reschedules and
     * reloads the list fragment, which it finds the same way AlarmButtonListener does.
     */
    public final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentActivity context = AlarmsAdapter.this.activity;
            final BaseAlarm alarm = (BaseAlarm) view.getTag();
            CheckBox me = (CheckBox) view;
            boolean enabled = me.isChecked();
            alarm.flags.setFlagBits(1, enabled);

            if (enabled) {
                alarm.onUpdate(context, true);
                ShadowUtils.showAlarmToast(alarm, context);
            }

            alarm.saveToDatabase(context);
            AlarmScheduler.scheduleNextAlert(context);

            Fragment f = context.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
            if (f == null) {
                f = context.getSupportFragmentManager().findFragmentById(android.R.id.content);
            }
            if (f instanceof AlarmsListFragment) {
                ((AlarmsListFragment) f).reloadAlarms();
            }
        }
    };

    /**
     * Keeps selectedIds in step with the box: a check adds the row id once, an uncheck removes it.
     * The long rowId boxes to Long, so remove(Object) is called, not remove(int index).
     */
    public final View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList checkedIds = AlarmsAdapter.this.selectedIds;
            BaseAlarm alarm = (BaseAlarm) v.getTag();
            boolean checked = ((CheckBox) v).isChecked();
            if (checked) {
                if (!checkedIds.contains(alarm.rowId)) {
                    checkedIds.add(alarm.rowId);
                }
            } else {
                checkedIds.remove(alarm.rowId);
            }
        }
    };
}
