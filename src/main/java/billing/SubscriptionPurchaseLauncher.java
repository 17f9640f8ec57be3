package billing;

import android.text.TextUtils;

import collect.FixedCollection;
import collect.FixedList;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.internal.play_billing.zzbj;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Starts the purchase flow for productId from details cached by ProductDetailsFetcher. The "subs"
 * branch buys the first offer; the other branch sets no offer token.
 */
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
    // Retry state is reset before the active check, so the purchase result after this flow can be
    // retried up to 3 times.
    manager.retryOnFailure = true;
    LinkedHashMap productDetailsById = manager.productDetailsById;
    manager.retryCount = 0;
    if (!manager.isActive()) return;

    // productId must already be cached. If it is missing, details is null and the subs branch
    // throws NullPointerException.
    ProductDetails details = (ProductDetails) productDetailsById.get(productId);
    String str = offerType;
    FixedCollection product;
    if (str == "subs") {

      // details.i must hold at least one entry; only the first is used.
      ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) details.i.get(0);
      String offerToken = offer.b;

      BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
      ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);

      builder.setProductDetails(productDetails);

      // A null or empty offer token throws before any flow starts.
      if (TextUtils.isEmpty(offerToken)) {
        throw new IllegalArgumentException("offerToken can not be empty");
      }
      builder.b = offerToken;
      zzbj.zzc(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
      BillingFlowParams.ProductDetailsParams detailsParams = new BillingFlowParams.ProductDetailsParams(builder);
      FixedCollection product2 = FixedList.of(detailsParams);
      product = product2;
    } else {
      BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
      ProductDetails productDetails = (ProductDetails) productDetailsById.get(productId);
      builder.setProductDetails(productDetails);

      zzbj.zzc(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
      BillingFlowParams.ProductDetailsParams detailsParams = new BillingFlowParams.ProductDetailsParams(builder);
      FixedCollection product2 = FixedList.of(detailsParams);
      product = product2;
    }
    BillingFlowParams.Builder flowBuilder = new BillingFlowParams.Builder();
    FixedCollection productList = product;
    // No old purchase token is set here, unlike UpgradeLauncher.
    BillingFlowParams.SubscriptionUpdateParams.Builder billingConfig = new BillingFlowParams.SubscriptionUpdateParams.Builder();
    billingConfig.c = 0;
    billingConfig.b = true;
    flowBuilder.b = billingConfig;

    ArrayList arrayList = new ArrayList(productList);
    flowBuilder.a = arrayList;

    BillingFlowParams flowParams = flowBuilder.a();
    // Results arrive through the purchases-updates listener, which the BillingManager constructor
    // registers as the manager itself.
    manager.billingClient.c(manager.activity, flowParams);
  }
}
