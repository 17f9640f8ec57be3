/*
 * A Play Billing product screen. It creates a BillingManager in onActivityCreated with itself as
 * the purchase listener and loads product details per type through ProductDetailsFetcher. Billing
 * errors and purchase updates go to the PurchaseStateHandler from createListener before this
 * screen updates its own views. Subclasses supply the billing keys and that handler.
 */
package app.billing.products;

import android.os.Bundle;

import app.billing.PurchaseStateHandler;
import reporting.ErrorReporter;
import billing.BillingManager;
import billing.ProductDetailsFetcher;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BillingProductFragment extends BaseProductFragment implements BillingManager.PurchaseListener {
    public BillingManager.PurchaseListener listener;
    /** The fetcher holds its handler weakly: the screen keeps the pending one until it answers. */
    public SkuDetailsResponseHandler pendingHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        billingHelper = new BillingManager(getActivity(), createConfig(), this);
    }

    @Override
    public String[] getSkuTypes() {
        return new String[]{"subs", "inapp"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = createListener();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public final void onBillingError(int errorCode, String message) {
        // While the screen is active, forwards the error to the handler, shows it on the UI thread
        // and reports it as an exception carrying the code and message.
        if (isActive()) {
            listener.onBillingError(errorCode, message);
            if (isActive()) {
                getActivity().runOnUiThread(new BillingErrorRunnable(this, errorCode, message));
            }
            ErrorReporter components = ErrorReporter.getInstance();
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("onBillingConnectionFailed() - ");
            sbuilder.append(errorCode);
            sbuilder.append(" - ");
            sbuilder.append(message);
            components.report(new Exception(sbuilder.toString()));
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        if (isActive()) {
            listener.onPurchasesUpdated(list);
            // Kind 0 makes RefreshRunnable refresh this fragment's adapter.
            if (adapter != null) getActivity().runOnUiThread(new RefreshRunnable(this, 0));
        }
    }

    @Override
    public final void loadProducts(ArrayList arrayList, ArrayList arrayList2, String type, LoadSecondTypeRunnable onDone) {
        if (!isActive())
            return;
        // Each call replaces pendingHandler, so only the most recent request's handler is held
        // here.
        SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(this, type, arrayList2, arrayList, onDone);
        pendingHandler = handler;
        billingHelper.runWhenConnected(new ProductDetailsFetcher(billingHelper, arrayList2, type, new WeakReference<ProductDetailsResponseListener>(handler)));
    }

    public abstract BillingManager.BillingKeys createConfig();

    public abstract PurchaseStateHandler createListener();
}
