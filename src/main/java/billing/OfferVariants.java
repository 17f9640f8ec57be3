package billing;

import android.content.Context;

/**
 * Fixed offer variants of the product screen. A build that is one of them shows that plan group
 * whatever the remote config says; this build is none of them, so the remote config decides.
 */
public final class OfferVariants {
    private OfferVariants() {
    }

    public static boolean isBasicVariant(Context context) {
        return false;
    }

    public static boolean isExtendedVariant(Context context) {
        return false;
    }

    public static boolean isOfferVariant(Context context) {
        return false;
    }
}
