/*
 * Shows fourteen calendar days, starting today, as checkable rows, storing each day in a NewsEntry
 * whose title holds the weekday name, url the formatted date, timestamp the noon time and read the
 * checked flag. loadDays builds the list lazily on first bind or first selection, setSelectedDays
 * marks the entries matching given times, and getSelectedItems returns the checked ones. Row and
 * checkbox clicks write straight into the shared entries, so the choice survives rebinding and
 * scrolling.
 */
package app.preference.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;

import app.alarm.prefs.DateTimeUtils;
import app.news2.NewsEntry;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DayListAdapter extends RecyclerView.Adapter {

  public ArrayList   days;
  public final LayoutInflater inflater;
  public final Context        context;

  public DayListAdapter(Context context)
  {
    this.context = context;
    days = new ArrayList();
    inflater = LayoutInflater.from(context);
  }


  public final class DayViewHolder extends RecyclerView.ViewHolder {


    public TextView dayName;
    public TextView dateText;
    public CheckBox checkBox;

    public DayViewHolder(@NonNull View itemView) {
      super(itemView);
    }

  }

  @Override
  public final int getItemCount() { return 14; }

  @Override
  public final long getItemId(int position) { return 0; }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final DayViewHolder vh = (DayViewHolder) holder;
    // Loading here lets binding work even when setSelectedDays was never called first.
    if(this.days == null || this.days.isEmpty()) {
      loadDays();
    }

    final NewsEntry day = (NewsEntry) this.days.get(position);
    TextView dayName = vh.dayName;
    CheckBox checkBox = vh.checkBox;

    dayName.setText(day.title);
    vh.dateText.setText(day.url);
    checkBox.setChecked(day.read);
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The checkbox has already toggled itself when this runs, so its new state is copied into
        // the entry.
        day.read = vh.checkBox.isChecked();
      }
    });
    vh.itemView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // A tap elsewhere on the row flips the stored flag and mirrors it onto the checkbox,
        // keeping both in step.
        day.read = !day.read;
        vh.checkBox.setChecked(day.read);
      }
    });
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    int cx_preference_row_nextday = LayoutIds.cx_preference_row_nextday;
    View itemView = inflater.inflate(cx_preference_row_nextday, parent, false);
    DayViewHolder vh = new DayViewHolder(itemView);
    vh.dayName = (TextView) itemView.findViewById(ViewIds.cxPref_rowNextDay_txtDay);
    vh.dateText = (TextView) itemView.findViewById(ViewIds.cxPref_rowNextDay_txtDate);
    vh.checkBox = (CheckBox) itemView.findViewById(ViewIds.cxPref_rowNextDay_chkChecked);
    return vh;
  }

  public final void loadDays() {
    this.days = new ArrayList(14);
    Calendar now = Calendar.getInstance();

    for(int i = 0; i < 14; ++i) {
      long time = now.getTimeInMillis();
      NewsEntry day = new NewsEntry();
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // Every entry is set to noon so that setSelectedDays, which normalises its inputs the same
      // way, can match days by exact timestamp equality.
      DateTimeUtils.setNoon(calendar);
      long date = day.timestamp = calendar.getTimeInMillis();
      String[] allDaysFull = new DateFormatSymbols().getWeekdays();
      // getWeekdays is indexed by Calendar.DAY_OF_WEEK values 1 to 7, so the calendar field
      // indexes it directly.
      day.title = allDaysFull[calendar.get(Calendar.DAY_OF_WEEK)];
      day.url = DateTimeUtils.formatDate(date, this.context);
      this.days.add(day);
      // Advancing now by one date per pass makes entry i fall i days after today; starting on a
      // Monday, entry 7 is the following Monday.
      now.add(Calendar.DATE, 1);
    }

  }

  public final void setSelectedDays(List<Long> selectedDays) {
    if(this.days == null || this.days.isEmpty()) {
      loadDays();
    }

    int i;
    // Every flag is cleared first so days missing from the new selection end up unchecked.
    for (i = 0; i < this.days.size(); ++i) {
      ((NewsEntry) this.days.get(i)).read = false;
    }
    i = 0;
    for(Calendar calendar = Calendar.getInstance();i < selectedDays.size(); ++i) {
      // Each given time is moved to noon and compared with the entries; times outside the fourteen
      // days match nothing and are ignored, and the inner loop stops at the first match.
      calendar.setTimeInMillis((long) selectedDays.get(i));
      DateTimeUtils.setNoon(calendar);
      long date = calendar.getTimeInMillis();

      for (int j = 0; j < this.days.size(); ++j) {
        if (((NewsEntry) this.days.get(j)).timestamp == date) {
          ((NewsEntry) this.days.get(j)).read = true;
          break;
        }
      }
    }
    this.notifyDataSetChanged();
  }

  /** The checked days, in list order. */
  public final List<NewsEntry> getSelectedItems() {
    List<NewsEntry> selected = new ArrayList<>();
    // Unlike binding, this does not call loadDays, so before any load the result is empty.
    for (Object day : days) {
      if (((NewsEntry) day).read) selected.add((NewsEntry) day);
    }
    return selected;
  }
}
