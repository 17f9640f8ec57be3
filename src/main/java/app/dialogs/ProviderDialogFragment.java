package app.dialogs;

import app.eula.EulaDialogFragment;
import app.update.ChangelogDialogHelper;

/**
 * EulaDialogFragment whose preferences come from a new ChangelogDialogHelper on each call.
 */
public class ProviderDialogFragment extends EulaDialogFragment
{
	@Override
	public ChangelogDialogHelper createEulaPreferences()
	{
		return new ChangelogDialogHelper();
	}
}
