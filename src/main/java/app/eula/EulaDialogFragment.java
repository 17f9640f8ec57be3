/*
 * Shows an agreement dialog whose body is HTML read from the asset named "EULA", and records
 * acceptance. onAttach requires the host activity to implement OnDialogPositiveResultListener,
 * onCreate gets the preferences object from the subclass through createEulaPreferences, and
 * onCreateDialog reads it to choose between a first-run accept/decline dialog and an
 * already-accepted dialog with one close button. The click callback stores acceptance or finishes
 * the activity, then reports the choice to the listener.
 */
package app.eula;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.dialog.CustomDialogBuilder;
import app.dialog.ResultCallback;

import commondialogs.OnDialogPositiveResultListener;

import app.res.ids.StringIds;

import app.update.ChangelogDialogHelper;

public abstract class EulaDialogFragment extends DialogFragment {

	public EulaPreferences eulaPreferences;
	public CustomDialogBuilder dialogBuilder;
	public OnDialogPositiveResultListener resultListener;
	
	@Override
	@CallSuper 
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here at attach time, with the
			// dialog tag in the message, rather than later on the first click.
			resultListener = (OnDialogPositiveResultListener) activity;
		} catch (ClassCastException e) {
			String message = activity.toString() +
					" must implement OnDialogPositiveResultListener for dialog tag: " + getTag();
			throw new ClassCastException(message);
		}
	}
	
	@Override
	@CallSuper 
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the field is ready before onCreateDialog and the click
		// callback read it.
		eulaPreferences = createEulaPreferences();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	@NonNull
	@CallSuper 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		dialogBuilder = new CustomDialogBuilder(getActivity());
		
		dialogBuilder.fullWidth = true;
		dialogBuilder.setTitle("EULA");
		
		// read the EULA text from the assets, empty when reading fails
		Context context = getActivity();
		CharSequence eulaText;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("EULA")));
			StringBuilder builder = new StringBuilder();
			String line;
			// readLine drops line terminators, so '\n' is added back; Html.fromHtml treats it as
			// whitespace, so visible line breaks must come from markup in the asset.
			while((line = reader.readLine()) != null) {
				builder.append(line);
				builder.append('\n');
			}
			eulaText = builder;
		} catch (IOException e) {
			eulaText = "";
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
		dialogBuilder.message = Html.fromHtml(eulaText.toString());
		
		String positiveText = getString(StringIds.btnEulaAccept);
		
		boolean eulaAlreadyAccepted = eulaPreferences.isAccepted(getActivity());
		if(eulaAlreadyAccepted) {
			positiveText = getString(StringIds.btnEulaClose);
		}
		dialogBuilder.setPositiveText(positiveText);
		
		dialogBuilder.resultCallback = new ResultCallback() {
			@Override
			public void onResult(boolean result) {
				
				// the activity is gone or about to close
				if(getActivity() == null ||
						getActivity().isFinishing() || 
						getActivity().isDestroyed()) {
					return;
				}
				
				boolean eulaAlreadyAccepted = eulaPreferences.isAccepted(getActivity());
				
				// only save eula accepted when not yet accepted
				if(!eulaAlreadyAccepted) {
					if(result) {
						eulaPreferences.setAccepted(getActivity(), true);
					} else {
						getActivity().finish();
					}
					resultListener.onDialogResult(result, EulaDialogFragment.this);
				}
			}
		};
		
		// hide cancel button
		if(eulaAlreadyAccepted) {
			dialogBuilder.setNegativeVisible(false);
		}
		
		return dialogBuilder.create();
	}
	
	public abstract ChangelogDialogHelper createEulaPreferences();
}
