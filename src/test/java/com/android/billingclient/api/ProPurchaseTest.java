/*
 * Replaces BillingClient through its static factory with ReadyClient, opens the Pro screen from
 * the main activity's menu, and checks the product list and what a purchase click does.
 * ReadyClient reports itself connected at once and answers every product query with details built
 * from the requested ids. It returns its owned list for subscription queries. Each callback is
 * posted to the main looper, so openProScreen() installs the factory before the activity is built
 * and then idles the looper. unpaid() resets the factory after every test.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.billing.products.BaseProductFragment;
import app.dialog.RadioButtonContainer;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Pro screen against a billing client that is set up here, among the tests alone: it lists every
 * product asked for and owns the purchases it is given; a purchase flow still gets the stand-in's
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseTest {

    /**
     * Response code 0 is the billing library's success code, and every answer of ReadyClient uses
     * it.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    /**
     * The tests read its fields: owned answers subscription queries, and flows counts purchase
     * launches.
     */
    static final class ReadyClient extends BillingClient {
        final List<Purchase> owned;
        boolean connected;
        int flows;

        ReadyClient(List<Purchase> owned) {
            this.owned = owned;
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        /**
         * connected flips at once, so isReady() is true right after this call. The setup callback
         * arrives only when the main looper runs.
         */
        @Override
        public void startConnection(BillingClientStateListener listener) {
            connected = true;
            // Like Play, answers later on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(OK));
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return OK;
        }

        /**
         * Counts the launch and then defers to the base class, so the result is whatever the base
         * BillingClient returns.
         */
        @Override
        public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
            flows++;
            return super.launchBillingFlow(activity, params);
        }

        /**
         * Builds one ProductDetails per requested product from JSON. Products of type inapp get a
         * one-time offer at 4990000 micros. Any other type gets a subscription offer with one
         * monthly phase and a token made from the id, so id x gives offer-x.
         */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            List<ProductDetails> details = new ArrayList<>();
            try {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    String id = product.productId;
                    String offer = "inapp".equals(product.productType)
                            ? "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"4,99 €\",\"priceAmountMicros\":4990000}"
                            : "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer-" + id + "\",\"pricingPhases\":"
                                    + "[{\"formattedPrice\":\"1,99 €\",\"priceAmountMicros\":1990000,\"billingPeriod\":\"P1M\"}]}]";
                    details.add(new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"" + product.productType
                            + "\",\"title\":\"cx: " + id + "\",\"name\":\"cx: " + id + "\"," + offer + "}"));
                }
            } catch (Exception e) {
                // The ProductDetails constructor can throw while parsing. A failure becomes an
                // assertion error, so the test fails instead of the screen silently getting a
                // shorter list.
                throw new AssertionError(e);
            }
            // A collection before the answer, as may come on a phone: the screen must still get it.
            new Handler(Looper.getMainLooper()).post(() -> {
                System.gc();
                listener.onProductDetailsResponse(OK, details);
            });
        }

        @Override
        public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
            // Only subs queries return owned, and in-app queries always answer with an empty list.
            List<Purchase> answer = "subs".equals(productType) ? owned : new ArrayList<>();
            new Handler(Looper.getMainLooper()).post(() -> listener.onQueryPurchasesResponse(OK, answer));
        }
    }

    /**
     * Puts back a factory of plain clients, so a ReadyClient does not leak into later tests.
     */
    @After
    public void unpaid() {
        BillingClient.factory = builder -> new BillingClient();
    }

    private static MainActivityBase openProScreen(ReadyClient client) {
        // The factory is set before the activity is built, so the client the activity creates is
        // this one.
        BillingClient.factory = builder -> client;
        MainActivityBase main = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(main).clickMenuItem(ViewIds.Mtpu_wptr_luouOpotts));
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static BaseProductFragment screen(MainActivityBase main) {
        return (BaseProductFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /**
     * Collects RadioButtonContainer views without descending into a container once found, so
     * controls nested inside one are not counted separately.
     */
    private static List<RadioButtonContainer> choices(View view, List<RadioButtonContainer> found) {
        if (view instanceof RadioButtonContainer) {
            found.add((RadioButtonContainer) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                choices(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void buyingAListedProductThroughTheStandInGrantsNothing() {
        ReadyClient client = new ReadyClient(new ArrayList<>());
        MainActivityBase main = openProScreen(client);
        BaseProductFragment screen = screen(main);
        // header, the extended plans (one row with three choices), header, the in-app offer
        assertEquals(4, screen.adapter.getItemCount());
        assertEquals(3, choices(screen.recyclerView, new ArrayList<>()).size());

        // Adapter position 1 is the row of extended plans, and clicking its state button launches
        // one purchase flow.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(com.drabedex.alarmclock.pro.R.id.state_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, client.flows);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Both preferences stay false, because launching a flow alone reports no purchase.
        assertFalse(prefs.getBoolean("ap", false));
        assertFalse(prefs.getBoolean("be", false));
    }

    @Test
    @Config(instrumentedPackages = "app.update")
    public void pastTheExpiryDateTheProScreenOffersNothing() {
        // The clock is set one minute past the fixed constant, with app.update instrumented. The
        // screen then shows the dialog tagged r and its adapter lists nothing.
        SystemClock.setCurrentTimeMillis(1810116000000L + 60000L);
        MainActivityBase main = openProScreen(new ReadyClient(new ArrayList<>()));

        assertTrue(((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("r")).getDialog().isShowing());
        assertEquals(0, screen(main).adapter.getItemCount());
    }
}
