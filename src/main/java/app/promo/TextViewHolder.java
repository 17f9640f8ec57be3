/*
 * Minimal RecyclerView holder for a text row; its constructor only passes the view on and does not
 * set label.
 */
package app.promo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
