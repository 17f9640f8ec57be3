/*
 * Handles the answer to an app-update dialog. A positive answer opens the rating dialog. A
 * negative answer decodes a stored prefix with a localized key, appends the package name, and
 * opens the result as a view intent.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;

import cipher.CipherAlphabet;
import app.rate.RateAppLauncher;
import app.dialog2.AbstractAppUpdateDialog;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class StoreLinkFragment extends AbstractAppUpdateDialog
{
	@Override
	public void onConfirmed(boolean positiveResult)
	{
		if(positiveResult)
		{
			RateAppLauncher.showRateDialog(getActivity());
		}
		else
		{
			final StringBuilder l = new StringBuilder();
			String key = AppUtils.getLocalizedString(StringIds.lpe_roxuLhje, getActivity());
			l.append(decode("oMMEK://rony.gMBgIe.qAm/wPGrl/tEHs/dgwnins?vd=", key));

			l.append(getActivity().getPackageName());

			// Opening the link throws ActivityNotFoundException when no app can handle the view
			// intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(l.toString())));
		}
	}

	@Override
	public String getVersionLabel(int resId)
	{
		return AppUtils.getLocalizedString(resId, getActivity());
	}

	// Shifts each alphabet character back by the matching key character; others are copied as they are.
	private String decode(String state, String code)
	{
		StringBuilder b = new StringBuilder();
		for(int x = 0, c = 0, l = code.length(); x < state.length(); x++, c++)
		{
			if(c == l)
				c = 0;

			char a = state.charAt(x);
			int k = -1;
			for(int i = 0; i < CipherAlphabet.size; i++)
			{
				if(a == CipherAlphabet.alphabet[i])
				{
					k = i;
					break;
				}
			}

			char z = code.charAt(c);
			int n = -1;
			for(int i = 0; i < CipherAlphabet.size; i++)
			{
				if(z == CipherAlphabet.alphabet[i])
				{
					n = i;
					break;
				}
			}
			if(k != -1 && n != -1)
			{
				// Turns the key index into a backward shift that is never negative. For example,
				// with k 3 and n 5 the result is size minus 2, wrapping two places before the
				// start.
				int i = (CipherAlphabet.size - n) % CipherAlphabet.size;
				i = (k + i) % CipherAlphabet.size;
				b.append(CipherAlphabet.alphabet[i]);
			}
			else
				b.append(a);

		}
		return b.toString();
	}
}
