package news;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.SimpleFragment;
import app.news.NewsItem;
import app.news.NewsType;
import com.drabedex.alarmclock.MainActivityBase;
import u4.DownloadListener;

/**
 * Receives the news file (news_v2.txt under baseUrl): a JSON array of news entries, or an object
 * holding it under "news". The time of a successful fetch is kept as "d" in the "cxnews"
 * preferences, which holds the next fetch back for 72 hours. The entries meant for this device and
 * app (sdkversion, apps, excludedapps, timevalid) are kept in items and shown.
 */
public final class NewsRequest implements DownloadListener {
    public String baseUrl;
    public WeakReference<Context> contextRef;
    /** Who asked for the news: the screen that shows it. */
    public MainActivityBase listener;
    public final ArrayList<NewsItem> items = new ArrayList<>();

    @Override
    public void onResult(String result) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null || result == null) {
            return;
        }
        try {
            String text = result.trim();
            JSONArray entries = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("news");
            String packageName = context.getPackageName();
            long now = System.currentTimeMillis();
            items.clear();
            for (int i = 0; i < entries.length(); i++) {
                NewsItem item = new NewsItem(entries.getJSONObject(i));
                if (item.sdkVersion > Build.VERSION.SDK_INT
                        || (item.apps.length > 0 && !Arrays.asList(item.apps).contains(packageName))
                        || (item.excludedApps != null && Arrays.asList(item.excludedApps).contains(packageName))
                        || (item.timeValid > 0 && item.timeValid < now)) {
                    continue;
                }
                items.add(item);
            }
            context.getSharedPreferences("cxnews", 0).edit().putLong("d", now).apply();
            // Each entry kept is shown on the screen that asked, as the news dialog (tag "ar"); a
            // YesNoLink entry's positive button opens its link.
            for (NewsItem item : items) {
                Bundle arguments = new Bundle();
                arguments.putString("KEY_Title", item.title);
                arguments.putString("KEY_Message", item.message);
                arguments.putString("KEY_Image", item.image);
                SimpleFragment dialog = new SimpleFragment();
                if (item.type == NewsType.YesNoLink) {
                    dialog.positiveText = item.yesButtonText;
                    arguments.putString("intentLink", item.link);
                }
                dialog.setArguments(arguments);
                dialog.show(listener.getSupportFragmentManager(), "ar");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
    }
}
