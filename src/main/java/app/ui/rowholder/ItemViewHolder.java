/*
 * A RecyclerView row holder that only hands the row view to its base class; its four text views
 * and its icon are public fields that stay null until assigned elsewhere.
 */
package app.ui.rowholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText, detailText, extraText, subtitleText;
    public ImageView iconImage;

    public ItemViewHolder(View view) {
        super(view);
    }
}
