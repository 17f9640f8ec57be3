/*
 * Abstract RecyclerView holder that PromoViewHolder extends; it only forwards the item view.
 */
package app.promo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePromoViewHolder extends RecyclerView.ViewHolder {
    public BasePromoViewHolder(View itemView) {
        super(itemView);
    }
}
