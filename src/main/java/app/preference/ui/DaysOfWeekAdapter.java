/*
 * Backs a ListView of weekday rows with checkboxes, taking labels from days and keeping each row's
 * checked state in the parallel checked array, which callers must size to at least days.length.
 * Recycled row views carry their child views in a RowViews tag, so lookups happen only when a row
 * is inflated.
 */
package app.preference.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;

import app.ui.rowholder.RowViews;

public final class DaysOfWeekAdapter extends BaseAdapter {

  public LayoutInflater  inflater;
  public boolean[]       checked;
  public boolean         enabled;
  public CharSequence[]  days;
  public int             textColor;

  @Override public final int getCount() { return days != null ? days.length : 0; }

  @Override public final Object getItem(int position) { return null; }

  @Override public final long getItemId(int position) { return 0; }

  @Override public final View getView(final int position, View view, ViewGroup parent) {
    final int textColor = this.textColor;
    final RowViews tag;

    // A recycled view already carries its tag; a new view is inflated and its tag built once.
    if (view != null) {
      tag = (RowViews) view.getTag();
    } else {
      LayoutInflater inflater = this.inflater;
      int preference_row_daysofweek = LayoutIds.preference_row_daysofweek;
      view = inflater.inflate(preference_row_daysofweek, parent, false);
      tag = new RowViews();
      tag.titleView = (TextView) view.findViewById(ViewIds.dayOfWeek_txtDay);
      tag.subtitleView = (TextView) view.findViewById(ViewIds.dayOfWeek_txtDate);
      tag.checkBox = (CheckBox) view.findViewById(ViewIds.dayOfWeek_chkChecked);
      view.setTag(tag);
    }

    tag.titleView.setText(days[position]);
    tag.titleView.setTextColor(textColor);
    tag.subtitleView.setTextColor(textColor);
    // The subtitle is always hidden here, so only the day name shows.
    tag.subtitleView.setVisibility(View.GONE);

    tag.checkBox.setChecked(checked[position]);

    view.setOnClickListener(new View.OnClickListener() {


      @Override public void onClick(View v) {
        // Tapping the row toggles the checkbox itself and then stores the result, so the array and
        // widget agree.
        tag.checkBox.toggle();
        DaysOfWeekAdapter.this.checked[position] = tag.checkBox.isChecked();
      }
    });

    // Both listeners are replaced on every getView call, so a recycled view writes to its current
    // position rather than a stale one.
    tag.checkBox.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        DaysOfWeekAdapter.this.checked[position] = tag.checkBox.isChecked();
      }
    });

    return view;
  }
}
