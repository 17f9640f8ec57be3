package billing;

/**
 * The activity that hosts the purchase screens; the purchase handlers take it as their activity.
 */
public interface BillingHost {
}
