/*
 * Negative button handler: records -2, dismisses the builder's dialog, then calls onDismiss itself
 * so the result reaches the listener.
 */
package app.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    public final CustomDialogBuilder dialog;

    public NegativeClickListener(final CustomDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.resultCode = -2;
        try {
            this.dialog.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dialog.onDismiss(this.dialog.dialog);
    }
}
