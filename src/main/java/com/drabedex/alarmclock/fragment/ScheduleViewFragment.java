/*
 * Shows a schedule screen that switches between a schedule view and a month view from one toolbar
 * action. isMonthMode holds the choice, and updateMenuIcon and updateViewVisibility keep the menu
 * item and both views in step with it. On API 30 and later, window-insets padding is added under a
 * package and exact-alarm condition. Each resume sets the title and logs a screen view.
 */
package com.drabedex.alarmclock.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import app.analytics.AnalyticsTracker;
import app.billing.ExactAlarmChecker;
import callbacks.ToolbarCallbacks;
import app.res.ids.DimenIds;
import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.MenuIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.update.PackageCheck;
import com.drabedex.alarmclock.MainActivityBase;
import fragment.ModuleId;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

@ModuleId(33)
public class ScheduleViewFragment extends AlarmBaseFragment {

  /**
   * Both stay null until onCreateView finds them, which is why updateViewVisibility returns early
   * before then.
   */
  public View scheduleView;
  public View monthView;
  /**
   * The mode is not saved to the bundle, so a recreated fragment starts in schedule mode.
   */
  public boolean isMonthMode = false;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setHasOptionsMenu(true);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(MenuIds.lpe_qoow_bwfkeqka, menu);
    MenuItem toggleItem = menu.findItem(ViewIds.jrvisx_vbfcfk_isnl);
    updateMenuIcon(toggleItem);
  }

  public final void updateMenuIcon(MenuItem item) {
    // Null is ignored, since findItem returns null when the menu has no such id.
    if (item != null) {
      item.setIcon(isMonthMode ? DrawableRes.lpnernbt_lkhzy_24ez : DrawableRes.bdtt_24rk);
      item.setTitle(isMonthMode ? "Month View" : "Schedule View");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    ViewGroup root = (ViewGroup) layoutInflater.inflate(LayoutIds.lpe_jbbizdjn_rykab_cevffazn_bzrg, viewGroup, false);

    scheduleView = root.findViewById(ViewIds.jacrqCbnrmzuxVvof);
    monthView = root.findViewById(ViewIds.jacrqSdjrcqfkCnvncfavVjgj);

    if (Build.VERSION.SDK_INT >= 30) {
      // Insets are handled when isOriginalPackage is false or ExactAlarmChecker.check passes;
      // otherwise the root keeps its layout padding.
      if (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(requireContext())) {
        // The top padding takes the top inset; the bottom padding the small margin plus the bottom inset.
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
          androidx.core.graphics.Insets insets = windowInsets.getInsets(519);
          // For example, a margin of 8.5 plus a bottom inset of 48 gives 56 after truncation.
          view.setPadding(0, insets.top, 0, (int) (getResources().getDimension(DimenIds.drabedex_smallMarginSize) + insets.bottom));
          return WindowInsetsCompat.CONSUMED;
        });
      }
    }

    // Runs after the lookups, so the views start in the current mode.
    updateViewVisibility();
    return root;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == ViewIds.jrvisx_vbfcfk_isnl) {
      // Flips the mode, then refreshes the views and the tapped item; any other item returns
      // false.
      isMonthMode = !isMonthMode;
      updateViewVisibility();
      updateMenuIcon(menuItem);
      return true;
    }
    return false;
  }

  public final void updateViewVisibility() {
      if (scheduleView == null || monthView == null) {
          return;
      }

    boolean monthMode = isMonthMode;


    // Exactly one view is visible at a time. The other is GONE, so it takes no layout space.
    int scheduleVisibility = monthMode ? View.GONE : View.VISIBLE;
    int monthVisibility = monthMode ? View.VISIBLE : View.GONE;

    scheduleView.setVisibility(scheduleVisibility);
    monthView.setVisibility(monthVisibility);
  }

  @Override
  public final void onResume() {
    super.onResume();
    ((MainActivityBase) getActivity()).showContentView();
    ((MainActivityBase) getActivity()).getSupportActionBar()
                .setTitle(getString(StringIds.lpnernbt));
    // The same string serves as both the action bar title and the logged screen name.
    String screenName = getString(StringIds.lpnernbt);
    String screenClass = getClass().getSimpleName();
    AnalyticsTracker.logScreenView(requireContext(), screenName, screenClass);
  }

  /**
   * Notifies the toolbar host only after the view exists.
   */
  @Override
  public final void onViewCreated(View baseView, Bundle bundle) {
    ((ToolbarCallbacks) getActivity()).onScreenChanged();
  }
}
