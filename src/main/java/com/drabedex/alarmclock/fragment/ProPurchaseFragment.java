/*
 * Purchase screen built on BillingProductFragment. It declares which SKU groups and types to
 * query, builds the product map shown to the user, creates the purchase-state handler and reacts
 * to purchase updates. Two argument flags read in onCreate select the mode. loadProViewOnly picks
 * PurchaseFinisher and loosens isActive. adsConsentOnResume picks InAppPurchaseHandler, hides the
 * footer on resume and refreshes the screen when a known product is bought. Product ids come from
 * localized strings looked up in the SKU groups, the product map and the purchase matching, so the
 * three places must stay in step.
 */
package com.drabedex.alarmclock.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.drabedex.alarmclock.AlarmBaseActivity;
import com.drabedex.alarmclock.MainActivityBase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.List;

import app.billing.BasicOffer;
import app.billing.BasicTierOne;
import app.billing.BasicTierTwo;
import app.billing.DelegatingHandler;
import app.billing.TypedFactory;
import app.billing.InAppOffer;
import app.billing.InAppPurchaseHandler;
import billing.OfferVariants;
import app.billing.PurchaseFinisher;
import app.billing.PurchaseStateHandler;
import app.billing.SubscriptionOffer;
import app.billing.SubscriptionTierOne;
import app.billing.SubscriptionTierTwo;
import app.update.ExpirationChecker;
import callbacks.ToolbarCallbacks;
import pro.ProViewHost;
import alarmtype.AlarmTypeMapper;
import fragment.ModuleId;
import app.billing.products.ActivityAwareCallback;
import app.billing.products.BillingProductFragment;
import billing.BillingHost;
import billing.BillingManager;
import app.res.ids.StringIds;
import app.utils.AppUtils;

@ModuleId(28)
public class ProPurchaseFragment extends BillingProductFragment {
    /**
     * When true, createListener returns PurchaseFinisher and isActive ignores the current screen
     * id.
     */
    public boolean loadProViewOnly;
    /**
     * When true and loadProViewOnly is false, createListener returns InAppPurchaseHandler. This
     * flag also drives footer hiding in onResume and purchase matching in onPurchasesUpdated.
     */
    public boolean adsConsentOnResume;

    @Override
    public final PurchaseStateHandler createListener() {
        // loadProViewOnly is checked first, so PurchaseFinisher wins when both flags are set. With
        // neither flag set, the base PurchaseStateHandler is used.
        if (loadProViewOnly) {
            return new PurchaseFinisher((BillingHost) getActivity());
        } else if (adsConsentOnResume) {
            return new InAppPurchaseHandler((BillingHost) getActivity());
        } else {
            return new PurchaseStateHandler((BillingHost) getActivity());
        }
    }

