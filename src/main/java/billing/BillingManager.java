package billing;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.alarms.AlarmBackupRestore;
import app.billing.products.ActivityAwareCallback;
import app.billing.products.BillingProductFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.p0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import util.LongListUtils;

/**
 * Holds the billing client, the verified purchases and the fetched product details for one
 * activity. Results reach the listener on the UI thread.
 */
public final class BillingManager extends ActivityAwareCallback implements m_2 {

  public boolean retryOnFailure;
  public int retryCount;
  public com.android.billingclient.api.d_2 billingClient;
  public final BillingKeys keyHolder;
  public boolean connected;
  public final ArrayList purchases = new ArrayList();
  public final LinkedHashMap productDetailsById = new LinkedHashMap();
  public int responseCode = -1;
  public String debugMessage = "";
  public BillingProductFragment listener;
  public final HashMap purchaseTokens;

  public BillingManager(FragmentActivity activity, BillingKeys keys, BillingProductFragment listener) {
    this.activity = activity;
    keyHolder = keys;
    this.listener = listener;
    purchaseTokens = new HashMap();
    BillingClient.Builder builder = new BillingClient.Builder(activity);
    builder.c = this;
    // Must be set before the checks below; a null value there throws IllegalArgumentException.
    builder.a = new LongListUtils(1);

    com.android.billingclient.api.d_2 client;
    if (activity == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    if (builder.c == null) {
      throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
    }
    if (builder.a == null) {
      throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
    }
    if (builder.c != null) {
      if (builder.a()) {
        client = new p0_2(builder.a, activity, builder.c, builder);
      } else {
        client = new com.android.billingclient.api.d_2(builder.a, activity, builder.c, builder);
      }
    } else {
      if (builder.a()) {
        client = new p0_2(builder.a, activity, builder);
      } else {
        client = new com.android.billingclient.api.d_2(builder.a, activity, builder);
      }
    }
    billingClient = client;
    com.android.billingclient.api.d_2 setupClient = this.billingClient;
    // When y() is false, setup starts here with a ConnectionCheckTask, which runs only if setup
    // reports code 0.
    if (!setupClient.y()) {
      ConnectionCheckTask task = new ConnectionCheckTask(this);

      setupClient.e(new BillingSetupListener(this, task));
    }
  }

  /**
   * Replaces the purchase list with the verified subset of list. A null list leaves earlier
   * purchases in place. The list is cleared even if handlePurchases then skips because the manager
   * is inactive.
   */
  public static void updatePurchases(BillingManager manager, List list) {
    com.android.billingclient.api.d_2 client = manager.billingClient;
    if (client == null) {
      return;
    }
    if (list != null) {
      list.size();
      manager.purchases.clear();
      // A synthetic code 0 makes handlePurchases treat the list as a successful response.
      BillingResult.Builder resultBuilder = BillingResult.a();
      resultBuilder.a = 0;
      BillingResult innerResponse = resultBuilder.a();
      manager.handlePurchases(innerResponse, list);
    }
  }

  @Override
  public final void onError(int i, String productId, String upgradedSku) {
    // Starts a subscription replacement. productId is the new product, upgradedSku the one
    // replaced, and i is passed on as the replacement mode.
    runWhenConnected(new UpgradeLauncher(BillingManager.this, productId, upgradedSku, i));
  }

  /**
   * Runs at once when connected. Otherwise it starts a new connection and runs only if setup
   * reports code 0. On failure the runnable is dropped and the listener gets onBillingError.
   */
  public final void runWhenConnected(Runnable runnable) {
    if (connected) {
      runnable.run();
    } else {
      billingClient.e(new BillingSetupListener(this, runnable));
    }
  }

  /**
   * Only code 0 with a non-null list is processed. Each purchase must pass signature verification.
   * Verified purchases in state 1 are recorded, and unacknowledged ones are acknowledged first.
   */
  public final void handlePurchases(BillingResult result, List<Purchase> list) {

    if (isActive() && list != null) {
      if (result.a == 0) {
        Iterator<Purchase> iterator = list.iterator();
        while (iterator.hasNext()) {
           Purchase purchaseRecord = iterator.next();
           String purchData = purchaseRecord.a;
           JSONObject purchDataJson = purchaseRecord.c;
           String sig = purchaseRecord.b;

           boolean isVerified = false;
           try {
             // An IOException from a malformed key counts as unverified, so that purchase is
             // skipped.
             isVerified = SignatureVerifier.verifySignature(keyHolder.publicKey, purchData, sig);
           } catch (IOException e) {
           }
           if (!isVerified) {
             purchaseRecord.toString();
           }
           if (isVerified) {

             // Raw state 4 maps to 2; only mapped state 1 is recorded.
             if ((purchDataJson.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
               // A missing acknowledged flag counts as already acknowledged, so no acknowledge
               // request is sent.
               if (!purchDataJson.optBoolean("acknowledged", true)) {

                 purchaseRecord.toString();
                 String token = purchDataJson.optString("token", purchDataJson.optString("purchaseToken"));
                 if (token == null) {
                   throw new IllegalArgumentException("Purchase token must be set");
                 }
                 com.android.billingclient.api.a_2 params = new com.android.billingclient.api.a_2(0);
                 params.c = token;
                 AlarmBackupRestore listener = new AlarmBackupRestore(4);

                 billingClient.a(params, listener);
               } else {
                 purchaseRecord.toString();
               }
               // Keyed by the purchase's first product id; a later purchase with the same id
               // overwrites the token. UpgradeLauncher reads this map for the token of the product
               // being replaced.
               String productId = (String) purchaseRecord.a().get(0);
               String token = purchDataJson.optString("token", purchDataJson.optString("purchaseToken"));
               purchaseTokens.put(productId, token);
               // Accumulates across loop iterations; only updatePurchases clears it.
               this.purchases.add(purchaseRecord);
             } else {
                   purchDataJson.optInt("purchaseState", 1);
             }
           }
        }
        // Delivers when something was recorded, when retries are off, or once 3 retries are done.
        // Otherwise it re-queries after 1 s. With retryOnFailure set and nothing recorded,
        // retryCount goes 1, 2, 3, and then an empty list is delivered. The launchers reset
        // retryCount before each flow.
        if (this.purchases.size() != 0 || !retryOnFailure || retryCount >= 3) {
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
          // new Handler() binds to the calling thread's Looper, so this must run on a thread that
          // has one.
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
   * Base64 X.509 public key checked against every purchase signature.
   */
  public static final class BillingKeys {

    public final String publicKey;

    public BillingKeys(String publicKey) {
      this.publicKey = publicKey;
    }
  }

  public interface PurchaseListener {
    void onBillingError(int i, String str);

    void onPurchasesUpdated(List<Purchase> list);
  }
}
