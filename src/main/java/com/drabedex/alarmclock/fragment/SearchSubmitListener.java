/*
 * Submits a search on any editor action, whatever the action id or key event. It reads the text
 * from the search view given at construction and passes it to the fragment's submitSearch with the
 * fragment's own search bar and search view.
 */
package com.drabedex.alarmclock.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.search.SearchView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final AlarmsListFragment fragment;
    public final SearchView searchView;

    public SearchSubmitListener(AlarmsListFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AlarmsListFragment fragment = this.fragment;
        // The text comes from the constructor's searchView, while the view arguments come from the
        // fragment's fields. Returning true in every case marks the action as handled.
        fragment.submitSearch(fragment.searchBar, fragment.searchView, searchView.getText().toString());
        return true;
    }
}
