/*
 * Starts a purchase refresh for one manager and does nothing if the manager has no client. Its
 * one-time query callback checks subscription support. If unsupported, it sends the one-time list
 * straight to updatePurchases. If supported, it passes the list to MergedPurchasesCallback for the
 * subscription query.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import reporting.ErrorReporter;

/**
 * Queries one-time purchases first, then subscription purchases if they are supported. Both reach
 * updatePurchases together.
 */
public final class PurchaseQueryTask implements Runnable {

  public final BillingManager manager;

  public PurchaseQueryTask(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {

    BillingManager manager = this.manager;
    BillingClient client = manager.billingClient;
    if (client == null) {
      return;
    }
    PurchasesResponseListener callback = new PurchasesResponseListener() {

      @Override
      public final void onQueryPurchasesResponse(BillingResult queryResult, List list) {
        // The one-time query's own result code is not checked; its list is used as given.
        BillingManager manager = PurchaseQueryTask.this.manager;

        // Check whether subscriptions are supported before querying them.
        BillingClient client = manager.billingClient;
        // The support check runs on every refresh, inside the callback, so without support the
        // "subs" query is never issued.
        BillingResult result = client.isFeatureSupported("subscriptions");
        if (result.getResponseCode() != 0) {

          String str = result.getDebugMessage();
          StringBuilder sb = new StringBuilder();
          sb.append("areSubscriptionsSupported() got an error response: ");
          int responseCode = result.getResponseCode();
          sb.append(responseCode);
          sb.append(", ");
          sb.append(str);
          String message2 = sb.toString();
          // A failure in the reporter is swallowed, so the refresh still reaches updatePurchases.
          try {
            ErrorReporter.getInstance().log(message2);
          } catch (Exception e) {
          }
        }
        // Any non-zero code takes the one-time-only path, including a failed check.
        if (result.getResponseCode() != 0) {
          BillingManager.updatePurchases(manager, list);
        } else {

          BillingClient subsClient =
              manager.billingClient;
          MergedPurchasesCallback combinedCallback =
              new MergedPurchasesCallback(PurchaseQueryTask.this, list);
          subsClient.queryPurchasesAsync("subs", combinedCallback);
        }
      }
    };
    client.queryPurchasesAsync("inapp", callback);
  }
}
