/*
 * Opens the purchase screen for one product whose details are already cached in the manager. For
 * offerType "subs" it attaches the token of the first subscription offer; other types launch
 * without an offer token. It first turns retries on and zeroes the retry count. The update that
 * follows can then retry an empty verified result up to three times.
 */
package billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class SubscriptionPurchaseLauncher implements Runnable {

  public final String productId;
  public final BillingManager manager;
  public final String offerType;

  public SubscriptionPurchaseLauncher(BillingManager manager, String str, String str2) {
    this.manager = manager;
    productId = str;
    offerType = str2;
  }

  @Override
  public final void run() {
    // The retry settings are changed even when the manager turns out to be inactive and nothing
    // launches.
    manager.retryOnFailure = true;
    LinkedHashMap productDetailsById = manager.productDetailsById;
    manager.retryCount = 0;
    if (!manager.isActive()) return;

    // productId must have cached details; a missing entry gives null, and the subs branch then
    // throws.
    ProductDetails details = (ProductDetails) productDetailsById.get(productId);
    String str = offerType;
    List product;
    if (str == "subs") {

      // Only the first offer is used; an empty offer list throws here.
      ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) details.getSubscriptionOfferDetails().get(0);
      String offerToken = offer.getOfferToken();

      BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
      ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);

      builder.setProductDetails(productDetails);

      if (TextUtils.isEmpty(offerToken)) {
        // The offer token is read before this check, so an empty token stops the launch with an
        // exception.
        throw new IllegalArgumentException("offerToken can not be empty");
      }
      builder.setOfferToken(offerToken);
      BillingFlowParams.ProductDetailsParams detailsParams = builder.build();
      List product2 = Collections.singletonList(detailsParams);
      product = product2;
    } else {
      BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
      ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);
      builder.setProductDetails(productDetails);

      BillingFlowParams.ProductDetailsParams detailsParams = builder.build();
      List product2 = Collections.singletonList(detailsParams);
      product = product2;
    }
    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
    flowBuilder.setProductDetailsParamsList(product);

    BillingFlowParams flowParams = flowBuilder.build();
    // The launch result is not inspected; the outcome arrives later through
    // BillingManager.onPurchasesUpdated.
    manager.billingClient.launchBillingFlow(manager.activity, flowParams);
  }
}
