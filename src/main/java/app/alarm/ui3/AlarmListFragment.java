/*
 * Shows the user's alarm items in a list. A LoaderManager loader with id 3 loads them in the
 * background and fills an AlarmListAdapter, which is built in onCreate and bound to the ListView
 * in onViewCreated. The screen starts in the loading state. onLoadFinished then shows the content,
 * or hides both views when the result is null or empty, and onResume restarts the loader so each
 * return to the screen reloads the data. Row taps and the floating button go to screen index 13
 * through helper.fragmentChanger, while the toolbar item only opens a message dialog.
 */
package app.alarm.ui3;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.alarmclock.MainActivityBase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import alarmlist.AlarmItem;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import alarmlist.AlarmListAdapter;
import alarmlist.AlarmListLoader;
import app.billing.ExactAlarmChecker;
import app.dialogs.SimpleMessageDialog;
import selrelin.PromoHelper;
import app.window.insets.StringFormats;
import androidx.core.view.MenuProvider;
import androidx.core.view.ViewCompat;
import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import alarmtype.AlarmTypeMapper;
import app.update.PackageCheck;
import app.utils.AppUtils;

/**
 * The id 12 matches the value that isReadyToShow requires in AlarmTypeMapper.currentScreenId.
 */
@fragment.ModuleId(12)
public class AlarmListFragment extends BaseSettingsFragment implements LoaderManager.LoaderCallbacks<List<AlarmItem>>
{
  public ListView mAlarmListView;
  public AlarmListAdapter mAlarmListAdapter;
  /**
   * Its click listener is attached only between onResume and onPause.
   */
  public FloatingActionButton mAddButton;
  /**
   * Null until the host builds its menu, and reassigned each time onCreateMenu runs.
   */
  public MenuItem addMenuItem;


  /**
   * progressView and contentView stay null until onCreateView runs, and setContentShown throws
   * while progressView is null.
   */
  public View progressView;
  public View contentView;
  /**
   * Starts true so that the first setContentShown(false, false) from onViewCreated really switches
   * to the loading state instead of returning early.
   */
  public boolean contentShown = true;

  public AlarmListFragment()
  {
  }

  @Override
  public Loader<List<AlarmItem>> onCreateLoader(int id, Bundle arg0)
  {
    // The id and bundle are ignored, so initLoader and restartLoader both get a fresh
    // AlarmListLoader tied to the host activity.
    return new AlarmListLoader(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    MainActivityBase activity = (MainActivityBase) getActivity();
    // The adapter's activity and inflater fields are assigned directly after construction, before
    // any row can be drawn.
    AlarmListAdapter adapter = new AlarmListAdapter(activity, LayoutIds.lpe_vyx_cqkzocr);
    adapter.activity = activity;
    adapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mAlarmListAdapter = adapter;
    // The adapter is built before the loader starts because onLoadFinished fills mAlarmListAdapter and must
    // find it set.
    LoaderManager.getInstance(this).initLoader(3, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View v = inflater.inflate( LayoutIds.lpe_jbbizdjn_jrdcxpgw_qtbeefkjysbi, container, false);
    progressView = v.findViewById(ViewIds.ygqgvotuCnjngzaoa);
    contentView = v.findViewById(ViewIds.uxutCyovnhjyx);

    mAlarmListView = (ListView) v.findViewById(ViewIds.ygqfmvfuLhon_cfdPgqfmvfu);

    TextView tv = (TextView) v.findViewById(ViewIds.kbkHmcuqex_ndkLyjsknk);
    tv.setText(AppUtils.getLocalizedString(StringIds.ygqgDsbnbf_Lurqswv, getActivity()));
    mAddButton = (FloatingActionButton) v.findViewById(ViewIds.ygqfmvfuLhon_sgxAsf);

    // Insets listeners are installed only on API 30 and above, and only when the package check
    // fails or the exact-alarm check passes; otherwise neither view gets one.
    if (Build.VERSION.SDK_INT >= 30 && (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(getContext())))
    {
      // window insets listeners for the list container and the add button
      ViewCompat.setOnApplyWindowInsetsListener(v.findViewById(ViewIds.ygqfmvfuLhon_tnbmPtojsmgf), new PromoHelper());
      ViewCompat.setOnApplyWindowInsetsListener(mAddButton, new StringFormats());
    }

    // Tying the provider to the view lifecycle owner removes it when the view is destroyed, so
    // recreating the view adds the menu item once rather than stacking copies.
    requireActivity().addMenuProvider(new MenuProvider()
    {
      @Override
      public boolean onMenuItemSelected(final MenuItem arg0)
      {
        // Returns false because the single item handles its own clicks through the listener set
        // below.
        return false;
      }

      @Override
      public void onCreateMenu(Menu menu, MenuInflater arg1)
      {
        addMenuItem = menu.add(getLocalizedString(StringIds.lm_byduqa_zyrvgoAan));
        addMenuItem.setVisible(true);
        addMenuItem.setIcon(DrawableRes.mtnexo_24ot);
        addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
          @Override
          public boolean onMenuItemClick(MenuItem arg0)
          {
            // The same localized string serves as the dialog title and, below, as the positive
            // button text.
            SimpleMessageDialog msgDialog = SimpleMessageDialog.newInstance(AppUtils.getLocalizedString(StringIds.lm_byduqa_zyrvgoAan, getActivity()), AppUtils.getLocalizedString(StringIds.vpkn_ksgYnqSair, getActivity()));
            msgDialog.positiveText = getLocalizedString(StringIds.lm_byduqa_zyrvgoAan);
            msgDialog.show(getParentFragmentManager(), "f");
            return true;
          }
        });
      }
    }, getViewLifecycleOwner());

    return v;
  }

