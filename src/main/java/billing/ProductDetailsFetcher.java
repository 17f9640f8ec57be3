/*
 * Builds one product details query for a list of ids of a single type and sends it through the
 * manager's client. It caches each returned ProductDetails in the manager's map by product id. If
 * fewer or more details come back than ids were asked for, it reports that. It then forwards the
 * raw result to a listener held only weakly, so a listener that was collected simply misses the
 * callback.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import reporting.ErrorReporter;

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
      QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
      // This local shadows the field but refers to the same list.
      ArrayList productIds = this.productIds;
      String productId = (String) productIds.get(i);
      productBuilder.setProductId(productId);

      String str = productType;
      String productType;
      // Only "subs" stays as it is; any other type string is queried as "inapp".
      if (str.equals("subs")) {
        productType = "subs";
      } else {
        productType = "inapp";
      }
      productBuilder.setProductType(productType);
      // A null id anywhere in the list throws here, so no query is sent.
      if (productId == null) {
        throw new IllegalArgumentException("Product id must be provided.");
      }
      QueryProductDetailsParams.Product product = productBuilder.build();
      productList.add(product);
    }
    List products = productList;
    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
    // An empty productIds list reaches this throw before any query is sent.
    if (products == null || products.isEmpty()) {
      throw new IllegalArgumentException("Product list cannot be empty.");
    }

    paramsBuilder.setProductList(products);
    QueryProductDetailsParams params = paramsBuilder.build();

    ProductDetailsResponseListener onProductDetailsResponseListener =
        new ProductDetailsResponseListener() {
          @Override
          public final void onProductDetailsResponse(BillingResult result, List queryResult) {
            WeakReference listenerRef = ProductDetailsFetcher.this.listenerRef;
            ArrayList productIds = ProductDetailsFetcher.this.productIds;
            List detailsList = queryResult;
            // Details for an id replace any earlier cached entry, and entries from other queries
            // stay in the map; the response code is not checked first.
            for (ProductDetails detail : (List<ProductDetails>) detailsList) {
              manager.productDetailsById.put(detail.getProductId(), detail);
            }
            // Only the counts are compared. Example: asking for 3 ids and getting 2 details
            // reports "Asked for 3 IAP products but got only: 2", and the 2 details are still
            // cached and forwarded.
            if (productIds.size() != detailsList.size()) {
              ErrorReporter.getInstance()
                  .report(
                      new Exception(
                          "Asked for "
                              + productIds.size()
                              + " IAP products but got only: "
                              + detailsList.size()));
            }

            // The listener gets the same result and list it would get from the client, whatever
            // the response code.
            if (listenerRef.get() != null) {
              ((ProductDetailsResponseListener) listenerRef.get()).onProductDetailsResponse(result, queryResult
                  );
            }
          }
        };
    BillingClient queryClient = manager.billingClient;
    queryClient.queryProductDetailsAsync(params, onProductDetailsResponseListener);
  }
}
