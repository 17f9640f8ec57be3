/*
 * Toggles the product screen on the UI thread: while loading it shows the progress view and hides
 * the list, otherwise it does the reverse, and it hides the message view in both cases.
 */
package app.billing.products;

import android.view.View;

public final class LoadingStateRunnable implements Runnable {
    public final BaseProductFragment fragment;
    public final boolean loading;

    public LoadingStateRunnable(BaseProductFragment fragment, boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }

    @Override
    public final void run() {
        fragment.messageView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        fragment.progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
