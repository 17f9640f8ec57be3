/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package consent.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
