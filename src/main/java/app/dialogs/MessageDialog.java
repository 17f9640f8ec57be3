/*
 * Builds a dialog showing a title and a message taken from the fragment arguments.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import app.dialog.CustomDialogBuilder;

public class MessageDialog extends DialogFragment
{
  public String title;
  public String message;

  /**
   * The texts are stored as arguments rather than fields, so a re-created fragment still finds
   * them.
   */
  public static MessageDialog newInstance(String title, String message)
  {
    MessageDialog dialog = new MessageDialog();
    Bundle args = new Bundle(2);
    args.putString("KEY_Title", title);
    args.putString("KEY_Message", message);
    dialog.setArguments(args);
    return dialog;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    if (getArguments() != null) {
      title = getArguments().getString("KEY_Title");
      message = getArguments().getString("KEY_Message");
    }
    super.onCreate(savedInstanceState);
  }

  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    if (getArguments() != null) {
      title = getArguments().getString("KEY_Title");
      message = getArguments().getString("KEY_Message");
    }
    CustomDialogBuilder b = new CustomDialogBuilder(getActivity());
    // Only the negative button is hidden here.
    b.setNegativeVisible(false);
    // A null or empty title leaves the builder's default title in place.
    if (!TextUtils.isEmpty(title))
      b.setTitle(title);
    b.message = message;
    return b.create();
  }
}
