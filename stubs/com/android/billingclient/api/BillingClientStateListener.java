// Stand-in for Google Play Billing's BillingClientStateListener (the billing library is not served here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
  void onBillingSetupFinished(BillingResult result);

  void onBillingServiceDisconnected();
}
