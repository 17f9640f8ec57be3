/*
 * Takes the subscription query result and passes one list to updatePurchases. When both lists are
 * non-empty, the subscriptions are appended to the one-time purchases; otherwise the non-empty
 * list is used.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class MergedPurchasesCallback implements PurchasesResponseListener {

  public final PurchaseQueryTask outerHandler;
  public final List purchases;

  public MergedPurchasesCallback(PurchaseQueryTask purchaseQueryTask, List list) {
    outerHandler = purchaseQueryTask;
    purchases = list;
  }

  @Override
  public final void onQueryPurchasesResponse(BillingResult result, List list) {
    PurchaseQueryTask outerHandler = this.outerHandler;
    if (!list.isEmpty()) {
      List purchases = this.purchases;
      if (!purchases.isEmpty()) {
        // Appends into the list from the one-time query rather than building a new list.
        purchases.addAll(list);
        BillingManager.updatePurchases(
            outerHandler.manager, purchases);
      } else {
        BillingManager.updatePurchases(
            outerHandler.manager, list);
      }
      return;
    }

    // With no subscriptions, the one-time list is passed even when it is also empty, which clears
    // the manager's purchases.
    BillingManager.updatePurchases(outerHandler.manager, purchases);
  }
}
