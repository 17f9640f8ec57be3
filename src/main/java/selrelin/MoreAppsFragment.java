/*
 * Hosts the list of promoted apps and drives its loading through a MoreAppsLoader. onCreateView
 * builds a vertical list padded for the navigation bar. onViewCreated makes the loader and chooses
 * between a recent cache, a remote fetch handled by PromoListener, or the loader's own fallback
 * when offline. onPause stops the loader and its running task, and onDestroyView shuts down the
 * image download executor.
 */
package selrelin;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import app.layout.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import androidx.core.view.ViewCompat;

import u4.RemoteConfigTask;
import u4.RemoteRequest;
import u4.FileDownloader;

public class MoreAppsFragment extends Fragment {
    public ProgressBar          progressBar;
    public RecyclerView         list;
    public LinearLayoutManager  layoutManager;
    public MoreAppsLoader loader;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(LayoutIds.fragment_more_drabedex, container, false);
        progressBar = view.findViewById(ViewIds.cxPromo_barProgress);
        list = (RecyclerView) view.findViewById(ViewIds.cxPromo_lstApps);
        layoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is vertical.
        layoutManager.setOrientation(1);
        list.setLayoutManager(layoutManager);
        ViewCompat.setOnApplyWindowInsetsListener(list, new PromoHelper());
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (loader != null) {
            // Setting cancelled makes later applyJson calls and PromoListener's fallbacks return
            // early, even for a task that finishes after the cancel.
            loader.cancelled = true;
            if (loader.task != null && !loader.task.isCancelled()) {
                loader.task.cancel(true);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            // The executor goes down with the view, while the loader object stays on the fragment
            // until the next onViewCreated replaces it.
            loader.downloader.executor.shutdown();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // A fresh loader and downloader are made on each call, both sharing the "more_drabedex"
        // cache directory.
        MoreAppsLoader loaderVar = new MoreAppsLoader();
        loaderVar.cancelled = false;
        loaderVar.fragment = this;
        loaderVar.downloader = new FileDownloader(MoreAppsLoader.getCacheDirectory(getActivity()));
        loader = loaderVar;
        loader.cancelled = false;
        // With no active network the remote fetch is skipped, and download() uses any cached list
        // or its own request.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // A cached list younger than an hour is shown without downloading again.
            if (loader.loadCached(System.currentTimeMillis() - 3600000)) {
                return;
            }
            // A system property named selrelin.url, when set, overrides the link resource.
            String link = System.getProperty("selrelin.url", getString(StringIds.cx_selreLin_link));
            progressBar.setVisibility(View.VISIBLE);
            RemoteConfigTask task        = new RemoteConfigTask(new RemoteRequest(link), new PromoListener(loader), this.getActivity());
            task.execute(new Void[0]);
            // Storing the task lets onPause cancel it.
            loader.task = task;
            return;
        }
        loader.download();
    }
}
