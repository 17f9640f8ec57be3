/*
 * Holds the owning ProductAdapter and a KeyFinder over the given map; SubscriptionViewHolder reads
 * the owner's items and the KeyFinder's target as a map from SKU to row binder.
 */
package app.subscription;

import java.util.LinkedHashMap;

import app.billing.products.ProductAdapter;

import com.drabedex.alarmclock.fragment.KeyFinder;

public final class SubscriptionCallbacks implements SubscriptionViewHolder.Callbacks {
    public final KeyFinder mapAdapter;
    public final ProductAdapter owner;

    public SubscriptionCallbacks(ProductAdapter subscriptionOwner, LinkedHashMap linkedHashMap) {
        this.owner = subscriptionOwner;
        this.mapAdapter = new KeyFinder(linkedHashMap);
    }
}
