/*
 * Holds the views of one alarm row and turns a row click into navigation to the screen for that
 * alarm's type. setClickListener installs or removes a click handler on the row. On a click the
 * handler gets the owning AlarmsListFragment from the listener, the alarm type from the row's tag
 * and the alarm id from the adapter's item id. Unknown or unsupported types get a short toast and
 * an error report. Otherwise three PrefFlags are cleared and the fragment changer switches to the
 * index mapped from the type, with the id and type in a Bundle.
 */
package app.alarmlist;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import alarm.db.AlarmColumns;
import alarm.settings.PrefFlags;
import app.res.ids.StringIds;
import alarmtype.AlarmTypeMapper;
import com.drabedex.alarmclock.fragment.AlarmsListFragment.AlarmsListClickHandler;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import reporting.ErrorReporter;

public final class AlarmViewHolder extends RecyclerView.ViewHolder
{

    /**
     * The constructor leaves these public view fields null; whoever creates the holder assigns
     * them.
     */
    public CheckBox enabledCheckBox;
    public TextView timeView;
    public TextView dateView;
    public ImageView iconView;
    public CheckBox vibrateCheckBox;
    public TextView daysView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView snoozeView;
    public TextView typeView;
    public View contentView;
    public ImageView arrowView;
    public ImageButton menuButton;
    public View dividerView;
    /**
     * Read again on every click, so assigning a new listener here redirects clicks without
     * reinstalling the row handler; null makes clicks do nothing.
     */
    public OnAlarmClickListener clickListener;

    public AlarmViewHolder(View view) {
        super(view);
    }




    public void setClickListener(OnAlarmClickListener listener) {
        clickListener = listener;
        View itemView = this.itemView;
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmViewHolder holder = AlarmViewHolder.this;
                    OnAlarmClickListener target = holder.clickListener;
                    if (target != null) {
                        View rowView = holder.itemView;
                        holder.getBindingAdapterPosition();
                        long alarmId = holder.getItemId();
                        // The listener must be an AlarmsListClickHandler; any other implementation
                        // throws ClassCastException here.
                        AlarmsListFragment fragment = ((AlarmsListClickHandler) target).fragment;
                        // Navigation goes ahead only while the fragment is attached to an activity
                        // and rateCondition.tryShow returns true for it.
                        if (fragment.getActivity() != null && fragment.rateCondition.tryShow(fragment.getActivity())) {
                            // The row's tag holds the alarm type
                            Object tag = rowView.getTag();
                            int alarmType;
                            if (tag != null) {
                                // A non-null tag must be an Integer; a missing tag becomes -1,
                                // which is then checked like any other value.
                                alarmType = (Integer) tag;
                            } else {
                                alarmType = -1;
                            }
                            if (!AlarmColumns.isValidType(alarmType)) {
                                // Duration 0 is Toast.LENGTH_SHORT; the same message also goes to
                                // ErrorReporter before returning.
                                Toast.makeText(fragment.getContext(),
                                        fragment.getContext().getString(StringIds.errorUnknownAlarmType) + ": " + alarmType, 0).show();
                                ErrorReporter.getInstance()
                                        .report(new Exception(fragment.getContext().getString(StringIds.errorUnknownAlarmType) + ": "
                                        + alarmType));
                                return;
                            }
                            // Of the valid types, only 0, 1, 7, 8, 9 and 10 open a screen; any
                            // other valid type shows the unsupported-type toast and stops.
                            if (alarmType != 0 && alarmType != 1 && alarmType != 10 && alarmType != 7 && alarmType != 8
                                    && alarmType != 9) {
                                Toast.makeText(fragment.getContext(),
                                        fragment.getContext().getString(StringIds.errorUnsupportedAlarmType) + ": " + alarmType, 0)
                                        .show();
                                ErrorReporter.getInstance()
                                        .report(new Exception(fragment.getContext().getString(StringIds.errorUnsupportedAlarmType) + ": "
                                        + alarmType));
                                return;
                            }
                            // The shared PrefFlags singleton has its three flags cleared before
                            // the new screen is opened.
                            PrefFlags prefFlags = PrefFlags.getInstance();
                            prefFlags.flagOne = false;
                            prefFlags.flagTwo = false;
                            prefFlags.flagThree = false;
                            // Sized for the two extras put below.
                            Bundle bundle = new Bundle(2);
                            bundle.putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", alarmId);
                            bundle.putInt("com.drabedex.alarmclock.KEYWORD_AlarmType", alarmType);
                            fragment.helper.fragmentChanger.changeIndex(AlarmTypeMapper.mapType(alarmType), bundle);
                        }
                    }
                }
            });
        } else {
            // With a null listener the row gets no click handler at all.
            itemView.setOnClickListener(null);
        }

    }

}
