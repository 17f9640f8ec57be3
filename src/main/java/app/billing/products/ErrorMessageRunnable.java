/*
 * Replaces the progress view with a plain text message on the product screen and leaves the list
 * view's visibility as it was.
 */
package app.billing.products;

import android.view.View;

public final class ErrorMessageRunnable implements Runnable {
    public final BaseProductFragment fragment;
    public final String message;

    public ErrorMessageRunnable(BaseProductFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.progressView.setVisibility(View.GONE);
        fragment.messageView.setVisibility(View.VISIBLE);
        fragment.messageView.setText(message);
    }
}
