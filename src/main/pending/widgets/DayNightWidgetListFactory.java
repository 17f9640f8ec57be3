package widgets;

import android.content.Context;

import app.res.ids.LayoutIds;

/** Rows of the alarm-list widget for the day/night backgrounds ("4", "5", "6"). */
public class DayNightWidgetListFactory extends WidgetListFactory {

    public DayNightWidgetListFactory(Context context) {
        super(context, LayoutIds.widget_list_row_daynight);
    }
}
