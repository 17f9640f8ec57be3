package billing;

import android.text.TextUtils;

import collect.FixedCollection;
import collect.FixedList;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.internal.play_billing.zzbj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Buys productId's first offer as a replacement for the oldSku purchase. It uses the token that
 * handlePurchases recorded and passes replacementMode through unchanged.
 */
public final class UpgradeLauncher implements Runnable {

  public final String oldSku;
  public final BillingManager manager;
  public final String productId;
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
    // Retry state is reset before the active check, as in SubscriptionPurchaseLauncher.
    manager.retryOnFailure = true;
    manager.retryCount = 0;
    if (!manager.isActive()) return;

    // productId must be cached with at least one offer. Otherwise this throws NullPointerException
    // or IndexOutOfBoundsException.
    String offerToken =
        ((ProductDetails.SubscriptionOfferDetails)
                ((ProductDetails) productDetailsById.get(productId)).i.get(0))
            .b;
    BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
    ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);

    builder.setProductDetails(productDetails);

    if (TextUtils.isEmpty(offerToken)) {
      throw new IllegalArgumentException("offerToken can not be empty");
    }
    builder.b = offerToken;
    zzbj.zzc(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
    BillingFlowParams.ProductDetailsParams detailsParams = new BillingFlowParams.ProductDetailsParams(builder);
    FixedCollection product = FixedList.of(detailsParams);

    HashMap tokensMap = manager.purchaseTokens;
    // Token recorded for oldSku by handlePurchases. It is null when that product was not among the
    // verified purchases.
    String token = (String) tokensMap.get(oldSku);

    boolean hasOldToken;
    // The external transaction id is always null here, so the old token alone decides. A missing
    // or empty token throws the must-be-provided error below.
    if (TextUtils.isEmpty(token) && TextUtils.isEmpty(null)) {
      hasOldToken = false;
    } else {
      hasOldToken = true;
    }
    boolean externalIdEmpty = TextUtils.isEmpty(null);
    if (hasOldToken && !externalIdEmpty) {
      throw new IllegalArgumentException(
          "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
    }
    if (!hasOldToken && externalIdEmpty) {
      throw new IllegalArgumentException(
          "Old SKU purchase information(token/id) or original external transaction id must be provided.");
    }

    BillingFlowParams.SubscriptionUpdateParams subUpdateParams = new BillingFlowParams.SubscriptionUpdateParams();
    subUpdateParams.a = token;
    int replacementMode = this.replacementMode;
    subUpdateParams.b = replacementMode;
    BillingFlowParams.Builder flowBuilder = new BillingFlowParams.Builder();
    FixedCollection productList = product;
    BillingFlowParams.SubscriptionUpdateParams.Builder billingConfig = new BillingFlowParams.SubscriptionUpdateParams.Builder();
    billingConfig.c = 0;
    billingConfig.b = true;
    flowBuilder.b = billingConfig;

    ArrayList arrayList = new ArrayList(productList);
    flowBuilder.a = arrayList;

    BillingFlowParams.SubscriptionUpdateParams.Builder subUpdateBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();
    // Carries the old token and replacementMode into the flow parameters.
    subUpdateBuilder.a = subUpdateParams.a;
    subUpdateBuilder.c = subUpdateParams.b;

    flowBuilder.b = subUpdateBuilder;
    BillingFlowParams flowParams = flowBuilder.a();
    manager.billingClient.c(manager.activity, flowParams);
  }
}
