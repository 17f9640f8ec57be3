/*
 * Displays a changelog passed in the arguments, rendered by ChangelogViewBuilder together with an
 * integer from the default shared preferences.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;

import com.drabedex.utils.appversion.ChangelogModels;
import com.drabedex.utils.appversion.ChangelogViewBuilder;

import app.dialog.CustomDialogBuilder;
import app.res.ids.StringIds;
import app.utils.AppUtils;

/**
 * Shows the changelog with only a positive button: the negative and neutral buttons are hidden.
 */
public class ChangelogDialog extends DialogFragment
{
  public ChangelogModels.Changelog changelog;

  public void onCreate(Bundle paramBundle)
  {
    if (getArguments() != null) {
      // Returns null when the key is missing, and that null is then handed to the view builder.
      changelog = ((ChangelogModels.Changelog)getArguments().get(ExtraNames.KEY_Changelog.name()));
    }
    super.onCreate(paramBundle);
  }

  public Dialog onCreateDialog(Bundle paramBundle)
  {
    if (getArguments() != null) {
      // The arguments are read again here, so the field matches them at the moment the dialog is
      // built.
      changelog = ((ChangelogModels.Changelog)getArguments().get(ExtraNames.KEY_Changelog.name()));
    }
    CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
    builder.setNegativeVisible(false);
    builder.neutralVisible = false;
    builder.setPositiveText(AppUtils.getLocalizedString(StringIds.lm_byduqa_yfujr, requireContext()));
    builder.setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol_iynxptnok, requireContext()));
    // Takes the int stored under "bx", or 0 when it is absent, and passes it straight to the view
    // builder.
    int i = PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("bx", 0);
    builder.customView = ChangelogViewBuilder.buildChangelogView(changelog, i, requireContext());
    return builder.create();
  }

  private enum ExtraNames
  {
    KEY_Changelog
  }
}
