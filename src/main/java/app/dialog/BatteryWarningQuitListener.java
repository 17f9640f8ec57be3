package app.dialog;

import android.view.View;

/**
 * Quit handler. It calls finish() on getActivity() rather than only dismissing the dialog.
 */
public final class BatteryWarningQuitListener implements View.OnClickListener
{
    public final BatteryWarningDialogFragment dialog;

    public BatteryWarningQuitListener(final BatteryWarningDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.getActivity().finish();
    }
}
