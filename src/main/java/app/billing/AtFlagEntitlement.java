/*
 * Supplies an InAppPurchaseProvider whose isTrialEnabled answer is the boolean default preference
 * "at", reread on every call and false when unset.
 */
package app.billing;

import android.preference.PreferenceManager;

import app.billing.products.ActivityAwareCallback;

public final class AtFlagEntitlement extends InAppPurchaseProvider {
  public AtFlagEntitlement(ActivityAwareCallback host) { super(host); }
  @Override
  public final boolean isTrialEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(host.activity).getBoolean("at", false);
  }
}
