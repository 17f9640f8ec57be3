/*
 * Creates a permission-request dialog from a permission, a request code and a message stored in
 * the arguments. It then sets a localized title and positive button text on the fields inherited
 * from BaseDialogFragment.
 */
package app.dialogs;

import android.os.Bundle;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

import commondialogs.BaseDialogFragment;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class PermissionDialog extends BaseDialogFragment
{
  private enum ExtraNames
  {
    KEY_RequestCode,
    KEY_Permission,
    KEY_Message
  }

  /**
   * The permission data must not be null, because its permission and requestCode are read
   * directly.
   */
  public static PermissionDialog newInstance(RequestPermissionData permissionData, String message)
  {
    PermissionDialog d = new PermissionDialog();
    Bundle args = new Bundle(3);
    args.putString(ExtraNames.KEY_Permission.name(), permissionData.permission);
    args.putInt(ExtraNames.KEY_RequestCode.name(), permissionData.requestCode);
    args.putString(ExtraNames.KEY_Message.name(), message);
    d.setArguments(args);
    return d;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The base onCreate runs first, and then the title and positive text are assigned.
    super.onCreate(savedInstanceState);

    if (getArguments() != null)
    {
      getArguments().getString(ExtraNames.KEY_Permission.name());
    }

    titleText = AppUtils.getLocalizedString(StringIds.yttmmctkbmIhlf_CqppgiAderro,getActivity());
    positiveText = AppUtils.getLocalizedString(StringIds.lm_byduqa_yfujr,getActivity());
  }
}
