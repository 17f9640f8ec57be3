/*
 * Shows a billing error on the product screen: it hides the progress view, reveals the message
 * view and picks the text by response code from a StringCipher object. For codes 2, 3 and 6, a
 * connected device also gets the code and the billing debug message appended, while a disconnected
 * device gets only the base text.
 */
package app.billing.products;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import app.net.NetworkUtils;
import app.crypto.StringCipher;

import com.google.android.gms.common.api.internal.u1_2;

public final class BillingErrorRunnable implements Runnable {
    public final int errorCode;
    public final String message;
    public final BillingProductFragment fragment;

    public BillingErrorRunnable(BillingProductFragment fragment, int errorCode, String message) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.progressView.setVisibility(View.GONE);
        fragment.messageView.setVisibility(View.VISIBLE);
        u1_2 names = StringCipher.create("");
        // Code -2 renders its text as HTML and enables link clicks in the message view; code 0
        // shows plain text.
        switch (errorCode)
        {
            case -2:
            {
                fragment.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                Spanned html = Html.fromHtml(names.a(""));
                fragment.messageView.setText(html);
                break;
            }
            case 0:
            {
                fragment.messageView.setText(names.a(""));
                break;
            }
            case 2:
            {
                // For example, code 3 with the message "Billing unavailable" on a connected device
                // appends a line "(3: Billing unavailable)".
                if (!NetworkUtils.isConnected(fragment.getActivity())) {
                    fragment.messageView.setText(names.a(""));
                } else {
                    fragment.messageView.setText(names.a("") + "\n(2: " + message + ")");
                }
                break;
            }
            case 3:
            {
                if (!NetworkUtils.isConnected(fragment.getActivity())) {
                    fragment.messageView.setText(names.a(""));
                } else {
                    fragment.messageView.setText(names.a("") + "\n(3: " + message + ")");
                }
                break;
            }
            case 6:
            {
                if (!NetworkUtils.isConnected(fragment.getActivity())) {
                    fragment.messageView.setText(names.a(""));
                } else {
                    fragment.messageView.setText(names.a("") + "\n(6: " + message + ")");
                }
                break;
            }
            default:
                // Any other code, including negative codes other than -2, shows the base text with
                // the debug message and skips the connectivity check.
                fragment.messageView.setText(names.a("") + "\n(6: " + message + ")");
                break;

        }
    }
}
