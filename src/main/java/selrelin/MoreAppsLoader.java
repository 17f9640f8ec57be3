/*
 * Loads the promoted-app list JSON and installs it into the fragment's RecyclerView. loadCached
 * reads a cached copy from the app's cache directory, and download tries that copy first and
 * otherwise fetches one. Both feed applyJson, which checks that the fragment is still live and
 * parses the config. It then moves groups that contain the running app to the front and sets a new
 * MoreAppsAdapter. The cancelled flag and the task field are shared with the fragment, which sets
 * and cancels them on pause.
 */
package selrelin;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import app.translate.model.TranslateConfig;
import app.translate.model.TranslateAppGroup;
import util.FileUtils;
import u4.BaseTask;
import u4.DownloadListener;
import u4.FileDownloader;
import u4.JsonLoadTask;
import u4.RemoteRequest;

public final class MoreAppsLoader {
    public MoreAppsFragment fragment;
    public FileDownloader downloader;
    public BaseTask task;
    public boolean cancelled;

    /**
     * Orders groups containing the key package before those that don't, and groups on the same
     * side compare equal. Because Collections.sort is stable, [B, A, C] with only A holding the
     * key becomes [A, B, C].
     */
    public final class PackageComparator implements Comparator {
        public String key;

        @Override
        public final int compare(Object left, Object right) {
            boolean containsAppId = ((TranslateAppGroup) left).containsAppId(key);
            boolean containsAppId2 = ((TranslateAppGroup) right).containsAppId(key);
            if (containsAppId == containsAppId2) {
                return 0;
            }
            return containsAppId ? -1 : 1;
        }
    }

    public final boolean applyJson(String json) {
        // Empty input, a detached or finishing activity and a cancelled load all return false
        // without touching the UI.
        if (TextUtils.isEmpty(json) || !isActive() || cancelled) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int i = jsonObject.getInt("api");
            // Only api versions up to 1 are accepted; a higher version returns false, which
            // callers treat the same as a parse failure.
            if (i <= 1) {
                TranslateConfig translateConfig = new TranslateConfig(jsonObject);
                ArrayList<TranslateAppGroup>    groups       = translateConfig.groups;
                PackageComparator comparator   = new PackageComparator();
                comparator.key = fragment.getActivity().getPackageName();
                Collections.sort(groups, comparator);
                // 8 is View.GONE.
                fragment.progressBar.setVisibility(8);
                MoreAppsAdapter   adapter = new MoreAppsAdapter(translateConfig, this, fragment.getActivity());
                // PREVENT_WHEN_EMPTY delays restoring the list's scroll state until the adapter
                // has items.
                adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                fragment.list.setAdapter(adapter);
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean isActive() {
        return (fragment.getActivity() == null || fragment.getActivity().isFinishing()) ? false : true;
    }

    public static File getCacheDirectory(FragmentActivity fragmentActivity) {
        File cacheDir = fragmentActivity.getExternalCacheDir();
        // The external cache is used only when it exists and is writable; otherwise the internal
        // cache is used.
        File file = (cacheDir == null || !cacheDir.exists() || !cacheDir.canWrite())
                ? fragmentActivity.getCacheDir()
        :
        cacheDir;
        File file2 = new File(file, "more_drabedex");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        return file2;
    }


    /**
     * maxAge is a cutoff timestamp: the file counts only if it was modified after it, so 0 accepts
     * any existing cache. A cached file that applyJson rejects is deleted, so it is not retried.
     */
    public final boolean loadCached(long maxAge) {
        try {
            File pcacheDirectory = new File(getCacheDirectory(fragment.getActivity()), "selrelin.json");
            if (pcacheDirectory.exists() && pcacheDirectory.lastModified() > maxAge) {
                String obj = FileUtils.readText(pcacheDirectory);

                if (!TextUtils.isEmpty(obj)) {
                    boolean success = applyJson(obj);
                    if (!success) {
                        pcacheDirectory.delete();
                    }
                    return success;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void download() {
        // The network is used only when no cached list applies. This listener's onError does
        // nothing, so a failed fetch does not loop, and its result is not written to the cache.
        if (!loadCached(0)) {
            RemoteRequest request = new RemoteRequest("selrelin/selrelin.json");
            DownloadListener listener = new DownloadListener() {
                @Override
                public final void onError() {}

                @Override
                public final void onResult(String json) {
                    MoreAppsLoader.this.applyJson(json);
                }
            };
            FragmentActivity activity = this.fragment.getActivity();
            JsonLoadTask task1 = new JsonLoadTask(request, activity);
            task1.listener = listener;
            task1.activity = activity;
            task1.execute(new Void[0]);
            // The new task replaces the stored one, so onPause cancels this fetch.
            task = task1;
        }
    }

}
