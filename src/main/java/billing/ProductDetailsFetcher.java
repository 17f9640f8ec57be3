package billing;

import collect.FixedList;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.internal.play_billing.zzbw;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import reporting.ErrorReporter;
import result.ProductQueryResult;

/**
 * Queries details for productIds and caches them in the manager. The raw result goes on to the
 * listener in listenerRef while it is still reachable.
 */
public final class ProductDetailsFetcher implements Runnable {

  public final ArrayList productIds;
  public final String productType;
  public final BillingManager manager;
  public final WeakReference listenerRef;

  public ProductDetailsFetcher(
      BillingManager manager,
      ArrayList arrayList,
      String str,
      WeakReference weakReference) {
    this.manager = manager;
    productIds = arrayList;
    productType = str;
    listenerRef = weakReference;
  }

  @Override
  public final void run() {

    ArrayList productList = new ArrayList();
    for (int i = 0; i < productIds.size(); i++) {
      QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
      ArrayList productIds = this.productIds;
      String productId = (String) productIds.get(i);
      productBuilder.a = productId;

      // productType must not be null, since equals is called on it. Any value other than "subs" is
      // queried as "inapp".
      String str = productType;
      if (str.equals("subs")) {
        productBuilder.b = "subs";
      } else {
        productBuilder.b = "inapp";
      }
      String productType = productBuilder.b;
      if ("first_party".equals(productType)) {
        throw new IllegalArgumentException(
            "Serialized doc id must be provided for first party products.");
      }
      // A null entry in productIds throws here.
      if (productBuilder.a == null) {
        throw new IllegalArgumentException("Product id must be provided.");
      }
      if (productType == null) {
        throw new IllegalArgumentException("Product type must be provided.");
      }
      QueryProductDetailsParams.Product product = new QueryProductDetailsParams.Product(productBuilder);
      productList.add(product);
    }
    FixedList products = FixedList.copyOf(productList);
    QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
    // An empty productIds throws here, before any request is sent.
    if (products == null || products.isEmpty()) {
      throw new IllegalArgumentException("Product list cannot be empty.");
    }

    // Collects distinct types, ignoring play_pass_subs; more than one type throws.
    HashSet productTypes = new HashSet();
    int productCount = products.size();
    for (int index = 0; index < productCount; index++) {
      QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) products.get(index);
      if (!"play_pass_subs".equals(product.b)) {
        productTypes.add(product.b);
      }
    }
    if (productTypes.size() > 1) {
      throw new IllegalArgumentException("All products should be of the same product type.");
    }
    paramsBuilder.a = zzbw.zzj(products);
    if (paramsBuilder.a == null) {
      throw new IllegalArgumentException("Product list must be set to a non empty list.");
    }
    QueryProductDetailsParams params = new QueryProductDetailsParams(paramsBuilder);

    com.android.billingclient.api.j_2 onProductDetailsResponseListener =
        new com.android.billingclient.api.j_2() {
          @Override
          public final void a(BillingResult result, ProductQueryResult queryResult) {
            WeakReference listenerRef = ProductDetailsFetcher.this.listenerRef;
            ArrayList productIds = ProductDetailsFetcher.this.productIds;
            // productDetailsList must be non-null, because it is iterated without a check.
            List detailsList = (List) queryResult.productDetailsList;
            for (ProductDetails detail : (List<ProductDetails>) detailsList) {
              // The launchers look this map up by product id, so keys must match that id. Later
              // results overwrite earlier ones.
              manager.productDetailsById.put(detail.c, detail);
            }
            // A shortfall is only reported, and partial results are still cached and forwarded.
            // Asking for 3 and getting 2 logs "Asked for 3 IAP products but got only: 2".
            if (productIds.size() != detailsList.size()) {
              ErrorReporter.getInstance()
                  .recordException(
                      new Exception(
                          "Asked for "
                              + productIds.size()
                              + " IAP products but got only: "
                              + detailsList.size()));
            }

            // The weak reference keeps a pending query from holding the listener alive. If it was
            // collected, the details stay cached and nothing is forwarded.
            if (listenerRef.get() != null) {
              ((com.android.billingclient.api.j_2) listenerRef.get()).a(result, queryResult
                  );
            }
          }
        };
    com.android.billingclient.api.d_2 queryClient = manager.billingClient;
    queryClient.d(params, onProductDetailsResponseListener);
  }
}
