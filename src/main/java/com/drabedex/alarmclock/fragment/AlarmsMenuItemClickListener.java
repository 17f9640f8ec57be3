/*
 * Handles taps on the alarms list toolbar menu. Each recognized item id does one of three things:
 * it asks the host activity's presenter to switch screens through fragmentChanger.changeIndex with
 * a fixed number, it opens a link built from a localized format string, or it shows a rating
 * dialog. Every branch casts the fragment's activity to MainActivityBase, so the fragment must be
 * attached to such an activity when a menu item is clicked.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.drabedex.alarmclock.MainActivityBase;

import app.ui.rating.RatingDialogFactory;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

public final class AlarmsMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    /**
     * The list fragment whose activity supplies the presenter, the package name and the context
     * for every branch.
     */
    public final AlarmsListFragment fragment;

    public AlarmsMenuItemClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Ids are compared one after another and the first match wins. Each matched branch returns
        // true to report the click as consumed.
        if (item.getItemId() == ViewIds.Mtpu_wptr_Syzkvxph) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(1);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_AvulgAye) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(9);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_TlgefvjigAtz) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(25);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_luouOpotts) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(28);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_zitrgo) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(30);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_iixvCkhccx) {
            ((MainActivityBase) fragment.getActivity()).presenter.fragmentChanger.changeIndex(24);
            return true;
        }
        // The link comes from a localized format string that is filled with the app's package name
        // as its only argument, then opened with an ACTION_VIEW intent.
        if (item.getItemId() == ViewIds.Cpe_Moow_rqjvfed) {
            // Example: a format string with one %s gets the package name in its place before
            // Uri.parse. A second placeholder would make String.format throw, because only one
            // argument is passed.
            Object[] formatArgs = {fragment.getActivity().getPackageName()};
            Uri uri = Uri.parse(String.format(AppUtils.getLocalizedString(StringIds.lpe_jyswzLehq, fragment.getActivity()), formatArgs));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            ((MainActivityBase) fragment.getActivity()).startActivity(intent);
            return true;
        }
        if (item.getItemId() == ViewIds.Mtpu_wptr_RuzvAzy) {
            RatingDialogFactory.createRatingDialog((MainActivityBase) fragment.getActivity()).show();
            return true;
        }
        // Any id not matched above is reported as not handled.
        return false;
    }
}
