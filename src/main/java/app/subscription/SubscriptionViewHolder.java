/*
 * Holds the views of one product card and routes its purchase button. The constructor looks up
 * each view by id, and originalPriceView and purchaseButton are null-checked, so layouts without
 * them still bind. A purchase click reads the item at the holder's adapter position from the
 * owning ProductAdapter's items. It then finds the row binder stored under that item's SKU in the
 * SubscriptionCallbacks map and calls that binder's onSubscribeClick.
 */
package app.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.view.DoubleInlineTextView;

import java.util.ArrayList;
import java.util.Map;

import app.billing.products.ProductAdapter;
import com.drabedex.alarmclock.pro.R;

public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    public final Button cancelButton;
    public final CardView cardView;
    public final LinearLayout container;
    public final TextView descriptionView;
    public final TextView discountView;

    public final TextView moreInfoView;
    public final TextView originalPriceView;
    public final TextView titleView;
    public final DoubleInlineTextView priceView;
    public final Button purchaseButton;
    public final TextView subtitleView;

    public SubscriptionViewHolder(View view, final Callbacks callbacks) {
        super(view);
        titleView = view.findViewById(R.id.osfsdfna);
        priceView = view.findViewById(R.id.bpanfimasfn);
        subtitleView = view.findViewById(R.id.OnwUFOVhRTr);
        originalPriceView = view.findViewById(R.id.OnwUFOVhR);
        if (originalPriceView != null) {
            // Strike through the original price
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | 16);
        }
        discountView = view.findViewById(R.id.PtRvmbdkIF);
        cardView = view.findViewById(R.id.vSKqtzozyf);
        descriptionView = view.findViewById(R.id.denesdfnas);
        purchaseButton = view.findViewById(R.id.state_button);
        cancelButton = view.findViewById(R.id.state_btnCancel);
        container = view.findViewById(R.id.cagknas);
        moreInfoView = view.findViewById(R.id.moreInfo);
        if (purchaseButton != null) {
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // The position is read at click time rather than bind time, so it follows
                    // items that moved in the adapter.
                    int position = getBindingAdapterPosition();
                    // callbacks must be a SubscriptionCallbacks; the Callbacks interface declares
                    // nothing, so this cast is how owner and mapAdapter are reached.
                    SubscriptionCallbacks callbacks2 = (SubscriptionCallbacks) callbacks;
                    ArrayList list = ((ProductAdapter) callbacks2.owner).items;
                    SubscriptionItem subscriptionItem = list == null ? null : (SubscriptionItem) list.get(position);
                    if (subscriptionItem != null) {
                        ((PurchaseRowBinder) ((Map) callbacks2.mapAdapter.target).get(subscriptionItem.sku)).onSubscribeClick(subscriptionItem);
                    }
                }
            });
        }
    }

    /**
     * Declares no methods; the purchase click casts its argument to SubscriptionCallbacks.
     */
    public interface Callbacks {
    }
}
