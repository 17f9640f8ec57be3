package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c0_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.q0_2;
import com.android.billingclient.api.s0_2;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zziu;
import com.google.android.gms.internal.play_billing.zziw;
import com.google.android.gms.internal.play_billing.zziy;
import com.google.android.gms.internal.play_billing.zzja;
import com.google.android.gms.internal.play_billing.zzjb;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjk;
import com.google.android.gms.internal.play_billing.zzjv;
import com.google.android.gms.internal.play_billing.zzjy;

import java.util.List;

import reporting.ErrorReporter;

/**
 * Queries one-time purchases first, then subscription purchases if they are supported. Both reach
 * updatePurchases together. A query that was not scheduled is completed directly.
 */
public final class PurchaseQueryTask implements Runnable {

  public final BillingManager manager;

  public PurchaseQueryTask(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {

    BillingManager manager = this.manager;
    com.android.billingclient.api.d_2 client = manager.billingClient;
    // Nothing is queried before the client exists, and no retry is scheduled from here.
    if (client == null) {
      return;
    }
    l_2 callback = new l_2() {

      @Override
      public final void a(List list) {
        BillingManager manager = PurchaseQueryTask.this.manager;

        // Check whether subscriptions are supported before querying them.
        com.android.billingclient.api.d_2 client = manager.billingClient;
        BillingResult result;
        // Whichever branch logs, only result.a decides below whether subscriptions are queried.
        if (!client.w()) {
          result = s0_2.j;
          zzjd EventType = zzjd.SERVICE_CONNECTION_NOT_READY;
          if (result.a != 0) {
            client.B(5, result, EventType);
          } else {
            try {
              int maxExposuresPerUser = q0_2.a;
              client.r(q0_2.c(5, zzjk.BROADCAST_ACTION_UNSPECIFIED));
            } catch (Throwable th) {

              zzc.zzp("BillingClient", "Unable to log.", th);
            }
          }
        } else {
          BillingResult okResult = s0_2.a;
          // client.k selects the result; subscriptions are queried only when its code is 0.
          if (client.k) {
            result = s0_2.i;
          } else {
            result = s0_2.l;
          }
          zzjd EventType = zzjd.SUBSCRIPTIONS_NOT_SUPPORTED;
          int i = result.a;
          zziw errorEvent = null;
          zzja successEvent = null;
          if (i != 0) {
            try {
              int maxExposuresPerUser = q0_2.a;
              zziu eventBuilder = zziw.zza();
              zzjb detailsBuilder = zzjf.zza();
              detailsBuilder.zzp(result.a);
              detailsBuilder.zzb(result.c);
              detailsBuilder.zze(EventType);
              eventBuilder.zzb(detailsBuilder);
              eventBuilder.zzp(5);
              zzjv typeBuilder = zzjy.zza();
              typeBuilder.zza(2);
              eventBuilder.zzc((zzjy) typeBuilder.zzi());
              errorEvent = (zziw) eventBuilder.zzi();
            } catch (Exception e) {

              // Logging failures are swallowed so they never stop the purchase query.
              zzc.zzp("BillingLogger", "Unable to create logging payload", e);
            }
            client.q(errorEvent);

          } else {
            try {
              int maxExposuresPerUser = q0_2.a;
              zziy eventBuilder = zzja.zza();
              eventBuilder.zze(5);
              zzjv typeBuilder = zzjy.zza();
              typeBuilder.zza(2);
              eventBuilder.zzb((zzjy) typeBuilder.zzi());
              successEvent = (zzja) eventBuilder.zzi();
            } catch (Exception e) {

              zzc.zzp("BillingLogger", "Unable to create logging payload", e);
            }
            client.r(successEvent);
          }
        }
        if (result.a != 0) {

          String str = result.c;
          StringBuilder sb = new StringBuilder();
          sb.append("areSubscriptionsSupported() got an error response: ");
          int responseCode = result.a;
          sb.append(responseCode);
          sb.append(", ");
          sb.append(str);
          String message2 = sb.toString();
          try {
            // A failure inside the reporter is ignored so delivery still follows.
            ErrorReporter.getInstance().log(message2);
          } catch (Exception e) {
          }
        }
        // With a non-zero code, only the one-time list is delivered.
        if (result.a != 0) {
          BillingManager.updatePurchases(manager, list);
        } else {

          com.android.billingclient.api.d_2 subsClient =
              manager.billingClient;
          MergedPurchasesCallback combinedCallback =
              new MergedPurchasesCallback(PurchaseQueryTask.this, list);
          // Timeout is 30000 ms, or 30 s. A null return from g means nothing was scheduled, so the
          // merge callback is completed directly and the one-time purchases are still delivered.
          if (com.android.billingclient.api.d_2.g(
                  new c0_2(subsClient, combinedCallback, "subs"),
                  30000L,
                  new a0_2(subsClient, combinedCallback),
                  subsClient.l(),
                  subsClient.f())
              == null) {
            subsClient.B(
                9,
                subsClient.o(),
                zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);
            combinedCallback.a(zzbw.zzk());
          }
        }
      }
    };
    // The one-time query runs first, and its callback chains the subscription check.
    c0_2 queryTask = new c0_2(client, callback, "inapp");
    long timeoutMs = 30000L;

    a0_2 timeoutHandler = new a0_2(client, callback);
    if (com.android.billingclient.api.d_2.g(
            queryTask, timeoutMs, timeoutHandler, client.l(), client.f())
        == null) {
      client.B(
          9,
          client.o(),
          zzjd.MISSING_RESULT_FROM_EXECUTE_ASYNC);

      // Direct completion when nothing was scheduled, so the subscription check still runs.
      callback.a(zzbw.zzk());
    }
  }
}
