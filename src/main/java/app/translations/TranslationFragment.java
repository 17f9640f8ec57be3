/*
 * Shows the translations list with a progress overlay while it loads. onActivityCreated registers
 * the fragment as a progress request and asks TranslationLoader.instance for data. A cached copy
 * is delivered at once; otherwise a LoadTask runs on the loader's executor and its result is
 * posted back through DeliverTranslations into DeliveryCallback.deliver. deliver drops the
 * progress request, shows either the empty view or a new adapter, and scrolls to the translation
 * matching the loader's locale. views is filled in onCreateView and must exist before either of
 * those runs.
 */
package app.translations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.translate.res.TranslateIds;
import app.translate.res.TranslateLayoutIds;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.HashSet;

/**
 * Fragment for displaying translation items.
 */

public class TranslationFragment
        extends Fragment {

    /**
     * Holder for the three child views; created in onCreateView.
     */
    public final class Views {

        public LinearLayout emptyView;
        public com.drabedex.view.progressable.ProgressableLayout progressLayout;
        public RecyclerView recycler;
    }

    // Adapter listener; gives item clicks access to this fragment.
    public final class AdapterListener implements TranslationAdapter.Listener
    {
        /**
         * Exposes the enclosing fragment so the click listener can call requireContext on it.
         */
        public final TranslationFragment fragment = TranslationFragment.this;
    }

    // Receives the loaded translations and fills the list.
    public final class DeliveryCallback
    {
        /**
         * Runs on the main thread, posted by the loader's handler or called directly from
         * onActivityCreated. It returns without touching views when the activity is gone,
         * finishing or destroyed, or when the fragment is being removed.
         */
        public final void deliver(AppTranslation translations)
        {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || isRemoving())
            {
                return;
            }
            com.drabedex.view.progressable.ProgressableLayout progressablelayout = views.progressLayout;
            // progressRequests is a set of owners, and the overlay is hidden only after the last
            // owner leaves, so other requesters keep it up.
            HashSet hashset = progressablelayout.progressRequests;
            hashset.remove(TranslationFragment.this);
            if (hashset.isEmpty()) {
                progressablelayout.progressView.setVisibility(8);
                hashset.clear();
                progressablelayout.progressText.setText(null);
                View v = progressablelayout.contentView;
                // Content is restored only if its visibility equals contentHiddenVisibility, so a
                // visibility set by other code is left alone.
                if (v.getVisibility() == progressablelayout.contentHiddenVisibility)
                {
                    v.setVisibility(0);
                }
            }
            // Null means the load failed and empty means no items; both show the empty view.
            if (translations == null || translations.isEmpty())
            {
                views.emptyView.setVisibility(0);
                views.recycler.setVisibility(8);
                return;
            }
            views.emptyView.setVisibility(8);
            views.recycler.setVisibility(0);
            RecyclerView.Adapter adapter = new TranslationAdapter(requireContext(), translations, listener);
            views.recycler.setAdapter(adapter);
            // findTranslation prefers a language plus country match, falls back to the first
            // language match, and returns null when no language matches.
            Translation translation = translations.findTranslation(TranslationLoader.instance.locale);
            if (translation != null)
            {
                TranslationAdapter adapter1 = (TranslationAdapter)adapter;
                int i = -1;
                for (int j = 0; j < adapter1.getItemCount(); j++)
                {
                    if (!adapter1.translations.getTranslation(j).equals(translation))
                    {
                        continue;
                    }
                    i = j;
                    break;
                }
                // The i > 0 test skips both the not-found value -1 and row 0, which is already at
                // the top.
                if (i > 0)
                {
                    views.recycler.scrollToPosition(i);
                    return;
                }
            }
        }
    }

    public Views views;

    /**
     * A single listener instance is shared by every adapter this fragment creates.
     */
    public final AdapterListener listener = new AdapterListener();

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = (ViewGroup) layoutinflater.inflate(TranslateLayoutIds.cx_app_translate, viewgroup, false);

        Views views = new Views();
        views.progressLayout = ((com.drabedex.view.progressable.ProgressableLayout) (view.findViewById(TranslateIds.cxAppTranslate_listProgressLayout)));
        views.recycler = ((RecyclerView) (view.findViewById(TranslateIds.cxAppTranslate_lstTranslations)));
        views.emptyView = (LinearLayout) view.findViewById(TranslateIds.cxAppTranslate_layEmptyList);
        this.views = views;
        View targetView = view.findViewById(TranslateIds.cxAppTranslate_cardMain);
        // Bottom margin is the navigation bar inset plus 12dp.
        ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, windowInsets) -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.bottomMargin = (int) (windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    + android.util.TypedValue.applyDimension(1, 12, getResources().getDisplayMetrics()));
            v.setLayoutParams(params);
            return WindowInsetsCompat.CONSUMED;
        });
        views.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        com.drabedex.view.progressable.ProgressableLayout progressablelayout = views.progressLayout;
        Object progressOwner = this;
        // The fragment itself is the request key, and deliver removes the same object.
        progressablelayout.progressRequests.add(progressOwner);
        // Progress is shown only if not already VISIBLE (0); content is hidden only when
        // hideContentOnProgress is set and the content is currently visible.
        if (progressablelayout.progressView.getVisibility() != 0)
        {
            View v1 = progressablelayout.contentView;
            View v2 = progressablelayout.progressView;
            v2.setVisibility(0);
            if (progressablelayout.hideContentOnProgress && v1.getVisibility() == 0)
            {
                v1.setVisibility(progressablelayout.contentHiddenVisibility);
            }
        }
        if (!TextUtils.isEmpty(null))
        {
            progressablelayout.progressText.setText(null);
        }
        Context context = requireContext();
        DeliveryCallback deliveryCallback = new DeliveryCallback();
        TranslationLoader translationloader = TranslationLoader.instance;
        // The loader must be created and assigned before the fragment reaches this point;
        // otherwise this throws.
        if (translationloader == null)
        {
            throw new RuntimeException("Call AppTranslations.init");
        }
        // A cached result is reused without loading. Because every load stores its result,
        // including null after a failure, a null cache triggers a fresh load.
        if (translationloader.cached != null)
        {
            AppTranslation appTranslation = translationloader.cached;
            deliveryCallback.deliver(appTranslation);
        } else
        {
            LoadTask loadTask = new LoadTask(translationloader, context, deliveryCallback);
            translationloader.executor.execute(loadTask);
        }
    }
}
