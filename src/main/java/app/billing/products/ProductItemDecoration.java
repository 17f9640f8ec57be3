/*
 * Spaces the product list rows. An item whose position field is 0, as with the header items
 * SkuDetailsResponseHandler builds, gets the header gap above it. The last row gets the header gap
 * below, and every other row gets the row gap below.
 */
package app.billing.products;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.subscription.SubscriptionItem;

import java.util.ArrayList;

public final class ProductItemDecoration extends RecyclerView.ItemDecoration {
    public final ProductAdapter adapter;
    public final int headerGap;
    public final int rowGap;

    public ProductItemDecoration(ProductAdapter adapter, int headerGap, int rowGap) {
        this.adapter = adapter;
        this.headerGap = headerGap;
        this.rowGap = rowGap;
    }

    @Override
    public final void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        ArrayList items = adapter.items;
        SubscriptionItem item = items == null ? null : (SubscriptionItem) items.get(pos);
        int position = item.position;
        if (position == 0) out.top = headerGap;
        // For example, with 3 items the bottom offsets are rowGap, rowGap and headerGap.
        if (pos == parent.getAdapter().getItemCount() - 1) out.bottom = headerGap;
        else out.bottom = rowGap;
    }
}
