/*
 * Hosts the alarm screens in one fragment container and, on a fresh start, picks the first screen
 * from the launching intent. A widget_alarm_id extra opens the screen mapped from that alarm's
 * type. An am extra of 10 opens screen 10 after pushing screens 0 and 1, and anything else opens
 * screen 0. The chosen id goes into the static AlarmTypeMapper.currentScreenId, which
 * onScreenChanged reads back. Subclasses choose the layout through getLayoutResId.
 */
package com.drabedex.alarmclock;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import alarmtype.AlarmTypeMapper;
import callbacks.AlarmsListCallbacks;
import callbacks.ToolbarCallbacks;
import alarm.migration.TypeMigrator;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;

public abstract class AlarmBaseActivity extends MainActivityBase implements ToolbarCallbacks, AlarmsListCallbacks {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The subclass layout is set before super.onCreate runs, so it is already in place during the
    // superclass setup.
    setContentView(getLayoutResId());
    super.onCreate(savedInstanceState);
    // A null bundle means a fresh start; after recreation no navigation is done and only the
    // recreated message is logged.
    if (savedInstanceState == null) {
      TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.log_created, this));
      if (getIntent() != null && getIntent().hasExtra("widget_alarm_id")) {
        BaseAlarm alarm;
        // If the alarm cannot be loaded, the alarm list is shown instead and onCreate returns,
        // leaving currentScreenId unchanged.
        try {
          alarm = AlarmFactory.getAlarmById(
              getIntent().getLongExtra("widget_alarm_id", 0),
              getApplicationContext(),
              false);
        } catch (AlarmException e) {
          e.printStackTrace();
          getSupportFragmentManager().beginTransaction()
              .replace(ViewIds.fragment_container, new AlarmsListFragment(), null)
              .commit();
          return;
        }

        final var bundle = new Bundle();
        bundle.putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);

        var type = AlarmTypeMapper.mapType(alarm.type);

        // The mapped screen id is stored before the fragment change, so later reads of
        // currentScreenId see the alarm's screen.
        AlarmTypeMapper.currentScreenId = type;
        presenter.fragmentChanger.pushFragment(0);
        presenter.fragmentChanger.changeIndex(AlarmTypeMapper.mapType(alarm.type), bundle);
      } else if (getIntent() != null
          && getIntent().hasExtra("am")
          && getIntent().getIntExtra("am", 0) == 10) {
        AlarmTypeMapper.currentScreenId = 10;
        presenter.fragmentChanger.pushFragment(0);
        presenter.fragmentChanger.pushFragment(1);
        presenter.fragmentChanger.changeIndex(10);
      } else {
        presenter.fragmentChanger.changeIndex(0);
      }
    } else {
      TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.log_recreated, this));
    }
  }

  @Override
  public final void onDestroy() {
    try {
      PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
      // Stores the installed versionCode with commit, a synchronous write; any failure in the
      // lookup or write is ignored and super.onDestroy still runs.
      getSharedPreferences("cxappver", 0).edit().putInt("f", pi.versionCode).commit();
    } catch (Exception e) {
    }
    super.onDestroy();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow acts as back; any other item returns false and is left unhandled
    // here.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return false;
  }

  @Override
  public final void refreshAlarmsList() {
    // Reloads only when the container currently holds an AlarmsListFragment; otherwise nothing
    // happens.
    Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    if (fragment instanceof AlarmsListFragment) {
      ((AlarmsListFragment) fragment).reloadAlarms();
    }
  }

  @Override
  public final void removeToolbarElevation() {
    toolbar.setElevation(0);
  }

  @Override
  public final void hideHomeButton() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(false);
  }

  @Override
  public final void restoreToolbarElevation() {
    // Converts 4dp to pixels with the display density, e.g. density 2.0 gives an elevation of 8px.
    toolbar.setElevation(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
  }

  @Override
  public final void showHomeButton() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  /** The home button shows on every screen but the alarm list; the editor's tabs need no shadow. */
  @Override
  public final void onScreenChanged() {
    int screenId = AlarmTypeMapper.currentScreenId;
    if (screenId == 0) {
      hideHomeButton();
    } else {
      showHomeButton();
    }
    if (AlarmTypeMapper.isAlarmTabsType(screenId)) {
      removeToolbarElevation();
    } else {
      restoreToolbarElevation();
    }
  }

  public abstract int getLayoutResId();
}