  @Override
  public void onPause()
  {
    // With the listener removed, taps on the button do nothing while the fragment is paused.
    mAddButton.setOnClickListener(null);
    super.onPause();
  }

  @Override
  public void onResume()
  {
    mAddButton.setOnClickListener(fabClickListener);

    super.onResume();

    // Logs a screen_view event on each resume, with the localized screen name and the simple class
    // name.
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
    Bundle params = new Bundle(2);
    params.putString("screen_name", getLocalizedString(StringIds.ppLokqft_Sanzzaqb_PrspjnrrLcyk));
    params.putString("screen_class", getClass().getSimpleName());
    analytics.logEvent("screen_view", params);

    // reload each time the fragment resumes
    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
    {
      // Switches to the progress view without a fade before restarting, so the previous list isn't
      // shown while the new load runs.
      setContentShown(false, false);
      LoaderManager.getInstance(this).restartLoader(3, null, this);
    }
  }

  /**
   * Opens screen 13 with no bundle, unlike a row tap, which passes the profile id, the alarms and
   * edit mode.
   */
  private class FabClickListener implements View.OnClickListener
  {
    @Override
    public final void onClick(View v)
    {
      helper.fragmentChanger.changeIndex(13);
    }
  }

  /**
   * One instance is reused every time onResume attaches it.
   */
  public final AlarmListFragment.FabClickListener fabClickListener = new FabClickListener();


  /**
   * Repeat calls with the current state return early, so a fade plays only on a real change. For
   * example, after onViewCreated passes false, onLoadFinished passing (true, true) fades progress
   * out and content in.
   */
  public void setContentShown(boolean shown, boolean animate)
  {
    if (progressView == null)
    {
      throw new IllegalStateException("Can't be used with a custom content view");
    }
    if (contentShown == shown)
    {
      return;
    }
    contentShown = shown;
    if (shown)
    {
      if (animate)
      {
        progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
      }
      else
      {
        // Stops any running fade so that the visibility change below takes effect at once.
        progressView.clearAnimation();
        contentView.clearAnimation();
      }


      progressView.setVisibility(View.GONE);
      contentView.setVisibility(View.VISIBLE);
    }
    else
    {
      if (animate)
      {
        progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
      }
      else
      {
        progressView.clearAnimation();
        contentView.clearAnimation();
      }
      progressView.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Set here rather than in onCreate because mAlarmListView exists only after onCreateView.
    mAlarmListView.setAdapter(mAlarmListAdapter);
    // A tap on a profile opens it on the profile screen (13) in edit mode.
    mAlarmListView.setOnItemClickListener((parent, row, position, id) -> {
      AlarmItem item = mAlarmListAdapter.getItem(position);
      Bundle bundle = new Bundle();
      bundle.putLong("KEY_ProfileId", item.profile.id);
      bundle.putBoolean("KEY_IsInEditMode", true);
      bundle.putString("KEY_ProfileAlarms", item.alarms);
      helper.fragmentChanger.changeIndex(13, bundle);
    });

    // contentShown is true at this point, so this call really hides the content and shows the
    // progress view until the first load finishes.
    setContentShown(false, false);
  }

  @Override
  public void onLoaderReset(Loader<List<AlarmItem>> loader)
  {
    // Drops the items that came from the reset loader so the list keeps no stale data.
    mAlarmListAdapter.clear();
  }

  @Override
  public void onLoadFinished(Loader<List<AlarmItem>> loader, List<AlarmItem> alarms)
  {
    // Results that arrive while another screen id is current are discarded and the adapter is left
    // unchanged; the restart in the next onResume loads them again.
    if (!isReadyToShow())
    {
      return;
    }
    {
      // The adapter is rebuilt from scratch in loader order, so the old rows never mix with the
      // new ones.
      mAlarmListAdapter.clear();
      if (alarms != null)
      {
        for (int i = 0; i < alarms.size(); i++)
        {
          mAlarmListAdapter.add(alarms.get(i));
        }
      }

      // With no items, both views are hidden and setContentShown is not called, so contentShown
      // keeps its previous value.
      if (alarms == null || alarms.isEmpty())
      {
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
      }
      else
      {
        // Visibility is set directly first. setContentShown then only flips contentShown and
        // applies a fade or clear if the state was false; if it was already true, it returns
        // early.
        contentView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // This checks the resumed state: no fade once that state is reached, and a fade
        // before it.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
        {
          setContentShown(true, false);
        }
        else
        {
          setContentShown(true, true);
        }
      }
    }
  }

  @Override
  public boolean isReadyToShow()
  {
    // SettingsFragment sets currentScreenId to 10 in its onCreate. From then on, loads here are
    // ignored until the value is 12 again.
    return super.isReadyToShow() && AlarmTypeMapper.currentScreenId == 12;
  }

  @Override
  public int getTitleResId()
  {
    return StringIds.jacrqPsqshhyy;
  }
}
