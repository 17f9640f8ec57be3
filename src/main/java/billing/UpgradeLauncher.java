/*
 * Launches a subscription change from oldSku to productId. It uses the first offer token from the
 * new product's cached details and the stored purchase token of the old SKU, and passes
 * replacementMode unchanged. Like SubscriptionPurchaseLauncher, it turns retries on and zeroes the
 * count, then continues only while the manager is active. BillingManager.onError creates it and
 * runs it through runWhenConnected.
 */
package billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class UpgradeLauncher implements Runnable {

  public final String oldSku;
  public final BillingManager manager;
  public final String productId;
  /**
   * Passed unchanged to setSubscriptionReplacementMode; its values are the billing library's
   * replacement mode constants.
   */
  public final int replacementMode;

  public UpgradeLauncher(BillingManager manager, String str, String str2, int i) {
    this.manager = manager;
    productId = str;
    oldSku = str2;
    replacementMode = i;
  }

  @Override
  public final void run() {

    BillingManager manager = this.manager;
    LinkedHashMap productDetailsById = manager.productDetailsById;
    manager.retryOnFailure = true;
    manager.retryCount = 0;
    if (!manager.isActive()) return;

    // Needs cached details for productId with at least one subscription offer; otherwise this line
    // throws.
    String offerToken =
        ((ProductDetails.SubscriptionOfferDetails)
                ((ProductDetails) productDetailsById.get(productId)).getSubscriptionOfferDetails().get(0))
            .getOfferToken();
    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
    ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);

    builder.setProductDetails(productDetails);

    if (TextUtils.isEmpty(offerToken)) {
      throw new IllegalArgumentException("offerToken can not be empty");
    }
    builder.setOfferToken(offerToken);
    BillingFlowParams.ProductDetailsParams detailsParams = builder.build();
    List product = Collections.singletonList(detailsParams);

    HashMap tokensMap = manager.purchaseTokens;
    // Null unless onPurchasesUpdated recorded a verified purchase whose first product is oldSku.
    String token = (String) tokensMap.get(oldSku);

    boolean hasOldToken;
    // TextUtils.isEmpty(null) is true, so hasOldToken is true exactly when the token is non-empty,
    // and the external id always counts as empty.
    if (TextUtils.isEmpty(token) && TextUtils.isEmpty(null)) {
      hasOldToken = false;
    } else {
      hasOldToken = true;
    }
    boolean externalIdEmpty = TextUtils.isEmpty(null);
    // Since the external id is always empty, this condition is never met.
    if (hasOldToken && !externalIdEmpty) {
      throw new IllegalArgumentException(
          "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
    }
    // Example: if oldSku was never recorded, token is null, hasOldToken is false, and this throws
    // before any flow opens.
    if (!hasOldToken && externalIdEmpty) {
      throw new IllegalArgumentException(
          "Old SKU purchase information(token/id) or original external transaction id must be provided.");
    }

    int replacementMode = this.replacementMode;
    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
    flowBuilder.setProductDetailsParamsList(product);

    BillingFlowParams.SubscriptionUpdateParams.Builder subUpdateBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
    subUpdateBuilder.setOldPurchaseToken(token);
    subUpdateBuilder.setSubscriptionReplacementMode(replacementMode);

    flowBuilder.setSubscriptionUpdateParams(subUpdateBuilder.build());
    BillingFlowParams flowParams = flowBuilder.build();
    // The result comes back through BillingManager.onPurchasesUpdated, where the retry settings
    // set above apply.
    manager.billingClient.launchBillingFlow(manager.activity, flowParams);
  }
}
