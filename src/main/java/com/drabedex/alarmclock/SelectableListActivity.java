/*
 * Shows stored alarms in a RecyclerView in one of two modes: mode 2 lets the user select and
 * delete alarms, while any other mode, 3 by default, shows a read-only list and saves all alarms
 * when leaving. onCreate picks the mode from the intent and calls loadItems, which starts an
 * AlarmsListLoader through LoaderManager. onLoadFinished fills the adapter and switches between
 * list and empty view. Delete confirms in a dialog tagged c, onDialogResult runs DeleteAlarmsTask
 * on the selected ids, and onComplete reschedules the next alert, then reloads or finishes.
 */
package com.drabedex.alarmclock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.OnBackPressedCallback;
import app.alarmlist.AlarmsAdapter;
import app.alarmlist.AlarmsListLoader;
import app.alarmlist.DeleteAlarmsTask;
import app.alarmlist.TaskCallback;
import app.analytics.AnalyticsTracker;
import app.alarm.prefs.TvDetector;
import commondialogs.OnDialogPositiveResultListener;
import app.dialogs.SimpleMessageDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import app.alarm.navigation.AlarmActivityComponent;
import alarm.notifications.AlarmNotifications;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.alarm4.AlarmScheduler;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;

import com.drabedex.android.app.BaseActivity;
import com.google.android.material.divider.MaterialDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class SelectableListActivity extends BaseActivity<AlarmActivityComponent>
    implements OnDialogPositiveResultListener, LoaderManager.LoaderCallbacks<List<Object>>, TaskCallback {
  public AlarmsAdapter adapter;
  public RecyclerView recyclerView;
  public Button cancelButton;
  public Button deleteButton;
  public View footerView;
  public View listView;
  public View emptyView;
  public ImageView selectAllButton;
  public ImageView deselectAllButton;
  /**
   * Default 3; onCreate changes it only to 2 or 3, so every other intent value keeps the read-only
   * list.
   */
  public int mode = 3;
  /**
   * True only when created without saved state; the first onResume then skips the reload that
   * onCreate already started.
   */
  public boolean firstLaunch = true;
  /**
   * Starts true so that the showEmptyState(false) call in onCreate is not skipped by the equality
   * check and really shows the list view.
   */
  public boolean emptyShown = true;

  public final View.OnClickListener selectAllListener = view -> {
    var listAdapter = adapter;
    // Adds the id of every loaded item, in adapter order, then redraws all rows.
    for (int i = 0; i < listAdapter.items.size(); i++) {
      listAdapter.selectedIds.add(listAdapter.getItemId(i));
    }
    listAdapter.notifyDataSetChanged();
  };

  public final View.OnClickListener deselectAllListener = view -> {
    var listAdapter = adapter;
    listAdapter.selectedIds.clear();
    listAdapter.notifyDataSetChanged();
  };

  /**
   * In the read-only mode all alarms are saved and missed-alarm notifications cancelled before the
   * screen closes; system back in onCreate follows the same rule.
   */
  public final View.OnClickListener backListener = view -> {
    if (mode == 3) {
      adapter.saveAllAlarms();
      AlarmNotifications.cancelMissedAlarmNotifications(SelectableListActivity.this);
    }
    finish();
  };

  public final View.OnClickListener deleteListener = view -> {
    var activity = SelectableListActivity.this;
    // A null or empty selection only shows a toast; the confirmation dialog, tagged c for
    // onDialogResult, opens only when at least one alarm is selected.
    if (activity.adapter.selectedIds == null || activity.adapter.selectedIds.size() == 0) {
      ShadowUtils.showToastMessage(
          activity,
          AppUtils.getLocalizedString(StringIds.nothing_selected_message, activity));
      return;
    }

    var dialog = SimpleMessageDialog.newInstance(
        AppUtils.getLocalizedString(StringIds.delete_dialog_title, activity),
        AppUtils.getLocalizedString(StringIds.delete_dialog_message, activity));
    dialog.show(activity.getSupportFragmentManager(), "c");
  };

  /**
   * useRestart chooses restartLoader, which drops the loader's data and loads again, over
   * initLoader, which reuses an existing loader for the id. Mode 2 uses loader id 1 with n=1;
   * every other mode uses id 2 with n=2.
   */
  public final void loadItems(boolean useRestart) {
    if (mode == 2) {
      // Selection mode clears the selection on every load, so each load starts with nothing
      // selected.
      adapter.selectionMode = true;
      adapter.selectedIds.clear();
      adapter.allowEdit = true;
      adapter.locked = true;

      Bundle bundle = new Bundle();
      bundle.putInt("n", 1);
      bundle.putBoolean("o", false);

      if (useRestart) {
        LoaderManager.getInstance(this).restartLoader(1, bundle, this);
      } else {
        LoaderManager.getInstance(this).initLoader(1, bundle, this);
      }
    } else {
      // Read-only mode hides the footer and delete button and relabels cancel with the read-only
      // text.
      footerView.setVisibility(View.GONE);
      cancelButton = findViewById(ViewIds.cancel_button);
      cancelButton.setText(
          AppUtils.getLocalizedString(StringIds.cancel_button_read_only_text, this));
      deleteButton = findViewById(ViewIds.delete_button);
      deleteButton.setVisibility(View.GONE);

      adapter.readOnly = true;
      adapter.allowEdit = false;
      adapter.showSkipIcon = false;

      Bundle bundle = new Bundle();
      bundle.putInt("n", 2);
      bundle.putBoolean("o", false);

      if (useRestart) {
        LoaderManager.getInstance(this).restartLoader(2, bundle, this);
      } else {
        LoaderManager.getInstance(this).initLoader(2, bundle, this);
      }
    }
  }

  public final void showEmptyState(boolean forEmpty) {
    // listView is found in onCreate; calling this before that throws.
    if (listView == null) {
      throw new IllegalStateException("Can't be used with a custom content view");
    }

    // Repeated calls with the same state return early, so views are only toggled on a change.
    if (emptyShown == forEmpty) {
      return;
    }

    emptyShown = forEmpty;

    if (forEmpty) {
      listView.clearAnimation();
      emptyView.clearAnimation();
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      listView.clearAnimation();
      emptyView.clearAnimation();
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public final Loader<List<Object>> onCreateLoader(int id, Bundle bundle) {
    return new AlarmsListLoader(this, bundle);
  }

  @Override
  public final void onDialogResult(boolean positive, DialogFragment e) {
    if ("c".equals(e.getTag())) {
      if (!positive) return;

      var listAdapter = adapter;
      var selected = listAdapter.selectedIds;
      // Copies the selected ids by index into a long array, e.g. three selected alarms give a
      // three-element array and a progress maximum of 3.
      long[] ids = new long[selected.size()];
      for (int i = 0; i < listAdapter.selectedIds.size(); i++) {
        ids[i] = listAdapter.selectedIds.get(i);
      }

      DeleteAlarmsTask deleteAlarmsTask = new DeleteAlarmsTask();
      deleteAlarmsTask.alarmIds = ids;
      // The task reaches the adapter's activity only through a WeakReference, and the progress
      // dialog is built from that referenced context.
      deleteAlarmsTask.listener = new WeakReference<>(listAdapter.activity);
      deleteAlarmsTask.progressDialog =
          new ProgressDialog((Context) deleteAlarmsTask.listener.get());
      deleteAlarmsTask.progressDialog.setIndeterminate(false);
      deleteAlarmsTask.progressDialog.setMax(ids.length);
      // Style 1 is the horizontal bar, and the dialog cannot be cancelled while the deletion runs.
      deleteAlarmsTask.progressDialog.setProgressStyle(1);
      deleteAlarmsTask.progressDialog.setCancelable(false);
      deleteAlarmsTask.execute(new Void[0]);
    } else {
      // Any dialog other than the delete confirmation is rejected with an exception.
      throw new IllegalArgumentException("Activity "
          + SelectableListActivity.class.toString()
          + " must implement OnDialogPositiveResultListener for tag "
          + e.getTag());
    }
  }

  @Override
  public final void onLoaderReset(Loader<List<Object>> loader) {
    // On reset the adapter drops its items and is reattached, so no stale rows remain.
    adapter.setItems(null);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public final void onLoadFinished(Loader<List<Object>> loader, List<Object> result) {
    // Results arriving while isActivityActive reports false are dropped without touching the
    // views.
    if (!isActivityActive()) return;
    adapter.setItems(result);
    recyclerView.setAdapter(adapter);

    showEmptyState(result.isEmpty());
  }

  @Override
  public final void onActivityResult(int i, int i1, Intent intent) {
    super.onActivityResult(i, i1, intent);

    // Every returning activity triggers a fresh load, whatever the request or result code.
    showEmptyState(false);
    loadItems(true);
  }

  @Override
  public final AlarmActivityComponent createPresenter(Bundle bundle) {
    return new AlarmActivityComponent(this, getLifecycleTracker(), bundle);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // On API 26 no orientation is requested; elsewhere TV or large screens lock to sensor
    // landscape and others to sensor portrait.
    if (Build.VERSION.SDK_INT != 26) {
      if (TvDetector.isTvOrLargeScreen(this)) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      }
    }

    // Read before super.onCreate so onResume can tell a fresh start from a recreation.
    firstLaunch = savedInstanceState == null;

    // Window features must be requested before content is set, so this precedes super.onCreate and
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.selectable_list_activity);

    if (getIntent() != null && getIntent().hasExtra("n")) {
      Bundle extras = getIntent().getExtras();
      int n = extras.getInt("n");

      // Maps the extra 0 to 1, 1 to 2, 2 to 3 and anything else to 1; only 2 and 3 are applied,
      // e.g. an extra of 1 opens selection mode and an extra of 0 keeps the default 3.
      if (n == 0) {
        n = 1;
      } else if (n == 1) {
        n = 2;
      } else if (n == 2) {
        n = 3;
      } else {
        n = 1;
      }

      if (n == 2 || n == 3) {
        mode = n;
      }
    }

    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public final void handleOnBackPressed() {
        if (mode == 3) {
          adapter.saveAllAlarms();
          AlarmNotifications.cancelMissedAlarmNotifications(SelectableListActivity.this);
        }
        finish();
      }
    });

    recyclerView = findViewById(ViewIds.recycler_view);
    adapter = new AlarmsAdapter(null, this);
    var layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    MaterialDividerItemDecoration dividerItemDecoration =
        new MaterialDividerItemDecoration(this, layoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);

    cancelButton = findViewById(ViewIds.cancel_button);
    cancelButton.setText(
        AppUtils.getLocalizedString(StringIds.cancel_button_text, this));
    deleteButton = findViewById(ViewIds.delete_button);
    deleteButton.setText(
        AppUtils.getLocalizedString(StringIds.delete_button_text, this));
    footerView = findViewById(ViewIds.footer_view);
    selectAllButton = findViewById(ViewIds.select_all_button);
    deselectAllButton = findViewById(ViewIds.deselect_all_button);

    listView = findViewById(ViewIds.list_view);
    emptyView = findViewById(ViewIds.empty_view);

    TextView emptyText = findViewById(ViewIds.empty_text);

    emptyText.setText(
        AppUtils.getLocalizedString(StringIds.empty_list_text, this));

    TextView titleText = findViewById(ViewIds.title_text);

    if (mode == 2) {
      titleText.setText(
          AppUtils.getLocalizedString(StringIds.selection_mode_title, this));
    } else {
      titleText.setText(
          AppUtils.getLocalizedString(StringIds.list_mode_title, this));
    }

    // The list view is shown before loading; onLoadFinished switches to the empty view if nothing
    // comes back.
    showEmptyState(false);
    loadItems(false);

    // The caller receives RESULT_OK whenever this screen finishes.
    setResult(RESULT_OK);
  }

  @Override
  public final void onPause() {
    // Listeners are detached while paused and reattached in onResume, so the buttons do nothing in
    // between.
    selectAllButton.setOnClickListener(null);
    deselectAllButton.setOnClickListener(null);
    cancelButton.setOnClickListener(null);
    deleteButton.setOnClickListener(null);

    super.onPause();
  }

  @Override
  public final void onResume() {
    selectAllButton.setOnClickListener(selectAllListener);
    deselectAllButton.setOnClickListener(deselectAllListener);
    cancelButton.setOnClickListener(backListener);
    deleteButton.setOnClickListener(deleteListener);

    super.onResume();
    AnalyticsTracker.logScreenView(
        this,
        AppUtils.getLocalizedString(StringIds.screen_name_selectable_list, this),
        this.getClass().getSimpleName());

    // The first resume after a fresh create skips reloading, because onCreate has just started the
    // loader.
    if (firstLaunch) {
      firstLaunch = false;
      return;
    }

    showEmptyState(false);
    loadItems(true);
  }

  @Override
  public final void onComplete() {
    if (this.isFinishing()) return;

    if (mode == 3) {
      adapter.saveAllAlarms();
      AlarmNotifications.cancelMissedAlarmNotifications(this);
    }

    // The next alert is rescheduled each time onComplete proceeds, before reloading the read-only
    // list or finishing selection mode.
    AlarmScheduler.scheduleNextAlert(this);

    if (mode == 3) {
      showEmptyState(false);
      loadItems(true);
    } else {
      finish();
    }
  }

  @Override
  public final void onDialogChoice(int position, DialogFragment e) {
    // No choice dialogs are supported here; any call throws.
    throw new IllegalArgumentException( "Activity "
        + SelectableListActivity.class.toString()
        + " must implement OnDialogPositiveResultListener for tag "
        + e.getTag());
  }
}
