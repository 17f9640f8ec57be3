/*
 * Enables the given SearchBackCallback only while the search view is fully SHOWN. Every other
 * transition state, including SHOWING and HIDING, disables it.
 */
package com.drabedex.alarmclock.fragment;

import com.google.android.material.search.SearchView;

public final class SearchStateListener implements SearchView.TransitionListener {
    public final SearchBackCallback presenter;

    public SearchStateListener(SearchBackCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onStateChanged(SearchView searchView, SearchView.TransitionState previousState, SearchView.TransitionState state) {
        boolean expanded = state == SearchView.TransitionState.SHOWN;
        presenter.setEnabled(expanded);
    }
}
