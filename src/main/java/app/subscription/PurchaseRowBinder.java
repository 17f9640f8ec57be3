/*
 * Binds one purchasable item into a row's views: a description line, a price with its billing
 * period, a free-trial subtitle, an optional discount card, and purchase and cancel buttons.
 * Subclasses supply the bridge, the label and the SKU match, and may override isTrialEnabled; when
 * it returns true, the price area is hidden and the purchase button is disabled. Localized period
 * and button text comes from AppUtils.getLocalizedString with the bridge's target cast to a
 * Context, so getBridge builds the bridge on first use. onSubscribeClick hands the purchase to the
 * host, as a BillingManager, to run once billing is connected.
 */
package app.subscription;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabedex.view.DoubleInlineTextView;

import app.billing.DelegatingHandler;
import app.billing.products.ActivityAwareCallback;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import billing.BillingManager;
import billing.SubscriptionPurchaseLauncher;

public abstract class PurchaseRowBinder {
    /**
     * Its activity supplies strings and the package name; onSubscribeClick also casts it to
     * BillingManager, so it must be one when that method is called.
     */
    public final ActivityAwareCallback host;
    /**
     * Filled by getBridge on first use; read it through that method rather than directly.
     */
    @Deprecated
    public DelegatingHandler cachedBridge;

    public PurchaseRowBinder(ActivityAwareCallback callback) {
        this.host = callback;
    }

    public abstract DelegatingHandler createBridge();

    public abstract String getLabel();

    public abstract boolean matchesSku(String str);

    public boolean isTrialEnabled() {
        return false;
    }

    /**
     * createBridge runs only while the field is null, so later calls return the same instance.
     */
    public final DelegatingHandler getBridge() {
        if (cachedBridge == null) {
            cachedBridge = createBridge();
        }
        return cachedBridge;
    }

