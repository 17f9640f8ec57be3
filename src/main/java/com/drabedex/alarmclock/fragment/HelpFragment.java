/*
 * Shows a help screen with one button that opens a localized web address, sets the action bar
 * title and logs a screen_view analytics event on each resume. For billing it builds two maps
 * keyed by the same five localized product strings: one groups them and the other gives each its
 * purchase provider. It also builds a billing key from five localized pieces. The host activity
 * must be a MainActivityBase, an AppCompatActivity and a BillingHost for the casts to succeed.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.alarmclock.MainActivityBase;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;

import fragment.ModuleId;
import billing.BillingHost;
import billing.BillingManager;
import alarmtype.AlarmTypeMapper;
import callbacks.ToolbarCallbacks;
import app.billing.products.BillingProductFragment;
import app.billing.AtFlagEntitlement;
import app.billing.AwFlagEntitlement;
import app.billing.AxFlagEntitlement;
import app.billing.DelegatingHandler;
import app.billing.InAppPurchaseProvider;
import app.billing.PurchaseStateHandler;
import app.billing.SubscriptionPurchaseProvider;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

/**
 * Module id 30 matches the screen id that isActive requires.
 */
@ModuleId(30)
public class HelpFragment extends BillingProductFragment
{
    @Override
    public final PurchaseStateHandler createListener()
    {
        // Whatever getActivitgetActivity() returns must implement BillingHost, or this cast throws ClassCastException.
        return new PurchaseStateHandler((BillingHost) getActivity());
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The ready callback is optional: hosts that are not a ToolbarCallbacks skip it without error.
        if (getActivity() instanceof ToolbarCallbacks)
        {
            ((ToolbarCallbacks) getActivity()).onScreenChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        ((MainActivityBase) getActivity()).showContentView();
        // A new handler is created each time the activity is created, replacing any earlier one in
        // contextHolder.
        contextHolder = new DelegatingHandler(requireContext().getApplicationContext());
        // This clears the subtitle, and onResume sets the title, so the action bar shows only this
        // screen's title.
        androidx.appcompat.app.ActionBar s = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (s != null) {
            s.setSubtitle(null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view comes from super; the help layout goes into contentLayout, which
        // super.onCreateView must have set before the inflate below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with the activity's own inflater rather than the one passed in.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        // attachToRoot is true, so the layout is added to contentLayout and the returned view
        // is that container, which is why the button is looked up through it.
        View content = layoutInflater.inflate(LayoutIds.lpe_jbbizdjn_ubxjig_gyovnhjyx, contentLayout, true);
        MaterialButton button = (MaterialButton) content.findViewById(ViewIds.lmDorkug_aphDfakct);
        button.setText(AppUtils.getLocalizedString(StringIds.lm_dsxbvrIjzu3, getActivity()));
        // Each click builds a new VIEW intent, so the address is read from the current locale's
        // strings at click time.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(AppUtils.getLocalizedString(StringIds.mdpaxoWgorenk, getActivity())));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ((MainActivityBase) getActivity()).showContentView();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        // Capacity 2 fits the two entries below. The screen name is localized, so logged names
        // vary with the device language.
        Bundle params = new Bundle(2);
        params.putString("screen_name", AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_Ddpaxo, getActivity()));
        params.putString("screen_class", getClass().getSimpleName());
        analytics.logEvent("screen_view", params);
        // The title is set on every resume, not only once at creation, so it comes back when the
        // user returns to this screen.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
        {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppUtils.getLocalizedString(StringIds.lm_iez_fbmwnk, getActivity()));
        }
    }

    @Override
    public final LinkedHashMap<String, String[]> getSkuGroups()
    {
        // Builds a single group, keyed by the first product string, that lists all five strings in
        // order; LinkedHashMap keeps that insertion order.
        LinkedHashMap groups = new LinkedHashMap<>();
        groups.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd1, getActivity()), new String[]
        {
            AppUtils.getLocalizedString(StringIds.bzw_hyocgd1, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_hyocgd2, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_hyocgd3, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_hyocgd4, getActivity()), AppUtils.getLocalizedString(StringIds.bzw_hyocgd5, getActivity())
        });
        return groups;
    }

    @Override
    public final LinkedHashMap buildProductMap(BillingManager manager)
    {
        // These keys must equal the strings in getSkuGroups so each product finds its provider. If
        // two localized strings were equal, the later put would replace the earlier one and the
        // map would hold fewer than five entries.
        LinkedHashMap products = new LinkedHashMap<>();
        products.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd1, getActivity()), new InAppPurchaseProvider(manager));
        products.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd2, getActivity()), new SubscriptionPurchaseProvider(manager));
        products.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd3, getActivity()), new AtFlagEntitlement(manager));
        products.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd4, getActivity()), new AwFlagEntitlement(manager));
        products.put(AppUtils.getLocalizedString(StringIds.bzw_hyocgd5, getActivity()), new AxFlagEntitlement(manager));
        return products;
    }

    @Override
    public final boolean isActive()
    {
        // True only when AlarmTypeMapper.currentScreenId is exactly 30, even if super reports active.
        return super.isActive() && AlarmTypeMapper.currentScreenId == 30;
    }

    @Override
    public final BillingManager.BillingKeys createConfig() {
        // The five pieces are joined in this fixed order, and changing the order changes the key.
        String key = AppUtils.getLocalizedString(StringIds.LxeercfKrxOhk, getActivity()) +
                AppUtils.getLocalizedString(StringIds.LxeercfKrxTqu, getActivity()) +
                AppUtils.getLocalizedString(StringIds.LxeercfKrxTbxvr, getActivity()) +
                AppUtils.getLocalizedString(StringIds.LxeercfKrxFiai, getActivity()) +
                AppUtils.getLocalizedString(StringIds.LxeercfKrxFcbv, getActivity());
        return new BillingManager.BillingKeys(key);
    }
}
