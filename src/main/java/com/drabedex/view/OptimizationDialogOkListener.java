package com.drabedex.view;

import android.content.DialogInterface;

/**
 * OK button of the battery-optimization explanation: it closes the dialog, and the dismiss
 * listener then opens the exemption list.
 */
public final class OptimizationDialogOkListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
