/*
 * A screen that, on each resume, shows the content view, sets the action bar title to a localized
 * string when an action bar exists, and logs a "screen_view" analytics event with a screen name
 * and this class's simple name. After activity creation it tells the toolbar the screen changed,
 * so the host activity must implement ToolbarCallbacks and extend MainActivityBase.
 */
package com.drabedex.alarmclock.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.alarmclock.MainActivityBase;
import com.google.firebase.analytics.FirebaseAnalytics;

import callbacks.ToolbarCallbacks;
import selrelin.MoreAppsFragment;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class ScreenTrackingFragment extends MoreAppsFragment
{
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((ToolbarCallbacks) getActivity()).onScreenChanged();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MainActivityBase) getActivity()).showContentView();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		((MainActivityBase) getActivity()).showContentView();

		// The title string is fetched before the null check on the activity.
		String more = AppUtils.getLocalizedString(StringIds.vtpu_MptrCwstrk, getActivity());

		if (getActivity() != null && getActivity() instanceof AppCompatActivity)
		{
			if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(more);
		}

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle(2);
		bundle.putString("screen_name", AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_MdteCkzpnw, getActivity()));
		bundle.putString("screen_class", getClass().getSimpleName());
		firebaseAnalytics.logEvent("screen_view", bundle);
	}
}
