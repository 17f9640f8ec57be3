package news;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.news.NewsItem;
import u4.DownloadListener;

/**
 * Receives the news file (news_v2.txt under baseUrl): a JSON array of news entries, or an object
 * holding it under "news". The time of a successful fetch is kept as "d" in the "cxnews"
 * preferences, which holds the next fetch back for 72 hours. The entries meant for this device and
 * app (sdkversion, apps, excludedapps, timevalid) are kept in items.
 */
public final class NewsRequest implements DownloadListener {
    public String baseUrl;
    public WeakReference<Context> contextRef;
    /** Who asked for the news. */
    public Object listener;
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
                        || (item.apps != null && !Arrays.asList(item.apps).contains(packageName))
                        || (item.excludedApps != null && Arrays.asList(item.excludedApps).contains(packageName))
                        || (item.timeValid > 0 && item.timeValid < now)) {
                    continue;
                }
                items.add(item);
            }
            context.getSharedPreferences("cxnews", 0).edit().putLong("d", now).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
    }
}
