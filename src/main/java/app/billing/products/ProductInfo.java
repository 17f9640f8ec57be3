/*
 * A read-only view of one purchasable product's identity, price and periods, implemented by
 * IapProductInfo.
 */
package app.billing.products;

public interface ProductInfo {
    String getFormattedPrice();
    String getSubscriptionPeriod();
    long getPriceMicros();
    String getSku();
    String getType();
    String getFreeTrialPeriod();
    String getTitle();
}
