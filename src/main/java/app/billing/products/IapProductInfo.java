/*
 * Adapts a Play Billing ProductDetails to ProductInfo. The subscription getters walk the offers
 * and their pricing phases in list order and take the first phase that fits. For price values that
 * is a phase with a non-zero price; for the period it is a phase of an offer whose id is not
 * "freetrial"; for the trial it is a phase of a "freetrial" offer. One-time products read their
 * single purchase offer instead. The price and period getters report an exception and return an
 * empty string or zero when a subscription has no fitting phase.
 */
package app.billing.products;

import reporting.ErrorReporter;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public final class IapProductInfo implements ProductInfo {

    public ProductDetails skuDetails;

    @Override
    public final String getFormattedPrice() {
        ProductDetails skuDetails = this.skuDetails;
        String type = skuDetails.getProductType();
        // The offer list is only read on the subscription branch; one-time products use
        // getOneTimePurchaseOfferDetails instead.
        List list = skuDetails.getSubscriptionOfferDetails();
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) list.get(i);
                for(int j = 0; j < offer.getPricingPhases().getPricingPhaseList().size(); j++) {
                    ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(j);
                    // Zero-priced phases, such as free trials, are skipped; for example, phases of
                    // 0 and 4990000 micros yield the second phase's formatted price.
                    if(phase.getPriceAmountMicros() > 0L) {
                        return phase.getFormattedPrice();
                    }
                }
            }

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong formatted price for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
            return "";
        }
        else {
            return skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
    }

    @Override
    public final String getSubscriptionPeriod() {
        ProductDetails skuDetails = this.skuDetails;
        String type = skuDetails.getProductType();
        List list = skuDetails.getSubscriptionOfferDetails();
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) list.get(i);
                for(int j = 0; j < offer.getPricingPhases().getPricingPhaseList().size(); j++) {
                    // The offer id test does not depend on j, so this returns the first phase of
                    // the first offer whose id is not "freetrial", compared case-insensitively.
                    if(!"freetrial".equalsIgnoreCase(offer.getOfferId())) {
                        return ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(j)).getBillingPeriod();
                    }
                }
            }
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong subscription period for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
        }
        // One-time products have no period and get an empty string without any report.
        return "";
    }

    @Override
    public final long getPriceMicros() {
        ProductDetails skuDetails = this.skuDetails;
        String type = skuDetails.getProductType();
        List list = skuDetails.getSubscriptionOfferDetails();
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) list.get(i);
                for(int j = 0; j < offer.getPricingPhases().getPricingPhaseList().size(); j++) {
                    ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(j);
                    if(phase.getPriceAmountMicros() > 0L) {
                        return phase.getPriceAmountMicros();
                    }
                }
            }

            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Wrong price for:");
            stringbuilder.append(skuDetails.toString());
            ErrorReporter.getInstance().report(new Exception(stringbuilder.toString()));
            return 0L;
        }
        else {
            // Micros are millionths of the currency unit, so 4990000 stands for 4.99.
            return skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        }
    }

    @Override
    public final String getSku() {
        return skuDetails.getProductId();
    }

    @Override
    public final String getType() {
        // Returns the product name, not its type; the "cx:" filter and the currencyCode field in
        // SkuDetailsResponseHandler both read this name.
        return skuDetails.getName();
    }

    @Override
    public final String getFreeTrialPeriod() {
        ProductDetails skuDetails = this.skuDetails;
        String type = skuDetails.getProductType();
        List list = skuDetails.getSubscriptionOfferDetails();
        if(type.equals("subs")) {
            for(int i = 0; i < list.size(); i++) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) list.get(i);
                for(int j = 0; j < offer.getPricingPhases().getPricingPhaseList().size(); j++) {
                    // Mirrors getSubscriptionPeriod with the offer test inverted; with no trial
                    // offer it returns an empty string and reports nothing.
                    if("freetrial".equalsIgnoreCase(offer.getOfferId())) {
                        return ((ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(j)).getBillingPeriod();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public final String getTitle() {
        return skuDetails.getTitle();
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IapProductInfo{");
        sb.append("skuDetails=");
        sb.append(skuDetails);
        sb.append('}');
        return sb.toString();
    }
}
