/*
 * Holds the state shared by the list-choice adapters: the row strings, the owning preference, the
 * selected row and a line limit, with setters that subclass binding code reads back.
 */
package app.preference.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.ListPreference;

import java.util.List;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH>
{
    public List<String>   items;
    public ListPreference preference;
    public int          selectedIndex;
    public int          maxLines;

    @Override public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final void setPreference(ListPreference preference) {
        this.preference = preference;
    }

    public final void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replacing items or the selection rebinds every row, but setMaxLines does not, so a new line
     * limit only shows on rows bound afterwards.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public final void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
