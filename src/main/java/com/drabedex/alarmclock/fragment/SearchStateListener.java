package com.drabedex.alarmclock.fragment;

import com.google.android.material.search.SearchView;

public final class SearchStateListener implements SearchView.b_2 {
    public final SearchBackCallback presenter;

    public SearchStateListener(SearchBackCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(SearchView.c_2 state) {
        // Only SHOWN counts as expanded; any other state reports false.
        boolean expanded = state == SearchView.c_2.SHOWN;
        presenter.setSearchShown(expanded);
    }
}
