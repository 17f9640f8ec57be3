package commondialogs;

import androidx.fragment.app.DialogFragment;

/**
 * The host of the app's dialogs: it gets each dialog's answer, told apart by the dialog's tag.
 */
public interface OnDialogPositiveResultListener {
    /** A button answer: true for the positive button. */
    void onDialogResult(boolean positive, DialogFragment dialog);

    /** The position of the item chosen in a list dialog. */
    void onDialogChoice(int position, DialogFragment dialog);
}
