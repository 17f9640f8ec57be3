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
	public final void O(Bundle savedInstanceState)
	{
		M=true;
		((ToolbarCallbacks) y()).onScreenChanged();
	}

	@Override
	public final void S(Bundle savedInstanceState)
	{
		super.S(savedInstanceState);
		((MainActivityBase) y()).showContentView();
	}

	@Override
	public final void c0()
	{
		M = true;

		((MainActivityBase) y()).showContentView();

		// The title is set only when the activity is an AppCompatActivity.
		String more = AppUtils.getLocalizedString(StringIds.vtpu_MptrCwstrk, y());

		if (y() != null && y() instanceof AppCompatActivity)
		{
			if (((AppCompatActivity) y()).P() != null)
				((AppCompatActivity) y()).P().q(more);
		}

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(y());
		// Logs a screen_view event with the localized screen name and this class's simple name as
		// the screen class.
		Bundle bundle = new Bundle(2);
		bundle.putString("screen_name", AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_MdteCkzpnw, y()));
		bundle.putString("screen_class", getClass().getSimpleName());
		firebaseAnalytics.logEvent("screen_view", bundle);
	}
}
