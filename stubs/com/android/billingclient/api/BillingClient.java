// Stand-in for Google Play Billing's BillingClient (the billing library is not served here): it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Setup reports billing unavailable, queries find no products and no purchases, and a purchase
 * flow never starts, so nothing is ever granted.
 */
public class BillingClient {

  /** Makes the client that build() returns; only a test in this package may replace it. */
  static Function<Builder, BillingClient> factory = builder -> new BillingClient();

  static final BillingResult UNAVAILABLE =
      BillingResult.newBuilder().setResponseCode(3).setDebugMessage("Billing is not available.").build();

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public boolean isReady() {
    return false;
  }

  public void startConnection(BillingClientStateListener listener) {
    listener.onBillingSetupFinished(UNAVAILABLE);
  }

  public void endConnection() {
  }

  public BillingResult isFeatureSupported(String feature) {
    return UNAVAILABLE;
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    return UNAVAILABLE;
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
    listener.onProductDetailsResponse(UNAVAILABLE, new ArrayList<>());
  }

  public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
    listener.onQueryPurchasesResponse(UNAVAILABLE, new ArrayList<>());
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    listener.onAcknowledgePurchaseResponse(UNAVAILABLE);
  }

  public static final class Builder {
    final Context context;
    PurchasesUpdatedListener listener;

    Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      if (context == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      if (listener == null) {
        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
      }
      return factory.apply(this);
    }
  }
}
