package premium;

/**
 * Told by the purchase handlers whether a pro product or subscription is owned.
 */
public interface PremiumStateListener {
    void onPremiumActive();

    void onPremiumInactive();
}