    /**
     * item.currencyCode must not be null, because startsWith is called on it before any check.
     */
    public void bindRow(final SubscriptionItem item, final SubscriptionViewHolder vh) {
        View cardView = vh.cardView;
        TextView originalPriceView = vh.originalPriceView;
        TextView subtitleView = vh.subtitleView;
        DoubleInlineTextView priceView = vh.priceView;
        TextView descriptionView = vh.descriptionView;

        // With the prefix, the text after its three characters is shown as given, and the line is
        // hidden if that remainder is empty or only whitespace; for example "cx: " hides it.
        if (item.currencyCode.startsWith("cx:")) {
            descriptionView.setText(item.currencyCode.substring(3));
            if (TextUtils.isEmpty(item.currencyCode.substring(3))) {
                descriptionView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(item.currencyCode.substring(3).trim())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the prefix, the line shows only for text of two or more characters; "$"
            // hides it and "USD" shows it.
            descriptionView.setText(item.currencyCode);
            if (!TextUtils.isEmpty(item.currencyCode) && item.currencyCode.length() != 1) {
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        // In trial mode the four price views are hidden, including the discount card.
        if (isTrialEnabled()) {
            priceView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            // Subscriptions get a period suffix such as "/" plus a localized period; one-time
            // items get an empty suffix, so text from an earlier binding of this holder does not
            // remain.
            if (item.isSubscription()) {
                String periodLabel = getPeriodLabel(item);
                priceView.firstTextView.setText(item.description);
                priceView.secondTextView.setText(periodLabel);
            } else {
                priceView.firstTextView.setText(item.description);
                priceView.secondTextView.setText("");
            }

            // The subtitle stays empty, and its view hidden, for one-time items, an empty
            // freeTrialPeriod, or any code other than the five matched case-insensitively. Spaces
            // in period labels become non-breaking spaces so the phrase stays on one line.
            String subtitle = "";
            if (item.isSubscription() && !TextUtils.isEmpty(item.freeTrialPeriod)) {
                if ("P5D".equalsIgnoreCase(item.freeTrialPeriod)) {
                    subtitle = host.activity.getString(StringIds.cx_iap_freeTrial) + " " + host.activity.getString(StringIds.cx_iap_p5d).replace(" ", "\u00A0");
                } else if ("P1M".equalsIgnoreCase(item.freeTrialPeriod)) {
                    String freeTrial = host.activity.getString(StringIds.cx_iap_freeTrial);
                    // the one-month period has an empty label
                    getBridge();
                    // The result is the free-trial text plus a trailing space, which is non-empty,
                    // so the subtitle view is shown.
                    subtitle = freeTrial + " " + "".replace(" ", "\u00A0");
                } else if ("P3M".equalsIgnoreCase(item.freeTrialPeriod)) {
                    subtitle = host.activity.getString(StringIds.cx_iap_freeTrial) + " " + AppUtils.getLocalizedString(StringIds.lm_iez_r3l, (Context) getBridge().target).replace(" ", "\u00A0");
                } else if ("P6M".equalsIgnoreCase(item.freeTrialPeriod)) {
                    subtitle = host.activity.getString(StringIds.cx_iap_freeTrial) + " " + AppUtils.getLocalizedString(StringIds.lm_iez_r6l, (Context) getBridge().target).replace(" ", "\u00A0");
                } else if ("P1Y".equalsIgnoreCase(item.freeTrialPeriod)) {
                    subtitle = host.activity.getString(StringIds.cx_iap_freeTrial) + " " + AppUtils.getLocalizedString(StringIds.lm_iez_r1x, (Context) getBridge().target).replace(" ", "\u00A0");
                }
            }

            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }

            // A new helper is built on every bind. When it prompts, the original price is read
            // from its prefs under getNameKey, falling back to item.description.
            DiscountPromoHelper discountHelper = new DiscountPromoHelper(item, host.activity);

            if (discountHelper.shouldShowPrompt()) {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText(discountHelper.prefs.getString(discountHelper.getNameKey(), item.description));
                cardView.setVisibility(View.VISIBLE);
                vh.discountView.setText(discountHelper.getDiscountText());
            } else {
                originalPriceView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            }
        }

        final Button purchaseButton = vh.purchaseButton;
        final Button cancelButton = vh.cancelButton;
        String label;

        // Re-enabled on every bind so that a disabled state left by an earlier trial-mode bind
        // does not stick; it is disabled again at the end when isTrialEnabled returns true.
        purchaseButton.setEnabled(true);

        if (item.isSubscription()) {
            if (isTrialEnabled()) {
                label = AppUtils.getLocalizedString(StringIds.lm_iez_uhaowxzoom, (Context) getBridge().target);
            } else {
                label = AppUtils.getLocalizedString(StringIds.lm_iez_uhaowxzoo, (Context) getBridge().target);
            }

            cancelButton.setText(AppUtils.getLocalizedString(StringIds.lm_iez_enmyyrShlbrtitdjqa, (Context) getBridge().target));
            // The cancel button appears only for subscriptions in trial mode; a click opens the
            // Play Store subscription page for this sku and this app's package through an
            // ACTION_VIEW intent.
            cancelButton.setVisibility(isTrialEnabled() ? View.VISIBLE : View.GONE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + item.sku + "&package=" + host.activity.getPackageName()));
                    vh.cancelButton.getContext().startActivity(intent);
                }
            });
        } else {
            if (isTrialEnabled()) {
                label = AppUtils.getLocalizedString(StringIds.lm_iez_qjm, (Context) getBridge().target);
            } else {
                label = AppUtils.getLocalizedString(StringIds.lm_iez_dhx, (Context) getBridge().target);
            }

            // One-time items never show a cancel button.
            cancelButton.setVisibility(View.GONE);
        }

        purchaseButton.setText(label);

        if (isTrialEnabled()) {
            purchaseButton.setEnabled(false);
        }
    }

    /**
     * item.productType is passed as the offer token; the launcher waits until the billing manager
     * is connected. The cast throws ClassCastException if host is not a BillingManager.
     */
    public void onSubscribeClick(SubscriptionItem item) {
        final String sku = item.sku;
        final String offerToken = item.productType;
        BillingManager billingManager = (BillingManager) host;
        billingManager.runWhenConnected(new SubscriptionPurchaseLauncher(billingManager, sku, offerToken));
    }

    /**
     * Reads the period code from item.priceText, not freeTrialPeriod. It returns "" for one-time
     * items and for unmatched codes, and just "/" for P1M. For example, "p3m" gives "/" plus the
     * localized three-month text with non-breaking spaces.
     */
    public final String getPeriodLabel(SubscriptionItem item) {
        if (item.isSubscription()) {
            if ("P1M".equalsIgnoreCase(item.priceText)) {
                // the one-month period has an empty label
                getBridge();
                return "/" + "".replace(" ", "\u00A0");
            } else if ("P3M".equalsIgnoreCase(item.priceText)) {
                return "/" + AppUtils.getLocalizedString(StringIds.lm_iez_r3l, (Context) getBridge().target).replace(" ", "\u00A0");
            } else if ("P6M".equalsIgnoreCase(item.priceText)) {
                return "/" + AppUtils.getLocalizedString(StringIds.lm_iez_r6l, (Context) getBridge().target).replace(" ", "\u00A0");
            } else if ("P1Y".equalsIgnoreCase(item.priceText)) {
                return "/" + AppUtils.getLocalizedString(StringIds.lm_iez_r1x, (Context) getBridge().target).replace(" ", "\u00A0");
            }
        }
        return "";
    }
}
