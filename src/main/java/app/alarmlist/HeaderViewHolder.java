/*
 * Holder for header rows. AlarmsAdapter sets title right after constructing it and binds the
 * HeaderItem text to it, so title stays null until that is done.
 */
package app.alarmlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public MaterialTextView title;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
