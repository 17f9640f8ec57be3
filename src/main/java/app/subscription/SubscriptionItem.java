/*
 * Holds one billing product's data, copied from a ProductInfo, for display and ordering, plus a
 * list of child items that SubscriptionRadioAdapter shows as radio options. The list starts empty.
 */
package app.subscription;

import java.util.ArrayList;

import app.billing.products.ProductInfo;

public final class SubscriptionItem implements Comparable {
    public ArrayList children;

    public String  currencyCode;
    public String  description;
    public String  freeTrialPeriod;
    public int     position;
    public String  priceText;
    public long    priceMicros;
    public String  productType;
    public String  sku;

    public String  title;

    public SubscriptionItem(ProductInfo productInfo, int position, String productType) {
        this.sku = productInfo.getSku();
        this.title = productInfo.getTitle();
        // Field names do not match their sources: description gets the formatted price,
        // currencyCode the product type, and priceText the subscription period.
        this.description = productInfo.getFormattedPrice();
        this.currencyCode = productInfo.getType();
        this.priceMicros = productInfo.getPriceMicros();
        this.priceText = productInfo.getSubscriptionPeriod();
        this.freeTrialPeriod = productInfo.getFreeTrialPeriod();
        this.position = position;
        this.productType = productType;
        this.children = new ArrayList();
    }

    public final boolean isSubscription() {
        String str = this.productType;
        // Both the "subs" string and the code "2" count as subscription types.
        return "subs".equals(str) || "2".equals(str);
    }

    @Override
    public final int compareTo(Object obj) {
        SubscriptionItem that = (SubscriptionItem) obj;
        // Sorting puts cheaper items first; the result is 1 only when this price is strictly
        // higher, otherwise -1.
        return this.priceMicros > that.priceMicros ? 1 : -1;
    }

    public SubscriptionItem() {}
}
