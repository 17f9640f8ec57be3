package app.dialogs;

import eula.EulaFragment;
import app.update.ChangelogDialogHelper;

/**
 * EulaFragment whose preferences come from a new ChangelogDialogHelper on each call.
 */
public class ProviderDialogFragment extends EulaFragment
{
	@Override
	public ChangelogDialogHelper createEulaPreferences()
	{
		return new ChangelogDialogHelper();
	}
}
