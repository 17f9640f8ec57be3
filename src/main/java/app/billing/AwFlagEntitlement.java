/*
 * Supplies an InAppPurchaseProvider whose isTrialEnabled answer is the boolean default preference
 * "aw", reread on every call and false when unset.
 */
package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;

public final class AwFlagEntitlement extends InAppPurchaseProvider {
  public AwFlagEntitlement(ActivityAwareCallback host) { super(host); }
  @Override
  public final boolean isTrialEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("aw", false);
  }
}
