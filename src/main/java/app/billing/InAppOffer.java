/*
 * Binds a single-product purchase row labeled "inapp". Its state is one boolean preference, keyed
 * by a localized string resource and false when absent, which serves both as the isTrialEnabled
 * answer and as the owned answer in matchesSku.
 */
package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;
import app.res.ids.StringIds;
import app.subscription.PurchaseRowBinder;
import app.utils.AppUtils;

public final class InAppOffer extends PurchaseRowBinder {

  public InAppOffer(ActivityAwareCallback host) { super(host); }

  @Override
  public final DelegatingHandler createBridge() {
    return new DelegatingHandler(host.activity);
  }

  @Override
  public final String getLabel() { return "inapp"; }

  @Override
  public final boolean isTrialEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(host.activity)
        .getBoolean(AppUtils.getLocalizedString(StringIds.lpe_ooz_NnAxy, host.activity), false);
  }

  /**
   * The sku argument is never read, so any value, null included, returns the flag.
   */
  @Override
  public final boolean matchesSku(String sku) {
    // One product, no choices: owned is the same flag as above.
    return isTrialEnabled();
  }
}
