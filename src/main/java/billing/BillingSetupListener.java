/*
 * Receives the outcome of one connection attempt and stores its code and message on the manager.
 * On code 0 it marks the manager connected and runs the task it was given. On any other code it
 * reports an exception and tells the manager's listener on the UI thread. A disconnect only clears
 * the connected flag, so the next runWhenConnected call reconnects.
 */
package billing;

import app.billing.products.BillingProductFragment;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import reporting.ErrorReporter;

public final class BillingSetupListener implements BillingClientStateListener {
  public final BillingManager manager;
  public final Runnable onReady;

  public BillingSetupListener(BillingManager manager, Runnable runnable) {
    this.manager = manager;
    this.onReady = runnable;
  }

  @Override
  public final void onBillingSetupFinished(BillingResult result) {
    BillingManager manager = this.manager;
    // Results for an inactive manager are ignored, leaving responseCode, debugMessage and
    // connected unchanged.
    if (!manager.isActive()) return;

    int code = result.getResponseCode();
    String message = result.getDebugMessage();
    manager.responseCode = code;
    manager.debugMessage = message;
    if (code == 0) {

      manager.connected = true;
      onReady.run();
    } else {
      ErrorReporter.getInstance()
          .report(
              new Exception(
                  "onBillingSetupFinished: (" + result.getResponseCode() + ") - " + result.getDebugMessage()));
      // The UI runnable reads the code and message stored on the manager when it runs, not this
      // result object.
      manager.activity.runOnUiThread(
          new Runnable() {
            @Override
            public final void run() {
              BillingManager manager = BillingSetupListener.this.manager;
              BillingProductFragment listener = manager.listener;
              if (listener != null) {
                listener.onBillingError(manager.responseCode, manager.debugMessage);
              }
            }
          });
    }
  }

  @Override
  public final void onBillingServiceDisconnected() {
    manager.connected = false;
  }
}
