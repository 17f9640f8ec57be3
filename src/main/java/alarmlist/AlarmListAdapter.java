package alarmlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Rows of the profile list: the profile's name and, below it, the alarms that use it. */
public final class AlarmListAdapter extends ArrayAdapter<AlarmItem> {
    public Context activity;
    public LayoutInflater inflater;
    public final int layoutId;

    public AlarmListAdapter(Context activity, int layoutId) {
        super(activity, layoutId);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        final AlarmItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.profile.name);
        TextView alarmsText = row.findViewById(android.R.id.text2);
        alarmsText.setText(item.alarms);
        alarmsText.setVisibility(item.alarms.isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }
}
