/*
 * Runs after the first successful setup. It asks an active listener on the UI thread to query
 * products, then starts a purchase refresh through runWhenConnected.
 */
package billing;

import app.billing.products.BaseProductFragment;

public final class ConnectionCheckTask implements Runnable {

  public final BillingManager manager;

  public ConnectionCheckTask(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    BillingManager manager = this.manager;
    if (!manager.isActive()) return;

    manager.activity.runOnUiThread(
        new Runnable() {
          @Override
          public final void run() {
            BillingManager manager = ConnectionCheckTask.this.manager;
            BaseProductFragment listener = manager.listener;
            // queryProducts is only posted here, so it may run after the purchase query below has
            // started.
            if (listener != null && listener.isActive()) {
              listener.queryProducts();
            }
          }
        });
    manager.runWhenConnected(new PurchaseQueryTask(manager));
  }
}
