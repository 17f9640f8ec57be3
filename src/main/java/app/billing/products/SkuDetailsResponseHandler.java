/*
 * Turns a product details reply for one product type into rows for the product list. On failure it
 * reports the query and shows a BillingErrorRunnable. On a non-empty reply it wraps each
 * ProductDetails in IapProductInfo and appends a header item to the shared result list. It then
 * groups products by the fragment's SKU groups and appends the built items in the key order of the
 * fragment's product map. Finally it posts them with SetProductsRunnable and LoadingStateRunnable.
 * The onDone step runs after every reply received while the fragment is active, whether the query
 * succeeded or not.
 */
package app.billing.products;

import android.content.Context;
import android.text.TextUtils;

import android.text.TextUtils;
import reporting.ErrorReporter;
import app.res.ids.StringIds;
import app.subscription.SubscriptionItem;
import app.utils.AppUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SkuDetailsResponseHandler implements ProductDetailsResponseListener {
    public final BillingProductFragment fragment;
    public final Runnable onDone;
    public final String type;
    /**
     * The keys that were queried; they are used only in the failure report.
     */
    public final ArrayList products;
    /**
     * The shared output list; the header and built items are appended to it, so rows added by an
     * earlier load stay in front.
     */
    public final ArrayList result;

    public SkuDetailsResponseHandler(BillingProductFragment fragment, String type, ArrayList products, ArrayList result, Runnable onDone) {
        this.fragment = fragment;
        this.type = type;
        this.products = products;
        this.result = result;
        this.onDone = onDone;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        // A reply that arrives after the screen is gone is dropped entirely, and onDone does not
        // run.
        if(fragment.isActive()) {
            String str = type;
            // A non-zero response code means failure; the report lists the type, every queried
            // key, the code and the debug message.
            if(billingResult.getResponseCode() != 0) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("Unsuccessful query for type: ");
                stringbuilder.append(str);
                stringbuilder.append(". Skus: ");
                stringbuilder.append(TextUtils.join(", ", products));
                stringbuilder.append(". Error code: <");
                stringbuilder.append(billingResult.getResponseCode());
                stringbuilder.append(">");
                stringbuilder.append(billingResult.getDebugMessage());

                String s = stringbuilder.toString();
                ErrorReporter.getInstance().report(new Exception(s));
                int errorCode = billingResult.getResponseCode();
                String m = billingResult.getDebugMessage();
                if (fragment.isActive()) fragment.getActivity().runOnUiThread(new BillingErrorRunnable(fragment, errorCode, m));
            }
            else if(list.size() > 0) {
                final ArrayList<IapProductInfo> iapProductInfos = new ArrayList<>();

                if(list != null) {
                    for(int i = 0; i < list.size(); i++) {
                        IapProductInfo info = new IapProductInfo();
                        info.skuDetails = (ProductDetails)(list.get(i));
                        iapProductInfos.add(info);
                    }
                }
                String headerTitle;
                // The types "inapp" and "1" get one localized header title and any other type gets
                // the other; the context comes from the fragment's contextHolder.
                if(str == "inapp" || str == "1") headerTitle = AppUtils.getLocalizedString(StringIds.lm_iez_qadTcsvPkhbgnxc, (Context) fragment.contextHolder.target);
                else headerTitle = AppUtils.getLocalizedString(StringIds.lm_iez_uhaowxzcdrdps, (Context) fragment.contextHolder.target);
                SubscriptionItem header = new SubscriptionItem();
                header.title = headerTitle;
                header.position = 0;
                result.add(header);

                LinkedHashMap<String, SubscriptionItem> sorted = new LinkedHashMap<>();
                LinkedHashMap<String, SubscriptionItem> groups = new LinkedHashMap<>();

                // Products listed in a SKU group are nested under that group's entry
                productLoop:
                for (IapProductInfo skuDetails : iapProductInfos)
                {
                    skuDetails.toString();
                    // Only products with a non-zero price whose title and name both start with
                    // "cx:" are listed; the rest are dropped. A product whose SKU appears in no
                    // group array falls through to the flat entry at the end, keyed by its own
                    // SKU.
                    if(skuDetails.getPriceMicros() != 0 && skuDetails.getTitle().startsWith("cx:") && skuDetails.getType().startsWith("cx:")) {
                        String s4 = skuDetails.getSku();
                        if(!TextUtils.isEmpty(s4)) {
                            LinkedHashMap<String, String[]> skuGroups = fragment.getSkuGroups();
                            if (!skuGroups.isEmpty()) {
                                for (String[] value : skuGroups.values()) {
                                    for (int j = 0; j < value.length; j++) {
                                        // The product is a member of some group. sorted holds
                                        // finished entries by key, and groups holds placeholders
                                        // for groups whose key product has not arrived yet.
                                        if (s4.equals(value[j])) {
                                            boolean con = false;
                                            String keysForPurchase = skuDetails.getSku();
                                            if (!TextUtils.isEmpty(keysForPurchase)) {
                                                Map groupsToSorting = fragment.getSkuGroups();
                                                if (!groupsToSorting.isEmpty()) {
                                                    con = groupsToSorting.containsKey(keysForPurchase);
                                                }
                                            }

                                            // The product is itself a group key; it reaches this
                                            // point only if it also appears in some group's array.
                                            // If a member arrived first, that member's placeholder
                                            // takes this product's details, gains a child for this
                                            // product and moves from groups to sorted. Otherwise a
                                            // fresh entry, with this product as its own first
                                            // child, goes into sorted.
                                            if (con) {
                                                if (groups.containsKey(skuDetails.getSku())) {
                                                    SubscriptionItem item4 = groups.get(skuDetails.getSku());
                                                    item4.sku = skuDetails.getSku();
                                                    item4.title = skuDetails.getTitle();
                                                    item4.description = skuDetails.getFormattedPrice();
                                                    item4.currencyCode = skuDetails.getType();
                                                    item4.priceMicros = skuDetails.getPriceMicros();
                                                    item4.priceText = skuDetails.getSubscriptionPeriod();
                                                    item4.freeTrialPeriod = skuDetails.getFreeTrialPeriod();
                                                    SubscriptionItem childItem = groups.get(skuDetails.getSku());
                                                    ArrayList children = childItem.children;
                                                    children.add(new SubscriptionItem(skuDetails, 2, str));
                                                    // Sorting uses SubscriptionItem's natural ordering,
                                                    // so the children's order does not depend on the
                                                    // order of the reply.
                                                    Collections.sort(children);
                                                    sorted.put(skuDetails.getSku(), groups.get(skuDetails.getSku()));
                                                    groups.remove(skuDetails.getSku());
                                                    continue productLoop;
                                                }
                                                sorted.put(skuDetails.getSku(), new SubscriptionItem(skuDetails, 2, str));
                                                SubscriptionItem item4 = sorted.get(skuDetails.getSku());
                                                ArrayList children = item4.children;
                                                children.add(new SubscriptionItem(skuDetails, 2, str));
                                                Collections.sort(children);
                                                continue productLoop;
                                            }

                                            // The product is a member only: this finds the first
                                            // group key, in getSkuGroups iteration order, whose
                                            // array lists this SKU.
                                            String prodByKeys4 = "";
                                            String keysForPurchase4 = skuDetails.getSku();

                                            if (!TextUtils.isEmpty(keysForPurchase4)) {
                                                LinkedHashMap<String, String[]> skuGroups2 = fragment.getSkuGroups();
                                                if (!skuGroups2.isEmpty()) {
                                                    keyLoop:
                                                    for (String key2 : skuGroups2.keySet()) {
                                                        String[] skuGroupArray2 = skuGroups2.get(key2);
                                                        for (int j2 = 0; j2 < skuGroupArray2.length; j2++) {
                                                            if (keysForPurchase4.equals(skuGroupArray2[j2])) {
                                                                prodByKeys4 = key2;
                                                                break keyLoop;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // The member is added as a child of its group's entry,
                                            // whether that entry is finished or still a
                                            // placeholder.
                                            if (sorted.containsKey(prodByKeys4)) {
                                                ArrayList children = sorted.get(prodByKeys4).children;
                                                children.add(new SubscriptionItem(skuDetails, 1, str));
                                                Collections.sort(children);
                                                continue productLoop;
                                            }
                                            if (groups.containsKey(prodByKeys4)) {
                                                ArrayList children = groups.get(prodByKeys4).children;
                                                children.add(new SubscriptionItem(skuDetails, 1, str));
                                                Collections.sort(children);
                                                continue productLoop;
                                            }
                                            // This is the first member seen for a group whose key
                                            // product has not arrived. The placeholder is built
                                            // from this member and holds a childless copy of it as
                                            // its first child. For example, with groups {"gold":
                                            // ["gold", "gold_m"]}, "gold_m" arriving before "gold"
                                            // makes a placeholder under "gold". When "gold"
                                            // arrives, it overwrites the placeholder's details,
                                            // adds itself as a child and moves the entry to
                                            // sorted.
                                            SubscriptionItem item5 = new SubscriptionItem(skuDetails, 2, str);
                                            SubscriptionItem childItem = new SubscriptionItem();
                                            childItem.sku = item5.sku;
                                            childItem.title = item5.title;
                                            childItem.description = item5.description;
                                            childItem.currencyCode = item5.currencyCode;
                                            childItem.priceMicros = item5.priceMicros;
                                            childItem.priceText = item5.priceText;
                                            childItem.freeTrialPeriod = item5.freeTrialPeriod;
                                            childItem.position = item5.position;
                                            childItem.productType = item5.productType;
                                            childItem.children = new ArrayList<>();
                                            ArrayList children = item5.children;
                                            children.add(childItem);
                                            Collections.sort(children);
                                            groups.put(prodByKeys4, item5);
                                            continue productLoop;
                                        }
                                    }
                                }
                            }
                        }
                        sorted.put(skuDetails.getSku(), new SubscriptionItem(skuDetails, 1, str));
                    }
                }
                // Only entries whose key is a key of the product map are listed, in that map's
                // order; placeholders left in groups and SKUs missing from the map are dropped.
                LinkedHashMap productMap = fragment.buildProductMap(fragment.billingHelper);

                for (String key : (Set<String>) productMap.keySet()) {
                    SubscriptionItem item6 = sorted.get(key);
                    if (item6 != null) {
                        result.add(item6);
                    }
                }

                result.size();
                if (this.result.size() == 0) {
                    if (fragment.isActive())
                        fragment.getActivity().runOnUiThread(new ErrorMessageRunnable(fragment, "No products found"));
                } else {
                    productMap.size();
                    this.result.size();
                    // The adapter gets the shared result list itself, and then the list replaces
                    // the loading view.
                    fragment.getActivity().runOnUiThread(new SetProductsRunnable(fragment, this.result));
                    fragment.getActivity().runOnUiThread(new LoadingStateRunnable(fragment, false));
                }
            }
            // Runs alike after a success, a failure or an empty reply.
            if(onDone != null) onDone.run();
        }
    }
}
