/*
 * Neutral button handler: records -3, dismisses, then reports through onDismiss, whose
 * dismissHandled flag keeps delivery to one.
 */
package app.dialog;

import android.view.View;

public final class NeutralClickListener implements View.OnClickListener
{
    public final CustomDialogBuilder dialog;

    public NeutralClickListener(final CustomDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.resultCode = -3;
        try {
            this.dialog.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dialog.onDismiss(this.dialog.dialog);
    }
}
