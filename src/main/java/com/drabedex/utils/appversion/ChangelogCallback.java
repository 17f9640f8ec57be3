/*
 * Finishes the update check started by AppVersionChecker: it builds the text of every changelog
 * entry newer than the installed version, saves it as the stored changelog and shows the update
 * dialog, which gets an empty changelog when the download fails.
 */
package com.drabedex.utils.appversion;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabedex.alarmclock.MainActivityBase;

import org.json.JSONArray;
import org.json.JSONObject;

import u4.DownloadListener;

public final class ChangelogCallback implements DownloadListener
{
	public MainActivityBase activity;
	public MainActivityBase context;
	public AppVersionInfo versionInfo;

	@Override
	public final void onError()
	{
		versionInfo.changelog = "";
		activity.showAppVersionDialog(versionInfo);
	}

	@Override
	public final void onResult(String __result)
	{
		int currentVersionCode = AppVersionInfo.installed(context).versionCode;
		StringBuilder sb = new StringBuilder();
		try
		{
			JSONArray jSONArray = new JSONObject(__result).getJSONArray("versions");
			for (int i2 = 0; i2 < jSONArray.length(); i2++)
			{
				try
				{
					JSONObject jSONObject = jSONArray.getJSONObject(i2);
					// Entries at or below the installed code are skipped; with installed code 40
					// and entries 41 and 42, both are appended, each preceded by a blank line. A
					// malformed entry is logged and skipped, and a malformed document leaves the
					// text empty.
					if (jSONObject.getInt("versionCode") > currentVersionCode)
					{
						sb.append("\n\n" + jSONObject.getString("versionName") + "\n" + jSONObject.getString("changeLog"));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}
		versionInfo.changelog = sb.toString();
		if (!TextUtils.isEmpty(versionInfo.changelog))
		{
			String str = versionInfo.changelog;
			if (!TextUtils.isEmpty(str))
			{
				SharedPreferences.Editor edit = context.getSharedPreferences("cxappver", 0).edit();
				// Saved under key c, the changelog key that loadSavedVersion reads back.
				edit.putString("c", str);
				edit.commit();
			}
		}
		activity.showAppVersionDialog(versionInfo);
	}
}
