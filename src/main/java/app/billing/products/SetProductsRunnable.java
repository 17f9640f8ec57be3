/*
 * Installs a product list into the fragment's adapter and refreshes it; the adapter takes this
 * same list object, not a copy, and the runnable is posted to the UI thread by
 * SkuDetailsResponseHandler.
 */
package app.billing.products;

import java.util.ArrayList;

public final class SetProductsRunnable implements Runnable {
    public final BaseProductFragment fragment;
    public final ArrayList products;

    public SetProductsRunnable(BaseProductFragment fragment, ArrayList products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public final void run() {
        fragment.adapter.items = products;
        fragment.adapter.refresh();
    }
}
