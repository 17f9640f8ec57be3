package app.billing;

import billing.BillingHost;

/**
 * A [PurchaseStateHandler] that updates the purchase preferences without notifying the host activity afterwards.
 */
public final class InAppPurchaseHandler extends PurchaseStateHandler {

    /**
     * PurchaseStateHandler checks for this class to skip the premium callbacks.
     */
    public InAppPurchaseHandler(BillingHost contextWrapper) {
        super(contextWrapper);
    }
}
