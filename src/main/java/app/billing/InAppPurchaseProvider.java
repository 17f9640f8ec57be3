package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;
import app.res.ids.StringIds;
import app.subscription.SubscriptionRadioAdapter;
import app.utils.AppUtils;

/**
 * Purchase provider for the "inapp" product type.
 */
public class InAppPurchaseProvider extends SubscriptionRadioAdapter {

    public InAppPurchaseProvider(ActivityAwareCallback callback) {
        super(callback);
    }

    /**
     * Creates a {@link DelegatingHandler} wrapping the host activity.
     */
    @Override
    public final DelegatingHandler createBridge() {
        // DelegatingHandler casts this activity to whatever type its invoked callback needs.
        return new DelegatingHandler(this.host.activity);
    }

    /**
     * Returns the label of this provider, "inapp".
     */
    @Override
    public final String getLabel() {
        return "inapp";
    }

    /**
     * Returns whether the flags of all five hyocgd products are set.
     */
    @Override
    public boolean isTrialEnabled() {
        // True only when all five flags are set. PurchaseStateHandler sets these flags but never
        // clears them.
        return PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("ar", false) && PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("as", false) && PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("at", false) && PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("aw", false) && PreferenceManager.getDefaultSharedPreferences(this.host.activity).getBoolean("ax", false);
    }

    /**
     * Returns whether the product identified by the provided SKU is recorded as purchased.
     *
     * @param sku The SKU of the product to check.
     */
    @Override
    public final boolean matchesSku(String sku) {
        // Each SKU maps to one flag: hyocgd1 to ar, hyocgd2 to as, hyocgd3 to at, hyocgd4 to aw
        // and hyocgd5 to ax.
        ActivityAwareCallback ctx = this.host;
        if (AppUtils.getLocalizedString(StringIds.bzw_hyocgd1, ctx.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(ctx.activity).getBoolean("ar", false);
        }
        ctx = this.host;
        if (AppUtils.getLocalizedString(StringIds.bzw_hyocgd2, ctx.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(ctx.activity).getBoolean("as", false);
        }
        ctx = this.host;
        if (AppUtils.getLocalizedString(StringIds.bzw_hyocgd3, ctx.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(ctx.activity).getBoolean("at", false);
        }
        ctx = this.host;
        if (AppUtils.getLocalizedString(StringIds.bzw_hyocgd4, ctx.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(ctx.activity).getBoolean("aw", false);
        }
        ctx = this.host;
        if (AppUtils.getLocalizedString(StringIds.bzw_hyocgd5, ctx.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(ctx.activity).getBoolean("ax", false);
        }
        // Any other SKU, including null, returns false.
        return false;
    }
}
