/*
 * Connects to the billing client, verifies and acknowledges owned purchases, and reports them to a
 * listener on the UI thread. Any work that needs a connection goes through runWhenConnected. That
 * method runs the work at once, or after a BillingSetupListener sees setup code 0. A refresh runs
 * PurchaseQueryTask, then MergedPurchasesCallback, then updatePurchases, then onPurchasesUpdated,
 * which fills purchases and purchaseTokens. If verification leaves nothing and retryOnFailure is
 * set, the query repeats after one second. It repeats at most three times, counted in retryCount.
 */
package billing;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.billing.products.ActivityAwareCallback;
import app.billing.products.BillingProductFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class BillingManager extends ActivityAwareCallback implements PurchasesUpdatedListener {

  /**
   * Set by the purchase launchers; while false, an empty verified result goes to the listener
   * without any retry.
   */
  public boolean retryOnFailure;
  /**
   * Counts retries after an empty result; the launchers reset it to 0 and onPurchasesUpdated stops
   * retrying at 3.
   */
  public int retryCount;
  public BillingClient billingClient;
  public final BillingKeys keyHolder;
  /**
   * Set by BillingSetupListener: true on setup code 0, false on disconnect; runWhenConnected
   * reconnects while it is false.
   */
  public boolean connected;
  /**
   * Holds verified purchases in state 1; only updatePurchases clears it, and the listener receives
   * this same list object.
   */
  public final ArrayList purchases = new ArrayList();
  /**
   * Maps product id to ProductDetails; ProductDetailsFetcher fills it and both launchers read from
   * it.
   */
  public final LinkedHashMap productDetailsById = new LinkedHashMap();
  /**
   * Holds the latest setup result code and debug message; BillingSetupListener writes them and its
   * error callback reads them.
   */
  public int responseCode = -1;
  public String debugMessage = "";
  public BillingProductFragment listener;
  /**
   * Maps the first product id of each recorded purchase to its token; UpgradeLauncher looks up the
   * old token here, and a later purchase of the same id overwrites it.
   */
  public final HashMap purchaseTokens;

  public BillingManager(FragmentActivity activity, BillingKeys keys, BillingProductFragment listener) {
    this.activity = activity;
    keyHolder = keys;
    this.listener = listener;
    purchaseTokens = new HashMap();
    // The fields are assigned first, but a null activity still throws before any client is built.
    if (activity == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    // The manager registers itself as the client's listener, so purchases from launched flows also
    // arrive in onPurchasesUpdated.
    BillingClient client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    billingClient = client;
    BillingClient setupClient = this.billingClient;
    // When isReady() is false, setup starts here with a ConnectionCheckTask, which runs only if setup
    // reports code 0.
    if (!setupClient.isReady()) {
      ConnectionCheckTask task = new ConnectionCheckTask(this);

      setupClient.startConnection(new BillingSetupListener(this, task));
    }
  }

  /**
   * Replaces the purchase list with the verified subset of list. A null list leaves earlier
   * purchases in place. The list is cleared even if onPurchasesUpdated then skips because the manager
   * is inactive.
   */
  public static void updatePurchases(BillingManager manager, List list) {
    BillingClient client = manager.billingClient;
    if (client == null) {
      return;
    }
    if (list != null) {
      list.size();
      manager.purchases.clear();
      // A synthetic code 0 makes onPurchasesUpdated treat the list as a successful response.
      BillingResult innerResponse = BillingResult.newBuilder().setResponseCode(0).build();
      manager.onPurchasesUpdated(innerResponse, list);
    }
  }

  @Override
  public final void onError(int i, String productId, String upgradedSku) {
    // Defers the upgrade until connected; i becomes the replacement mode and upgradedSku is the
    // SKU whose stored token is replaced.
    runWhenConnected(new UpgradeLauncher(BillingManager.this, productId, upgradedSku, i));
  }

  /**
   * When not connected, the runnable runs only if the new setup returns code 0; on any other code
   * it is dropped and the listener gets onBillingError.
   */
  public final void runWhenConnected(Runnable runnable) {
    if (connected) {
      runnable.run();
    } else {
      billingClient.startConnection(new BillingSetupListener(this, runnable));
    }
  }

  @Override
  public final void onPurchasesUpdated(BillingResult result, List<Purchase> list) {

    // The update is dropped if the manager is inactive, the list is null, or the code is non-zero;
    // purchases from a launched flow are appended to the current list, since only updatePurchases
    // clears it.
    if (isActive() && list != null) {
      if (result.getResponseCode() == 0) {
        Iterator<Purchase> iterator = list.iterator();
        while (iterator.hasNext()) {
           Purchase purchaseRecord = iterator.next();
           String purchData = purchaseRecord.getOriginalJson();
           String sig = purchaseRecord.getSignature();

           boolean isVerified = false;
           // An IOException from an unparsable key counts as unverified, so that purchase is
           // skipped.
           try {
             isVerified = SignatureVerifier.verifySignature(keyHolder.publicKey, purchData, sig);
           } catch (IOException e) {
           }
           if (!isVerified) {
             purchaseRecord.toString();
           }
           if (isVerified) {

             // Raw state 4 maps to 2; only mapped state 1 is recorded.
             if (purchaseRecord.getPurchaseState() == 1) {
               // The purchase is recorded below whether or not it still needed acknowledging.
               if (!purchaseRecord.isAcknowledged()) {

                 purchaseRecord.toString();
                 String token = purchaseRecord.getPurchaseToken();
                 if (token == null) {
                   throw new IllegalArgumentException("Purchase token must be set");
                 }
                 AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                 // Nothing waits for the acknowledge answer.
                 AcknowledgePurchaseResponseListener listener = result2 -> { };

                 billingClient.acknowledgePurchase(params, listener);
               } else {
                 purchaseRecord.toString();
               }
               // Only the first product id keys the token map.
               String productId = purchaseRecord.getProducts().get(0);
               String token = purchaseRecord.getPurchaseToken();
               purchaseTokens.put(productId, token);
               this.purchases.add(purchaseRecord);
             } else {
                   purchaseRecord.getPurchaseState();
             }
           }
        }
        // Example: with retryOnFailure true and every result empty, retryCount goes 0 to 1, 1 to
        // 2, and 2 to 3 with a retry each time; at 3 the empty list is delivered.
        if (this.purchases.size() != 0 || !retryOnFailure || retryCount >= 3) {
          // The runnable reads manager.purchases when it runs, so it sees the list as it is then.
          activity.runOnUiThread(
              new Runnable() {
                @Override
                public final void run() {
                  BillingManager manager = BillingManager.this;
                  PurchaseListener listener = manager.listener;
                  if (listener != null) {
                    listener.onPurchasesUpdated(manager.purchases);
                  }
                }
              });
        } else {
          retryCount += 1;
          final PurchaseQueryTask task = new PurchaseQueryTask(this);
          // The no-argument Handler binds to the calling thread's Looper, so this path needs a
          // thread with a Looper.
          new Handler()
              .postDelayed(
                  new Runnable() {
                    @Override
                    public final void run() {
                      BillingManager.this.runWhenConnected(task);
                    }
                  },
                  1000L);
        }
      }
    }

  }

  /**
   * Holds the Base64 public key that SignatureVerifier checks every purchase signature against.
   */
  public static final class BillingKeys {

    public final String publicKey;

    public BillingKeys(String publicKey) {
      this.publicKey = publicKey;
    }
  }

  /**
   * Receives setup errors as code and message, and the verified purchase list.
   */
  public interface PurchaseListener {
    void onBillingError(int i, String str);

    void onPurchasesUpdated(List<Purchase> list);
  }
}
