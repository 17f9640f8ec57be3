package app.billing.products;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import app.subscription.PurchaseRowBinder;
import app.subscription.SubscriptionCallbacks;
import app.subscription.SubscriptionItem;
import app.subscription.SubscriptionViewHolder;
import com.drabedex.alarmclock.pro.R;

/**
 * The product rows of a billing screen; each row is bound by the binder mapped to its SKU. A header
 * (an item at position 0, which has no SKU) shows its title.
 */
public final class ProductAdapter extends RecyclerView.Adapter<SubscriptionViewHolder> {
    public ArrayList items;
    public SubscriptionCallbacks callbacks;

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((SubscriptionItem) items.get(position)).position == 0 ? 0 : 1;
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0 ? R.layout.cx_iap_product_header : R.layout.cx_iap_product_row, parent, false), callbacks);
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        SubscriptionItem item = (SubscriptionItem) items.get(position);
        if (item.position == 0) {
            holder.titleView.setText(item.title);
            return;
        }
        ((PurchaseRowBinder) ((Map) callbacks.mapAdapter.target).get(item.sku)).bindRow(item, holder);
    }
}
