package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The app's alert dialog builder: the AppCompat one, with the app's theme. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
