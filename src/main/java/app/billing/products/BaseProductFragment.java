/*
 * A base screen that lists purchasable products in a RecyclerView and loads them through a
 * BillingManager. onCreateView builds the views and adapter. queryProducts asks subclasses for the
 * product map and SKU types and hands the matching keys to loadProducts. The posted Runnables
 * switch between the progress, list and message views on the UI thread. A connectivity receiver
 * registered in onCreate re-runs queryProducts when the network returns, and onDestroy detaches
 * the billing manager and unregisters the receiver; the receiver and onResume do nothing until
 * billingHelper is set.
 */
package app.billing.products;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.DelegatingHandler;
import app.net.NetworkUtils;
import app.res.ids.DimenIds;
import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;
import app.subscription.SubscriptionCallbacks;
import app.subscription.SubscriptionItem;
import billing.BillingManager;
import billing.PurchaseQueryTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BaseProductFragment extends Fragment {
    public RecyclerView recyclerView;
    public ProductAdapter adapter;
    public BillingManager billingHelper;
    public View progressView;
    public DelegatingHandler contextHolder;
    public TextView messageView;
    public LinearLayout contentLayout;

    /**
     * Starts loading details for the given keys of one product type into products; in
     * BillingProductFragment this goes through a SkuDetailsResponseHandler, which runs onDone,
     * when not null, after the reply.
     */
    public abstract void loadProducts(ArrayList<SubscriptionItem> products, ArrayList<String> kieys, final String productType, LoadSecondTypeRunnable onDone);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listens for the connectivity broadcast so products can be reloaded once the network is
        // back; registration is skipped while the host is not active, and a registration failure
        // is only printed.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (isActive())
            try {
                getActivity().registerReceiver(connectivityReceiver, ifilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The default has no groups, so SkuDetailsResponseHandler lists every product flat; an
     * override maps a group key SKU to the SKUs of its members.
     */
    public LinkedHashMap<String, String[]> getSkuGroups() {
        return new LinkedHashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inf = inflater.inflate(LayoutIds.df_ffisbnnb_gasdw, container, false);
        this.messageView = (TextView) inf.findViewById(ViewIds.inasgnaiubf);
        recyclerView = (RecyclerView) inf.findViewById(ViewIds.npfbangfnd);
        progressView = inf.findViewById(ViewIds.soanrgmaf);
        contentLayout = (LinearLayout) inf.findViewById(ViewIds.gbldiufbas);
        // The adapter must exist before the decoration, which reads adapter.items for every
        // offset.
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        Resources res = requireContext().getResources();
        recyclerView.addItemDecoration(new ProductItemDecoration(adapter,
                (int) res.getDimension(DimenIds.header_gap), (int) res.getDimension(DimenIds.row_gap)));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return inf;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries purchases on each resume, but only once the manager exists and its
        // responseCode is 0, the value SkuDetailsResponseHandler also treats as success.
        if (billingHelper != null) {
            if (billingHelper.responseCode == 0) billingHelper.runWhenConnected(new PurchaseQueryTask(billingHelper));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing listener and activity stops the manager from calling back into this finished
        // fragment; the connection is ended only when the client reports that it is ready.
        if (billingHelper != null) {
            billingHelper.listener = null;
            billingHelper.activity = null;
            if (billingHelper.billingClient != null && billingHelper.billingClient.isReady())
            {
                billingHelper.billingClient.endConnection();
                billingHelper.billingClient = null;
            }
            billingHelper = null;
        }
        if (connectivityReceiver != null) {
            // unregisterReceiver throws if the receiver was never registered, as when onCreate
            // skipped registration, so the failure is caught and printed.
            try {
                getActivity().unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connectivityReceiver = null;
        }
    }

    /**
     * queryProducts tries index 0 first and reads index 1 only when index 0 has no keys.
     */
    public abstract String[] getSkuTypes();

    public abstract LinkedHashMap buildProductMap(BillingManager billingManager);

    /**
     * Shows the progress view, then rebuilds the adapter's callbacks from a fresh product map and
     * loads the keys of the first SKU type. That load gets a LoadSecondTypeRunnable as its
     * completion step, which shares the same result list. If the first type has no keys, the
     * second type is loaded with no completion step; if neither has keys, the message is posted
     * instead.
     */
    public final void queryProducts() {
        getActivity().runOnUiThread(new LoadingStateRunnable(this, true));
        if (!isActive())
            return;
        ArrayList<String> skusOfType;
        ArrayList<SubscriptionItem> result = new ArrayList<>();
        adapter.callbacks = new SubscriptionCallbacks(adapter, buildProductMap(billingHelper));
        skusOfType = adapter.callbacks.mapAdapter.findKeysByValue(getSkuTypes()[0]);
        if (skusOfType.size() > 0)
            loadProducts(result, skusOfType, getSkuTypes()[0], new LoadSecondTypeRunnable(this, adapter.callbacks, result));
        else {
            skusOfType = adapter.callbacks.mapAdapter.findKeysByValue(getSkuTypes()[1]);
            if (skusOfType.size() > 0)
                loadProducts(result, skusOfType, getSkuTypes()[1], null);
            else {
                if (isActive())
                    getActivity().runOnUiThread(new ErrorMessageRunnable(this, "No products to show."));
                getActivity().runOnUiThread(new LoadingStateRunnable(this, false));
            }
        }
    }

    /**
     * Besides the activity checks, this also returns false while the fragment is being removed;
     * the callbacks check it before they touch views.
     */
    public boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts only when the fragment is active, the network is connected and billing setup
            // reported 0; any other broadcast is ignored.
            if (isActive() && NetworkUtils.isConnected(context)) {
                if (billingHelper != null && billingHelper.responseCode == 0) {
                    getActivity().runOnUiThread(new LoadingStateRunnable(BaseProductFragment.this, true));
                    queryProducts();
                }
            }
        }
    };
}
