package widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alarm.db.AlarmDao;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import com.drabedex.alarmclock.alarm.BaseAlarm;

/**
 * Rows of the alarm-list widget: the enabled alarms by next ring time (none while alarms are
 * turned off). A row tap fills "widget_alarm_id" into the list's template, which opens the alarm.
 */
public class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final int rowLayout;
    private List<BaseAlarm> alarms = new ArrayList<>();

    public WidgetListFactory(Context context) {
        this(context, LayoutIds.widget_list_row);
    }

    protected WidgetListFactory(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        alarms = AlarmPreferences.isTurnOffActive(context) ? new ArrayList<>() : new AlarmDao(context).getAllEnabledAlarms();
    }

    @Override
    public void onDestroy() {
        alarms.clear();
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        BaseAlarm alarm = alarms.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), rowLayout);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.snoozeTime);
        row.setTextViewText(ViewIds.fxfgid_vksTcsv1, com.google.android.play.core.appupdate.d_2.b(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateTimeUtils.is24HourFormat(context), false));
        row.setTextViewText(ViewIds.fxfgid_vksMyyjnqn1, alarm.description);
        row.setTextViewText(ViewIds.fxfgid_vksWbke1, alarm.getDisplayText(context));
        row.setOnClickFillInIntent(ViewIds.fxfgid_tbv1, new Intent().putExtra("widget_alarm_id", alarm.rowId));
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return alarms.get(position).rowId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
