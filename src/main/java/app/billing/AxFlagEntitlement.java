/*
 * Supplies an InAppPurchaseProvider whose isTrialEnabled answer is the boolean default preference
 * "ax", reread on every call and false when unset.
 */
package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;

public final class AxFlagEntitlement extends InAppPurchaseProvider {
  public AxFlagEntitlement(ActivityAwareCallback host) { super(host); }
  @Override
  public final boolean isTrialEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("ax", false);
  }
}
