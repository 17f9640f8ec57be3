/*
 * Back-press callback that hides a Material SearchView. It is created disabled, so it intercepts
 * back presses only after something enables it.
 */
package com.drabedex.alarmclock.fragment;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.search.SearchView;

public final class SearchBackCallback extends OnBackPressedCallback {
    public final SearchView searchView;

    public SearchBackCallback(SearchView searchView) {
        super(false);
        this.searchView = searchView;
    }

    @Override
    public final void handleOnBackPressed() {
        searchView.hide();
    }
}
