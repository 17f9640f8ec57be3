package widgets;

import android.content.Context;

import app.res.ids.LayoutIds;

/** Rows of the alarm-list widget for the dark background ("1"). */
public class DarkWidgetListFactory extends WidgetListFactory {

    public DarkWidgetListFactory(Context context) {
        super(context, LayoutIds.widget_list_row_dark);
    }
}
