/*
 * Checks a remote server for a newer app version and remembers the newest one found in the
 * "cxappver" shared preferences. requestVersionInfo starts a download of the version file under
 * baseDir, with this object as listener, so onResult or onError is called next. onResult parses
 * the JSON reply and compares it with the installed version. When the remote code is higher, it
 * stores that version and starts a second download, of a language-specific changelog, handled by
 * ChangelogCallback; otherwise it hands control back to the activity through
 * checkPendingAppVersion. The activity, context and baseDir fields must be set before
 * requestVersionInfo is called.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabedex.alarmclock.MainActivityBase;

import java.util.Locale;

import org.json.JSONObject;

import u4.DownloadListener;
import u4.RemoteConfigTask;
import u4.RemoteRequest;
import persistence.BackendRowMapper;

public final class AppVersionChecker implements DownloadListener
{
	public MainActivityBase activity;
	public String baseDir;
	public MainActivityBase context;

	/**
	 * Keys a, b, c and e are the ones onResult and ChangelogCallback write; a stored code of 0 or
	 * an empty name counts as nothing saved and raises VersionNotFoundException.
	 */
	public static AppVersionInfo loadSavedVersion(Context context) throws VersionNotFoundException
	{
		SharedPreferences preferences = context.getSharedPreferences("cxappver", 0);
		String versionName = preferences.getString("b", "");
		int versionCode = preferences.getInt("a", 0);
		String changelog = preferences.getString("c", "");
		String link = preferences.getString("e", "");
		if (versionCode != 0 && !TextUtils.isEmpty(versionName))
		{
			AppVersionInfo appVersionInfo = new AppVersionInfo();
			appVersionInfo.versionName = versionName;
			appVersionInfo.versionCode = versionCode;
			appVersionInfo.changelog = changelog;
			appVersionInfo.link = link;
			return appVersionInfo;
		}
		throw new VersionNotFoundException();
	}

	@Override
	public final void onError()
	{
		if (activity.isActivityActive())
		{
			Object pendingBaseDir = activity.appVersionChecker.fragment;
		}
	}

	public final void requestVersionInfo()
	{
		StringBuilder sb = new StringBuilder();
		new RemoteConfigTask(new RemoteRequest(BackendRowMapper.appendAndGet(baseDir, "appversion.txt", sb)), this, context).execute(new Void[0]);
	}

	@Override
	public final void onResult(String responseString)
	{
		if (android.text.TextUtils.isEmpty(responseString)) {
			activity.checkPendingAppVersion();
		} else {
			// A parse failure is only logged: fields set before the failing key keep their values,
			// the rest stay as AppVersionInfo leaves them, and the version check below decides.
			String trim = responseString.trim();
			AppVersionInfo appVersionInfo = new AppVersionInfo();
			try {
				JSONObject jSONObject = new JSONObject(trim);
				appVersionInfo.versionName = jSONObject.getString("versionName");
				appVersionInfo.versionCode = jSONObject.getInt("versionCode");
				if (jSONObject.has("link")) {
					appVersionInfo.link = jSONObject.getString("link");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppVersionInfo installedVersion = AppVersionInfo.installed(context);
			// An update is offered only when both codes are positive and the remote one is higher;
			// for example remote 42 against installed 40 goes on to the changelog, while 40
			// against 40 returns to the activity.
			if (appVersionInfo.versionCode <= 0 || installedVersion.versionCode <= 0 || appVersionInfo.versionCode <= installedVersion.versionCode) {
				activity.checkPendingAppVersion();
			} else {
				ChangelogCallback changelogCallback = new ChangelogCallback();
				changelogCallback.activity = activity;
				changelogCallback.context = context;
				changelogCallback.versionInfo = appVersionInfo;
				Locale locale = Locale.getDefault();
				String changelogUrl;
				// Only a Polish default language picks the Polish changelog; any other language,
				// or none, gets the English one.
				if (locale.getLanguage() == null || !"pl".equalsIgnoreCase(locale.getLanguage())) {
					changelogUrl = baseDir + "changelog_en.json";
				} else {
					changelogUrl = baseDir + "changelog_pl.json";
				}
				new RemoteConfigTask(new RemoteRequest(changelogUrl), (DownloadListener) changelogCallback, context).execute(new Void[0]);
				if (!(appVersionInfo.versionCode == 0 || android.text.TextUtils.isEmpty(appVersionInfo.versionName))) {
					SharedPreferences.Editor edit = context.getSharedPreferences("cxappver", 0).edit();
					edit.putInt("a", appVersionInfo.versionCode);
					edit.putString("b", appVersionInfo.versionName);
					// The changelog is cleared because it is only known once ChangelogCallback has
					// downloaded it and writes key c itself.
					edit.putString("c", "");
					edit.putString("e", appVersionInfo.link);
					edit.commit();
				}
				context.getSharedPreferences("cxappver", 0).edit().putLong("d", System.currentTimeMillis()).commit();
				context.getSharedPreferences("cxappver", 0).edit().putLong("g", System.currentTimeMillis()).commit();
			}
		}
	}
}
