/*
 * Positive button handler: records -1, which onDismiss turns into true for a ResultCallback, then
 * dismisses and reports.
 */
package app.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    public final CustomDialogBuilder dialog;

    public PositiveClickListener(final CustomDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.resultCode = -1;
        try {
            this.dialog.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dialog.onDismiss(this.dialog.dialog);
    }
}
