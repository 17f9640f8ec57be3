package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;

/**
 * An [InAppPurchaseProvider] that only checks the "as" flag.
 */
public final class SubscriptionPurchaseProvider extends InAppPurchaseProvider {

    public SubscriptionPurchaseProvider(ActivityAwareCallback callback) {
        super(callback);
    }

    /**
     * Returns whether the "as" flag is set.
     */
    @Override
    public final boolean isTrialEnabled() {
        // Overrides the five-flag check, so the hyocgd2 purchase alone is enough to return true.
        return PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("as", false);
    }
}
