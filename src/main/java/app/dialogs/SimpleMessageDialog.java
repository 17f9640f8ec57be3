/*
 * Carries a title and a message to BaseDialogFragment through the arguments.
 */
package app.dialogs;

import android.os.Bundle;

import commondialogs.BaseDialogFragment;

public class SimpleMessageDialog extends BaseDialogFragment
{
  private enum ExtraNames
  {
    KEY_Title,
    KEY_Message
  }

  /**
   * Both strings are stored under the enum key names, and either may be null.
   */
  public static SimpleMessageDialog newInstance(String title, String message)
  {
    SimpleMessageDialog d = new SimpleMessageDialog();
    Bundle args = new Bundle(2);
    args.putString(ExtraNames.KEY_Title.name(), title);
    args.putString(ExtraNames.KEY_Message.name(), message);
    d.setArguments(args);
    return d;
  }
}