    /**
     * Entries go into the LinkedHashMap in the order TierTwo, Offer, TierOne. Each is keyed by its
     * localized product id and shares the same listener. Putting a key again replaces its value
     * but keeps its original position.
     */
    public final void addBasicProducts(LinkedHashMap billingProducts, ActivityAwareCallback listener) {
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, getActivity()), new BasicTierTwo(listener));
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, getActivity()), new BasicOffer(listener));
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, getActivity()), new BasicTierOne(listener));
    }

    /**
     * Same three-entry layout and order as addBasicProducts, but using the subscription classes
     * and the second set of product ids.
     */
    public final void addExtendedProducts(LinkedHashMap billingProducts, ActivityAwareCallback listener) {
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp2_3iitkuc, getActivity()), new SubscriptionTierTwo(listener));
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp2_6iitkuc, getActivity()), new SubscriptionOffer(listener));
        billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_tbp2_xaux, getActivity()), new SubscriptionTierOne(listener));
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getActivity() instanceof ToolbarCallbacks) {
            ((ToolbarCallbacks) getActivity()).onScreenChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Flags are read before super.onCreate. With no arguments or missing keys, both stay false.
        Bundle b = getArguments();
        if (b != null) {
            loadProViewOnly = b.getBoolean("EXTRA_LoadProViewOnly", false);
            adsConsentOnResume = b.getBoolean("EXTRA_LoadProViewOnlyInAdsConsentOnResume", false);
        }
        super.onCreate(bundle);
        // Replaces contextHolder after super.onCreate, built on the application context rather
        // than on the activity.
        contextHolder = new DelegatingHandler(requireContext().getApplicationContext());

        AppCompatActivity ac = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = ac.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle(null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (Build.VERSION.SDK_INT >= 30) {
            // The insets listener, attached only on API 30 and later, pads the list bottom for
            // offer variants (see ListenerAdapter2). recyclerView must be set once
            // super.onCreateView returns.
            ViewCompat.setOnApplyWindowInsetsListener(this.recyclerView, new ListenerAdapter2(this));
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_GtvPRO, getActivity()));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        // Each cast below is guarded by an instanceof check, except for the support action bar
        // lookup and the footer step. The footer step casts to AlarmBaseActivity unconditionally
        // in ads-consent mode.
        if (getActivity() instanceof MainActivityBase) {
            ((MainActivityBase) getActivity()).showContentView();
        }
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.getLocalizedString(StringIds.lm_iez_rnhzOlwrbb, getActivity()));
        }
        // In ads-consent mode the footer is hidden and the host is told the screen is shown.
        // Otherwise a ProViewHost is asked to show the purchase UI.
        if (adsConsentOnResume) {
            View view = ((AlarmBaseActivity) getActivity()).footerView;
            if (view != null) {
                view.setVisibility(8);
            }
            if (getActivity() instanceof ToolbarCallbacks) {
                ((ToolbarCallbacks) getActivity()).onScreenChanged();
            }
        }
        else if (getActivity() instanceof ProViewHost) {
            ((ProViewHost) getActivity()).loadProView();
        }
    }

    @Override
    public final void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> list) {
        super.onPurchasesUpdated(list);
        // Ads-consent mode only. For each purchase, the product at index 0 is compared against
        // seven ids: six localized ones plus "au". Any match leads to a single refresh after the
        // loop.
        if (adsConsentOnResume) {
            boolean matched = false;
            for (com.android.billingclient.api.Purchase purchase : list) {
                if (TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, getActivity()))
                        || TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, getActivity()))
                        || TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, getActivity()))
                        || TypedFactory.matchesAt(purchase, 0, "au")
                        || TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_xaux, getActivity()))
                        || TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_6iitkuc, getActivity()))
                        || TypedFactory.matchesAt(purchase, 0, AppUtils.getLocalizedString(StringIds.bzw_tbp2_3iitkuc, getActivity()))) {
                    matched = true;
                }
            }
            // An empty list leaves matched false, so no refresh happens.
            if (matched) {
                ((MainActivityBase) getActivity()).presenter.fragmentChanger.refresh();
            }
        }
    }

    @Override
    public final LinkedHashMap<String, String[]> getSkuGroups() {
        // Two groups, each keyed by the Offer id of its set. Each group lists that set's three ids
        // in TierTwo, Offer, TierOne order.
        LinkedHashMap<String, String[]> skuGroups = new LinkedHashMap();
        skuGroups.put(AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, getActivity()), new String[]{AppUtils.getLocalizedString(StringIds.bzw_tbp_3lkhzyf, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_tbp_6lkhzyf, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_tbp_ldwl, getActivity())});
        skuGroups.put(AppUtils.getLocalizedString(StringIds.bzw_tbp2_6iitkuc, getActivity()), new String[]{AppUtils.getLocalizedString(StringIds.bzw_tbp2_3iitkuc, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_tbp2_6iitkuc, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_tbp2_xaux, getActivity())});
        return skuGroups;
    }

    @Override
    public final String[] getSkuTypes() {
        // Queries both one-time in-app products and subscriptions.
        return new String[]{"inapp", "subs"};
    }

    @Override
    public final LinkedHashMap buildProductMap(BillingManager client) {
        // Remote config value read under a localized key. It is used only when the activity is
        // neither the basic nor the extended variant: 1 selects the basic products, and any other
        // value, including the default 0 for an unset key, selects the extended ones.
        long t = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(AppUtils.getLocalizedString(StringIds.lpe_vonqgdCitwvq_etigoMwysejrzrb, getActivity()));
        LinkedHashMap billingProducts = new LinkedHashMap();
        // When checkExpiration returns true, the map stays empty and no products are offered.
        if (!ExpirationChecker.checkExpiration(getParentFragmentManager(), getActivity())) {
            if (OfferVariants.isBasicVariant(getActivity())) {
                addBasicProducts(billingProducts, client);
            }
            else if (OfferVariants.isExtendedVariant(getActivity())) {
                addExtendedProducts(billingProducts, client);
            }
            else {
                if (t == 1L) {
                    addBasicProducts(billingProducts, client);
                } else {
                    addExtendedProducts(billingProducts, client);
                }
            }
            // In every non-expired case, InAppOffer is added after the tier entries, so it comes
            // last in iteration order.
            billingProducts.put(AppUtils.getLocalizedString(StringIds.bzw_ry_cqr, getActivity()), new InAppOffer(client));
        }
        return billingProducts;
    }

    @Override
    public final boolean isActive() {
        if (loadProViewOnly) {
            return super.isActive();
        }
        // Unless loadProViewOnly is set, the screen is active only when AlarmTypeMapper.currentScreenId
        // equals 28, the same number as this class's @ModuleId.
        return super.isActive() && 28 == AlarmTypeMapper.currentScreenId;
    }

    @Override
    public final BillingManager.BillingKeys createConfig() {
        // Concatenates five localized strings in a fixed order into one value; changing the order
        // changes the value.
        return new BillingManager.BillingKeys(AppUtils.getLocalizedString(StringIds.LxeercfKrxOhk, getActivity()) + AppUtils.getLocalizedString(StringIds.LxeercfKrxTqu, getActivity()) + AppUtils.getLocalizedString(StringIds.LxeercfKrxTbxvr, getActivity()) + AppUtils.getLocalizedString(StringIds.LxeercfKrxFiai, getActivity()) + AppUtils.getLocalizedString(StringIds.LxeercfKrxFcbv, getActivity()));
    }
}
