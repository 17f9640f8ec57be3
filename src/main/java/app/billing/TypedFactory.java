/*
 * Stores an int type, and checks whether a purchase's product at an index equals an expected
 * string.
 */
package app.billing;

import com.android.billingclient.api.Purchase;


public final class TypedFactory {

    public final int type;

    public TypedFactory(int type) {
        this.type = type;
    }

    public static boolean matchesAt(Purchase purchase, int index, String expected) {
        return expected.equals(purchase.getProducts().get(index));
    }

}
