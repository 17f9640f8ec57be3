/*
 * Groups a row's title, subtitle and check box views in public fields.
 */
package app.ui.rowholder;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RowViews {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
