package app.billing.products;

import java.util.ArrayList;

import app.subscription.SubscriptionCallbacks;

/**
 * Run once the products of the first type are loaded: loads those of the second type into the
 * same result list.
 */
public final class LoadSecondTypeRunnable implements Runnable {
    public final BaseProductFragment fragment;
    public final SubscriptionCallbacks callbacks;
    public final ArrayList result;

    public LoadSecondTypeRunnable(BaseProductFragment fragment, SubscriptionCallbacks callbacks, ArrayList result) {
        this.fragment = fragment;
        this.callbacks = callbacks;
        this.result = result;
    }

    @Override
    public final void run() {
        String type = fragment.getSkuTypes()[1];
        fragment.loadProducts(result, callbacks.mapAdapter.findKeysByValue(type), type, null);
    }
}
