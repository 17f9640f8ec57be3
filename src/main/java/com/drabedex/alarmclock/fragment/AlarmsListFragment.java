/*
 * Shows the list of alarms in a RecyclerView that an AlarmsListLoader with loader id 4 fills.
 * Above the list sit a header of status banners (snoozed, ringing, turn-off, type filter,
 * notification permission), a search bar with saved recent searches, toolbar filter and sort
 * menus, and a floating button that opens a popup for creating an alarm of a chosen type. Menu
 * picks and searches store a filter, a sort order or a where phrase and then call reloadAlarms(),
 * which refreshes the ringing banner, saves the scroll position and restarts the loader. When the
 * load finishes, onLoadFinished() fills the adapter, updates the banners and restores the scroll
 * position. onResume() registers a receiver for time broadcasts that triggers the same reload, and
 * onPause() removes it. Banner visibility feeds updatePadding(), which pushes the list down below
 * the search bar and the status bar.
 */
package com.drabedex.alarmclock.fragment;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import app.alarmlist.AlarmsAdapter;
import app.alarmlist.AlarmsListLoader;
import app.alarmlist.OnAlarmClickListener;
import reporting.ErrorReporter;
import alarm.db.AlarmColumns;
import alarm.db.AlarmDao;
import alarm.db.AlarmDatabaseHelper;
import alarm.db.AbstractDao;
import app.dialogs.SimpleMessageDialog;
import alarm.settings.PrefFlags;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import fragment.AnalyticsTracker;
import fragment.ModuleId;
import app.update.ExpirationChecker;
import callbacks.ToolbarCallbacks;
import app.log.AppLog;
import alarm.migration.TypeMigrator;
import androidx.core.view.ViewCompat;
import androidx.core.view.MenuProvider;
import androidx.core.app.NotificationManagerCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import persistence.BackendRowMapper;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.rate.RateCondition;
import rateapp.RateAppConditions;
import app.ui.rating.RatingDialogFactory;
import app.res.ids.LayoutIds;
import app.res.ids.MenuIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.calberel.ui.AlarmDismissController;
import app.shadow.ShadowUtils;
import alarmtype.AlarmTypeMapper;
import app.utils.AppUtils;

@ModuleId(0)
public class AlarmsListFragment extends AlarmBaseFragment
        implements LoaderManager.LoaderCallbacks<List<Object>>, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Set to the same localized string in onCreateView() and again on every reloadAlarms().
     */
    public TextView headerText;
    /**
     * Static, so one value is shared by every instance and outlives a recreated fragment in the
     * same process. onPause() and reloadAlarms() write it, and onLoadFinished() reads it.
     */
    public static int savedScrollPosition = 0;

    public ShadowUtils shadowUtils;
    public LinearLayout headerContainer;
    public LinearLayout snoozedLayout, ringingLayout, turnOffLayout, typeFilterLayout;
    public MaterialTextView ringingText, turnOffText, typeFilterText;
    public View notificationBanner;
    public MaterialButton snoozeButton, dismissButton;
    /**
     * The top edge of the window's visible frame, read once in onCreate(). updatePadding() uses it
     * to keep the search bar, header and list below the status bar.
     */
    public int statusBarHeight;
    public int bottomPadding;
    /**
     * The alarm found with flag bit 256 by updateRingingAlarm(). It is null whenever the ringing
     * banner is cleared.
     */
    public BaseAlarm ringingAlarm;
    /**
     * Replaced for each ringing alarm that is shown. The dismiss and snooze listeners use
     * whichever controller is current when they are tapped.
     */
    public AlarmDismissController dismissController;
    public SearchBar searchBar;
    public SearchView searchView;
    public ViewGroup recentSearchesContainer;

    /**
     * The last submitted search text. While it is non-empty, the type filter menu stays visible
     * even if the list has no rows.
     */
    public String searchQuery;
    /**
     * Selection clause passed to the loader in the reload arguments. It stays null until the first
     * search.
     */
    public String wherePhrase;
    /**
     * Bound argument for wherePhrase. It also switches onPrepareMenu() from plain per-type counts
     * to counts limited to the search.
     */
    public String wherePhraseParams;

    /**
     * registerForActivityResult has to be called before the fragment is created, so it runs in a
     * field initializer. Results go to PermissionCallback.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PermissionCallback(this));

    public AlarmsListFragment() {
    }

    /**
     * Added in onCreateView() with the view's lifecycle owner, so it goes away when the view is
     * destroyed.
     */
    public class AlarmsMenuProvider implements MenuProvider {
        public AlarmsMenuProvider() {
        }

        @Override
        public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
            menuInflater.inflate(MenuIds.lpe_qoow_lwct, menu);
        }

        @Override
        public final void onPrepareMenu(Menu menu) {
            Context ctx = getActivity();
            // Throws NullPointerException if this runs before onCreate() has set shadowUtils.
            shadowUtils.getClass();
            String str;

            // Only this first lookup is null-checked. Inside the block, the other items are
            // assumed to exist whenever this one does.
            MenuItem menuItem = menu.findItem(ViewIds.Mtpu_wptr_Syzkvxph);
            if (menuItem != null)
            {
                menuItem.setTitle(AppUtils.getLocalizedString(StringIds.lpe_qoow_Sanzzaqb, ctx));

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_RuzvAzy);
                // The rate item shows only when the stored flag is false and RateAppConditions
                // allows it. A flag that was never stored counts as false.
                menuItem.setVisible(!ctx.getSharedPreferences("abcd_2", 0).getBoolean("show_never", false)
                        && RateAppConditions.isAvailable(ctx));

                menu.findItem(ViewIds.Mtpu_wptr_AvulgAye).setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol, ctx));

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_TlgefvjigAtz);
                menuItem.setTitle(AppUtils.getLocalizedString(StringIds.vtpu_dscarhuzvAzy, ctx));
                str = Locale.getDefault().getLanguage();
                // This item is hidden when the device's default language code is "pl".
                if ("pl".equals(str)) {
                    menuItem.setVisible(false);
                }

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_luouOpotts);
                menuItem.setTitle(AppUtils.getLocalizedString(StringIds.lm_iez_rnhzOlwrbb, ctx));

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_zitrgo);
                menuItem.setTitle(AppUtils.getLocalizedString(StringIds.lm_iez_fbmwnk, ctx));

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_iixvCkhccx);
                menuItem.setTitle(AppUtils.getLocalizedString(StringIds.vtpu_MptrCwstrk, ctx));

                menu.findItem(ViewIds.Cpe_Moow_rqjvfed).setTitle(AppUtils.getLocalizedString(StringIds.lpe_qoow_Sqjvfed, ctx));

                // These three items get titles above and are then hidden, so they never appear in
                // this menu.
                menuItem = menu.findItem(ViewIds.Mtpu_wptr_luouOpotts);
                menuItem.setVisible(false);

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_zitrgo);
                menuItem.setVisible(false);

                menuItem = menu.findItem(ViewIds.Mtpu_wptr_iixvCkhccx);
                menuItem.setVisible(false);
            }

            // From here on the toolbar's own menu is used, not the menu passed in. The filter item
            // shows if the list has rows or a search is active, so a search with no hits can still
            // be narrowed or widened by type.
            MenuItem MenuItemYybg = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_yybgAacrqc);
            MenuItemYybg.setTitle(getLocalizedString(StringIds.ldptihuMrmq_yybgAacrqc));
            MenuItemYybg.setVisible(adapter.items.size() > 0 || !TextUtils.isEmpty(searchQuery));

            Menu typesMenu = MenuItemYybg.getSubMenu();
            // A new DAO is made each time the menu is prepared, and the counts below are read from
            // the database on every pass.
            AlarmDao dbhelper = new AlarmDao(getActivity());
            String[] types = AppUtils.getLocalizedStringArray(ResourceAttrIds.ldptihuMrmqSnfjAuptmw60200, getActivity());

            List<Integer> list = new ArrayList<Integer>();
            // Parallel to the localized type names and to the submenu items: position i stands for
            // alarmTypes[i]. -2 counts every alarm, 71 counts type 7 rows whose repeat is -100,
            // and every other code counts rows of that type. types must not have more entries than
            // this array or the indexing throws.
            int[] alarmTypes = {-2, 10, 0, 1, 7, 9, 8, 71};

            for (int i = 0; i < types.length; i++)
            {
                int count;
                // With a search active, each count comes from a query that also matches the
                // message text. Without one, getAlarmsCount() supplies it.
                if (!TextUtils.isEmpty(wherePhraseParams)) {
                    int type = alarmTypes[i];
                    String[] columns = AlarmColumns.columns;
                    Cursor cu;
                    if (type == -2) {
                        // Only this all-types branch wraps the parameter in an extra % on each
                        // side. The typed branches below use the parameter unchanged as the LIKE
                        // pattern.
                        cu = dbhelper.query2("alarms", columns, "message LIKE ?",
                                new String[]{"%" + wherePhraseParams + "%"}, null);
                    } else if (type == 71) {
                        // Type 71 becomes a query for type 7 with repeat -100, and the string
                        // forms "7" and "-100" are bound ahead of the pattern.
                        cu = dbhelper.query2("alarms", columns, "type = ? AND repeat = ? AND message LIKE ? ",
                                new String[]{Integer.toString(7), Integer.toString(-100), wherePhraseParams}, "time");
                    } else {
                        cu = dbhelper.query2("alarms", columns, "type = ? AND message LIKE ? ",
                                new String[]{Integer.toString(type), wherePhraseParams}, "time");
                    }
                    // The cursor is closed even if getCount() throws.
                    try {
                        count = cu.getCount();
                    } finally {
                        cu.close();
                    }
                } else {
                    count = dbhelper.getAlarmsCount(alarmTypes[i]);
                }

                // The current filter is shown in bold. Example: filter 0 with 3 matching alarms
                // gives that entry its name followed by " (3)", in bold.
                if (AlarmPreferences.getAlarmType(getContext()) == alarmTypes[i]) {
                    Spanned string = Html.fromHtml("<b>" + types[i] + " (" + count + ")</b>");
                    typesMenu.getItem(i).setTitle(string);
                } else {
                    typesMenu.getItem(i).setTitle(types[i] + " (" + count + ")");
                }

                // Types with no matching alarms are hidden, so only non-empty filters can be
                // picked. The current filter's own entry hides too if its count drops to 0.
                if (count > 0)
                {
                    typesMenu.getItem(i).setVisible(true);
                    list.add(alarmTypes[i]);
                }
                else
                {
                    typesMenu.getItem(i).setVisible(false);
                }
            }

            MenuItem MenuItemYfed = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_yfedAacrqc);
            MenuItemYfed.setTitle(getLocalizedString(StringIds.ldptihuMrmq_yfedAacrqc));
            MenuItemYfed.setVisible(adapter.items.size() > 0);
            Menu sortMenu = MenuItemYfed.getSubMenu();

            String[] sorts = AppUtils.getLocalizedStringArray(ResourceAttrIds.ldptihuMrmqSuigAuptmw, getActivity());
            // Sort codes by position: submenu item i stands for order aSort[i], and the stored
            // order is shown in bold. sorts must not have more than three entries.
            Integer[] aSort = {1, 2, 3};
            for (int i = 0; i < sorts.length; i++) {
                if (AlarmPreferences.getSortOrder(getContext()) == aSort[i]) {
                    Spanned string = Html.fromHtml("<b>" + sorts[i] + "</b>");
                    sortMenu.getItem(i).setTitle(string);
                } else {
                    sortMenu.getItem(i).setTitle(sorts[i]);
                }
            }

            MenuItem prefsmn = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_jvyoctAlebnu);
            prefsmn.setTitle(getLocalizedString(StringIds.vtpu_nfnrsaArrewb));
            prefsmn.setVisible(adapter.items.size() > 0);
            // turnOffItem must be assigned before updateTurnOffMenuTitle() reads it on the next
            // line.
            turnOffItem = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_zlexOuhApksof);
            turnOffItem.setVisible(adapter.items.size() > 0);
            updateTurnOffMenuTitle(AlarmsListFragment.this);
            toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_gcnbvhCapoofnq).setVisible(false);

            menuItem = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_vrvnOuhevc);
            menuItem.setTitle(getLocalizedString(StringIds.lm_iez_rnhzOlwrbb));
            menuItem.setVisible(false);

            menuItem = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_jfakct);
            menuItem.setTitle(getLocalizedString(StringIds.lm_iez_fbmwnk));
            menuItem.setVisible(false);

            menuItem = toolbar.getMenu().findItem(ViewIds.cdqlfksMrmq_SbvzNtztAvbtz);
            menuItem.setTitle(getLocalizedString(StringIds.ldptihuMrmq_ybvzNtztAvbtz));
            // The skip-next item shows only when the next alarm repeats. A database error is
            // reported and treated as no next alarm, which hides the item.
            BaseAlarm nextAlarm = null;
            try
            {
                nextAlarm = BaseAlarm.getNextAlarm(AlarmsListFragment.this.getActivity());
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                ErrorReporter.report(e, AlarmsListFragment.this.getActivity());
            }

            if (nextAlarm != null)
            {
                AlarmClockApplication.initialize(AlarmsListFragment.this.getActivity());
                menuItem.setVisible(nextAlarm.isRepeating());
            }
            else
            {
                menuItem.setVisible(false);
            }
        }

        @Override
        public final boolean onMenuItemSelected(MenuItem menuItem) {
            String str;
            Uri parse;

            // The cast requires the host to be a MainActivityBase. Each number passed to
            // changeIndex picks a screen in the activity's fragment changer.
            MainActivityBase activity = (MainActivityBase) getActivity();
            shadowUtils.getClass();

            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_Syzkvxph)
            {
                activity.presenter.fragmentChanger.changeIndex(1);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_AvulgAye)
            {
                activity.presenter.fragmentChanger.changeIndex(9);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_TlgefvjigAtz)
            {
                activity.presenter.fragmentChanger.changeIndex(25);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_luouOpotts)
            {
                activity.presenter.fragmentChanger.changeIndex(28);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_zitrgo)
            {
                activity.presenter.fragmentChanger.changeIndex(30);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_iixvCkhccx)
            {
                activity.presenter.fragmentChanger.changeIndex(24);
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Cpe_Moow_rqjvfed)
            {
                int lpe_jyswzLehq = StringIds.lpe_jyswzLehq;
                Object[] objArr = new Object[]{activity.getPackageName()};
                // The link is built by formatting the resolved string with the app's package name
                // as its only argument.
                str = String.format(getLocalizedString(lpe_jyswzLehq), objArr);
                parse = Uri.parse(str);
                // Opens the formatted link with an ACTION_VIEW intent. startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                activity.startActivity(new Intent("android.intent.action.VIEW", parse));
                return true;
            }
            if (menuItem.getItemId() == ViewIds.Mtpu_wptr_RuzvAzy)
            {
                // The rating dialog is created fresh on each tap.
                RatingDialogFactory.createRatingDialog(activity).show();
                return true;
            }
            return false;
        }
    }

    public AlarmsAdapter adapter;
    public AnalyticsTracker analyticsTracker;
    public final OnAlarmClickListener onAlarmClickListener;
    public View emptyView;
    public boolean isContentShown = true;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public boolean isFirstResume = true;
    public Toolbar toolbar;
    public final Toolbar.OnMenuItemClickListener toolbarMenuListener;
    public MenuItem turnOffItem;
    public final View.OnClickListener addAlarmClickListener;
    public FloatingActionButton fab;
    public Handler handler;
    public RateCondition rateCondition;

    /**
     * Reloads the list on each broadcast registered in onResume(). This keeps relative times and the
     * ringing banner current.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            reloadAlarms();
        }
    };

    {
        // The instance initializer runs before the constructor body on every construction, so the
        // final listener fields exist before onCreateView() attaches them.
        onAlarmClickListener = new AlarmsListClickHandler(this);
        addAlarmClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = getActivity();
                // The popup is anchored to the floating button. onCreateView() assigns fab before
                // this listener can fire.
                PopupMenu popupMenu = new PopupMenu(activity, fab, 0);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                int lpe_qoow_zzxgcnbv = MenuIds.lpe_qoow_zzxgcnbv;
                Menu menu = popupMenu.getMenu();
                menuInflater.inflate(lpe_qoow_zzxgcnbv, menu);
                // Titles are applied by position, so the array order must match the popup menu's
                // item order. More names than items would throw.
                String[] types = AppUtils.getLocalizedStringArray(ResourceAttrIds.jsfApkso90700, getActivity());
                for (int i = 0; i < types.length; i++) {
                    menu.getItem(i).setTitle(types[i]);
                }

                PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        // Each popup item maps to one alarm type code, 10, 0, 1, 7, 9 or 8, in the
                        // order they are checked here.
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Qerrm)
                        {
                            createAlarmOfType(AlarmsListFragment.this, 10, getActivity());
                            return true;
                        }
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Efngadei)
                        {
                            createAlarmOfType(AlarmsListFragment.this, 0, getActivity());
                            return true;
                        }
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Wyazfacc)
                        {
                            createAlarmOfType(AlarmsListFragment.this, 1, getActivity());
                            return true;
                        }
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Cilakc)
                        {
                            createAlarmOfType(AlarmsListFragment.this, 7, getActivity());
                            return true;
                        }
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Tsvtt)
                        {
                            createAlarmOfType(AlarmsListFragment.this, 9, getActivity());
                            return true;
                        }
                        if (menuItem.getItemId() == ViewIds.Mtpu_kefAkwls_Axh) {
                            createAlarmOfType(AlarmsListFragment.this, 8, getActivity());
                            return true;
                        }
                        return false;
                    }
                };
                popupMenu.setOnMenuItemClickListener(listener);
                popupMenu.show();
            }
        };

        // Filter items store a type code in AlarmPreferences and reload. onLoadFinished() then
        // shows the type filter banner for any valid code other than -2. Sort items do the same
        // with order 1, 2 or 3.
        toolbarMenuListener = new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Ayk)
                {
                    AlarmPreferences.setAlarmType(-2, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Qhhye)
                {
                    AlarmPreferences.setAlarmType(10, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Eidnsjrl)
                {
                    AlarmPreferences.setAlarmType(0, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Wbqgxgpf)
                {
                    AlarmPreferences.setAlarmType(1, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Clbhci)
                {
                    AlarmPreferences.setAlarmType(7, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Tvlal)
                {
                    AlarmPreferences.setAlarmType(9, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Aax)
                {
                    AlarmPreferences.setAlarmType(8, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yybgAacrqc_Bvqpbjrl)
                {
                    AlarmPreferences.setAlarmType(71, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yfedAacrqc_dlTegk)
                {
                    AlarmPreferences.setSortOrder(1, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yfedAacrqc_dlEjuhcrn)
                {
                    AlarmPreferences.setSortOrder(2, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_yfedAacrqc_dlNwgk)
                {
                    AlarmPreferences.setSortOrder(3, getActivity());
                    reloadAlarms();
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_jvyoctAlebnu)
                {
                    // Starts the services' alarms activity class with the extra n set to 1.
                    Intent intent = new Intent(getActivity(), AlarmClockApplication.instance.services.alarmsActivityClass);
                    intent.putExtra("n", 1);
                    startActivity(intent);
                    return true;
                }
                // These two navigations return false, unlike the other handled items.
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_zlexOuhApksof) {
                    helper.fragmentChanger.changeIndex(31);
                    return false;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_gcnbvhCapoofnq) {
                    helper.fragmentChanger.changeIndex(33);
                    return false;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_vrvnOuhevc)
                {
                    helper.fragmentChanger.changeIndex(28);
                    return true;
                }
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_jfakct)
                {
                    helper.fragmentChanger.changeIndex(30);
                    return true;
                }
                // Shows a confirmation dialog built from the next alarm and returns false
                // afterwards. A database error leaves nextAlarm null, and then no dialog is shown.
                if (menuItem.getItemId() == ViewIds.cdqlfksMrmq_SbvzNtztAvbtz)
                {
                    BaseAlarm nextAlarm = null;
                    try
                    {
                        nextAlarm = BaseAlarm.getNextAlarm(getActivity());
                    }
                    catch (SQLException error)
                    {
                        error.printStackTrace();
                    }

                    if (nextAlarm != null)
                    {
                        try
                        {
                            // The time in the title comes from snoozeTime. Its hour, its minute
                            // and the device's 24-hour setting are passed to the formatter, and
                            // the alarm's description follows after " - ".
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(nextAlarm.snoozeTime);
                            String title = com.google.android.play.core.appupdate.d_2.b(calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE), DateTimeUtils.is24HourFormat(getContext()), true) + " - " + nextAlarm.description;
                            String description = nextAlarm.getDescription(getContext());
                            String str = getLocalizedString(StringIds.ldptihuMrmq_ybvzNtztAvbtz) + "?";
                            SimpleMessageDialog dialog = new SimpleMessageDialog();

                            Bundle bundle = new Bundle(3);
                            bundle.putString("KEY_Title", title);
                            bundle.putString("KEY_Subtitle", description);
                            bundle.putString("KEY_Message", str);
                            dialog.setArguments(bundle);
                            dialog.positiveText = getLocalizedString(StringIds.lpe_gyovrwpMkeh_bzkp);
                            // show() can throw IllegalStateException once the fragment manager has
                            // saved its state. The catch keeps that from crashing the click.
                            dialog.show(getParentFragmentManager(), "aw");
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        };
    }

    /**
     * Nothing happens if the fragment is not alive, if the expiry check blocks, or if the
     * rate condition fails.
     */
    public static void createAlarmOfType(AlarmsListFragment fragment, int type, FragmentActivity activity) {
        // Type 9 can be created even when the rate condition is not met
        if (!fragment.isActive() || ExpirationChecker.checkExpiration(activity.getSupportFragmentManager(), activity)
                || !fragment.rateCondition.tryShow(fragment.getActivity()) && type != 9) {
            // Reached when the fragment is inactive, the expiry check blocks, or tryShow() fails
            // for any type but 9. && binds tighter than ||, so tryShow() is still called for type
            // 9 and only its result is ignored.
            return;
        }
        // The three shared editor flags are cleared before each new alarm screen is opened.
        PrefFlags editorState = PrefFlags.getInstance();
        editorState.flagOne = false;
        editorState.flagTwo = false;
        editorState.flagThree = false;
        Bundle bundle = new Bundle(1);
        bundle.putInt("com.drabedex.alarmclock.KEYWORD_AlarmType", type);
        // AlarmTypeMapper turns the type code into a screen index, and the bundle passes the type
        // code on to that screen.
        fragment.helper.fragmentChanger.changeIndex(AlarmTypeMapper.mapType(type), bundle);
    }

    /**
     * Needs turnOffItem to be set; onPrepareMenu() assigns it right before calling this.
     */
    public static void updateTurnOffMenuTitle(AlarmsListFragment alarmsListFragment) {
        if (AlarmPreferences.isTurnOffActive(alarmsListFragment.getActivity())) {
            alarmsListFragment.turnOffItem.setTitle(alarmsListFragment.getLocalizedString(StringIds.cxvli_uwemOhAcnbvh));
        } else {
            alarmsListFragment.turnOffItem.setTitle(alarmsListFragment.getLocalizedString(StringIds.cxvli_uwemOzlAykabu));
        }
    }

    /**
     * Shows the snoozed banner when at least one alarm row matches the snooze flags, then
     * recomputes the header visibility and the list padding.
     */
    public final void refreshSnoozedVisibility() {
        Context context = getActivity();
        Context context2 = null;

        try {
            if (context != null) {
                context2 = context.getApplicationContext();
            }
        } catch (Exception unused) {
            context2 = null;
        }

        if (context2 == null) {
            context2 = AlarmClockApplication.instance;
        }
        // The database helper is created lazily and shared
        if (AbstractDao.database == null) {
            // Opened with a device-protected storage context, so the database can be reached
            // before the user unlocks the device.
            AbstractDao.database = new AlarmDatabaseHelper(AlarmClockApplication.instance.createDeviceProtectedStorageContext(),
                    "caynaxalarmclock", null, 15);
        }
        boolean z = false;
        // A row counts when bit 8 or bit 64 of flag is set and bit 16 is clear. Example: flag 72
        // (64 + 8) counts, but flag 24 (16 + 8) does not. Only whether a first row exists matters.
        Cursor cursor = AbstractDao.database.getReadableDatabase().query("alarms", AlarmColumns.columns,
                "( flag & 8 = 8 OR flag & 64 = 64 ) AND flag & 16 = 0 ", null, null, null, "snooze_time");
        try {
            z = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (z) {
            snoozedLayout.setVisibility(View.VISIBLE);
        } else {
            snoozedLayout.setVisibility(View.GONE);
        }
        updateBannerVisibility();
    }

    /**
     * Also removes the button listeners, so a later tap on a hidden banner does nothing.
     */
    public final void clearRingingAlarm() {
        ringingAlarm = null;
        ringingLayout.setVisibility(View.GONE);
        snoozeButton.setOnClickListener(null);
        dismissButton.setOnClickListener(null);
    }

    /**
     * The header container shows if any one of its five banners is visible, and hides only when
     * all five are gone.
     */
    public final void updateBannerVisibility() {
        int bannerVisibility = View.GONE;
        if (snoozedLayout.getVisibility() == View.VISIBLE
                || ringingLayout.getVisibility() == View.VISIBLE
                || turnOffLayout.getVisibility() == View.VISIBLE
                || typeFilterLayout.getVisibility() == View.VISIBLE
                || notificationBanner.getVisibility() == View.VISIBLE) {
            bannerVisibility = View.VISIBLE;
        }
        headerContainer.setVisibility(bannerVisibility);
        updatePadding();
    }

    public final void updatePadding() {
        // Unit 1 is COMPLEX_UNIT_DIP, so this is 12 dp in pixels, for example 24 px at density
        // 2.0.
        int topMargin = (int) TypedValue.applyDimension(1, 12.0f, getActivity().getResources().getDisplayMetrics());
        int i = Build.VERSION.SDK_INT;
        // On API 30 and above, a visible header takes the status bar height as its top margin and
        // the search bar sits 12 dp below it. Without the header, the search bar takes the status
        // bar height plus 12 dp itself.
        if (i >= 30) {
            if (headerContainer.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchBar.getLayoutParams();
                layoutParams.topMargin = topMargin;
                searchBar.setLayoutParams(layoutParams);
                // Example: a search bar measured at 112 px, a 24 px margin and a bottom margin of
                // 0 give a list top padding of 136 px. getMeasuredHeight() is 0 before the first
                // layout pass.
                recyclerView.setPadding(0, searchBar.getMeasuredHeight() + topMargin + layoutParams.bottomMargin, 0, bottomPadding);
                ViewGroup.MarginLayoutParams bannerLayoutParams = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
                bannerLayoutParams.topMargin = statusBarHeight;
                headerContainer.setLayoutParams(bannerLayoutParams);
                return;
            }
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) searchBar.getLayoutParams();
            layoutParams2.topMargin = statusBarHeight + topMargin;
            searchBar.setLayoutParams(layoutParams2);
            recyclerView.setPadding(0, searchBar.getMeasuredHeight() + statusBarHeight + topMargin + layoutParams2.bottomMargin, 0, bottomPadding);
            return;
        }
        // Below API 30, only the search bar height and the status bar height are added, with no 12
        // dp margin.
        recyclerView.setPadding(0, searchBar.getMeasuredHeight() + statusBarHeight, 0, bottomPadding);
    }

    /**
     * Looks up a ringing alarm only when AlarmReceiver.isDisabled() returns true. In every other
     * case, including no matching row or an alarm outside the snooze window, the ringing banner is
     * cleared.
     */
    public final void updateRingingAlarm() {
        BaseAlarm alarm = null;
        if (AlarmReceiver.isDisabled()) {
            Context context = getContext();
            Context context2 = null;

            try {
                if (context != null) {
                    context2 = context.getApplicationContext();
                }
            } catch (Exception unused) {
                context2 = null;
            }

            if (context2 == null) {
                context2 = AlarmClockApplication.instance;
            }
            if (AppLog.isContextReady(context2)) {
                AppLog.logInfo("getRingingAlarm()");
            }
            if (AbstractDao.database == null) {
                AbstractDao.database = new AlarmDatabaseHelper(AlarmClockApplication.instance.createDeviceProtectedStorageContext(),
                        "caynaxalarmclock", null, 15);
            }
            // Flag bit 256 selects the row. If several rows match, only the first one the query
            // returns is used.
            Cursor cursor = AbstractDao.database.getReadableDatabase().rawQuery("SELECT * FROM alarms WHERE flag & 256 = 256", null);
            try {
                if (cursor.moveToFirst()) {
                    try {
                        // The value in column index 1 is passed as the first argument. An
                        // AlarmException escapes as an unchecked RuntimeException.
                        alarm = AlarmFactory.createAlarmFromCursor(cursor.getInt(1), cursor, false, context2);
                    } catch (AlarmException e) {
                        throw new RuntimeException(e);
                    }
                }
            } finally {
                cursor.close();
            }
            ringingAlarm = alarm;
            if (alarm != null) {
                if (alarm.isInSnoozeWindow(getContext(), false)) {
                    ringingLayout.setVisibility(View.VISIBLE);
                    ringingText.setText(ringingAlarm.description);
                    dismissController = new AlarmDismissController(ringingAlarm);
                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // After a dismiss or a snooze, the banner is cleared at once and the
                            // list reloaded, so the change shows without waiting for the next time
                            // broadcast.
                            dismissController.dismiss2(getContext());
                            clearRingingAlarm();
                            reloadAlarms();
                        }
                    });
                    // The snooze button shows only when flag bit 2 is set and retryCount is above
                    // 1. A retryCount of 1, for example, hides it.
                    if (ringingAlarm.flags.hasFlag(2) && ringingAlarm.retryCount > 1) {
                        snoozeButton.setVisibility(View.VISIBLE);
                        snoozeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                dismissController.snooze(getContext());
                                clearRingingAlarm();
                                reloadAlarms();
                            }
                        });
                    } else {
                        snoozeButton.setVisibility(View.GONE);
                    }
                } else {
                    clearRingingAlarm();
                }
            } else {
                clearRingingAlarm();
            }
        } else {
            clearRingingAlarm();
        }
    }

    /**
     * Called from the filter and sort menus, searches, the banner buttons, each time broadcast and
     * every resume after the first.
     */
    public final void reloadAlarms() {
        updateRingingAlarm();
        if (layoutManager != null) {
            // The scroll position is saved before the load starts so that onLoadFinished() can restore it once
            // results arrive.
            savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
        }
        headerText.setText(AppUtils.getLocalizedString(StringIds.ygqgDsbnbf_Lurqswv, getActivity()));
        Bundle args = new Bundle();
        // The load arguments hold the br flag, set false, and the current search filter, which is
        // null if no search has been made yet.
        args.putBoolean("br", false);
        args.putString("KEY_WherePhrase", wherePhrase);
        args.putString("KEY_WherePhraseParams", wherePhraseParams);
        // Loader id 4 has to match the id used in onCreate() and onCreateLoader(). The current search filter travels
        // in the arguments.
        LoaderManager.getInstance(this).restartLoader(4, args, this);
    }

    @Override
    public final Loader<List<Object>> onCreateLoader(int id, Bundle bundle) {
        // bundle is null for the load started from onCreate(). It carries the where phrase for loads
        // started by reloadAlarms().
        return new AlarmsListLoader(getActivity(), bundle);
    }

    public final void setContentShown(boolean b)
    {
        // This depends on onCreateView() having found the empty view first.
        if (emptyView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }

        // Does nothing when the state is unchanged. true hides the empty view and shows the
        // toolbar; false does the reverse.
        if (isContentShown == b) {
            return;
        }
        isContentShown = b;

        if (b)
        {
            emptyView.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the chips, newest first, from the JSON string list stored under key bz in the
     * default shared preferences.
     */
    public final void loadRecentSearches() {
        recentSearchesContainer.removeAllViews();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String json = sharedPreferences.getString("bz", "");
        Gson gson = new Gson();
        List<String> searchHistory = (List) gson.fromJson(json, TypeToken.get(new TypeToken<ArrayList<String>>() {}.getType()));
        // With nothing stored, Gson returns null for the empty input and no chips are added.
        if (searchHistory != null) {
            // Keeps at most 10 entries by dropping from the end, then writes the shortened list
            // back. For example, 12 stored entries become the first 10.
            if (searchHistory.size() > 10) {
                while (searchHistory.size() > 10) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                String updatedJson = gson.toJson(searchHistory);
                sharedPreferences.edit().putString("bz", updatedJson).apply();
            }
            for (String search : searchHistory) {
                TextView chip = (TextView) LayoutInflater.from(getContext()).inflate(LayoutIds.lpe_zsfy_rauxtu_bjigicukbm_czvz, null, false);
                chip.setText(search);
                // Tapping a chip submits its text again, which also moves it to the front of the
                // history.
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        submitSearch(searchBar, searchView, chip.getText().toString());
                    }
                });
                recentSearchesContainer.addView(chip);
            }
        }
    }

    /**
     * Sets the filter fields, reloads with them, then saves the query to the history and redraws
     * the chips.
     */
    public final void submitSearch(SearchBar searchBar, SearchView searchView, String query) {
        searchQuery = query;
        this.searchBar.setText(query);
        this.searchView.hide();
        // The where phrase and its single bound parameter are set before reloadAlarms(), so the
        // restarted loader and the next menu counts both see this query.
        wherePhrase = "message LIKE  ? ";
        wherePhraseParams = BackendRowMapper.appendAndGet(searchQuery, "%", new StringBuilder("%"));
        reloadAlarms();

        searchBar.setText(query);
        searchView.hide();

        // Blank or whitespace-only queries still set the filter but are not saved to the history.
        if (searchQuery != null && !searchQuery.trim().isEmpty()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String json = sharedPreferences.getString("bz", "");
            Gson gson = new Gson();
            List<String> searchHistory = (List) gson.fromJson(json, TypeToken.get(new TypeToken<ArrayList<String>>() {}.getType()));

            if (searchHistory == null) {
                searchHistory = new ArrayList<>();
            }

            // Removing any existing copy before inserting at index 0 keeps each query in the list
            // once. Example: [b, a] plus a gives [a, b]. The list can hold more than 10 entries
            // here until loadRecentSearches() trims it.
            if (searchHistory.contains(searchQuery)) {
                searchHistory.remove(searchQuery);
            }
            searchHistory.add(0, searchQuery);

            String updatedJson = gson.toJson(searchHistory);
            sharedPreferences.edit().putString("bz", updatedJson).apply();
        }

        loadRecentSearches();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        TypeMigrator.logToCrashlytics(getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmwLjugOjCxvndn));

        super.onCreate(bundle);
        helper.appComponent.getClass();

        shadowUtils = new ShadowUtils();
        rateCondition = new RateCondition();
        handler = new Handler();
        FragmentActivity activity = getActivity();
        analyticsTracker = new AnalyticsTracker(activity);
        // Starts the first load with null arguments, so it runs without a search filter.
        LoaderManager.getInstance(this).initLoader(4, null, this);

        List<AlarmBaseFragment.Device> asList = Arrays.asList(AlarmBaseFragment.Device.PHONE);
        // Marks the fragment as allowed on phones only.
        allowedDevices = new HashSet<>(asList);
        // From API 31, scheduling exact alarms needs a grant. If canScheduleExactAlarms() returns
        // false, a dialog asking for it is shown under the tag bi.
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager alarmManager = getActivity().getSystemService(AlarmManager.class);
            if (!alarmManager.canScheduleExactAlarms()) {
                SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
                        AppUtils.getLocalizedString(StringIds.lpe_akspvmc, getActivity()),
                        AppUtils.getLocalizedString(StringIds.lm_sidukafo_xvzswsgr_oocokaRkdvxmtt_mxgq_Alc31, getActivity())
                );
                dialog.positiveText = AppUtils.getLocalizedString(StringIds.cx_button_grant, getActivity());
                dialog.show(getActivity().getSupportFragmentManager(), "bi");
            }
        }
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
    {
        int lpe_jbbizdjn_rykabulmcu = LayoutIds.lpe_jbbizdjn_rykabulmcu;
        ViewGroup linearLayout = (ViewGroup) layoutInflater.inflate(lpe_jbbizdjn_rykabulmcu, container, false);

        int lpe_evbtzrLcyk_zadirictCbmpuoerb = ViewIds.lpe_evbtzrLcyk_zadirictCbmpuoerb;
        emptyView = linearLayout.findViewById(lpe_evbtzrLcyk_zadirictCbmpuoerb);

        int jacrqcLkfs_fykAvjgos = ViewIds.jacrqcLkfs_fykAvjgos;
        recyclerView = (RecyclerView) linearLayout.findViewById(jacrqcLkfs_fykAvjgos);
        MainActivityBase activity = (MainActivityBase) getActivity();
        // Row clicks reach onAlarmClickListener, which the instance initializer has already set.
        adapter = new AlarmsAdapter(onAlarmClickListener, activity);

        layoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        int lpe_evbtzrLcyk_vjnInjysonseitCbxcpknib = ViewIds.lpe_evbtzrLcyk_vjnInjysonseitCbxcpknib;
        headerContainer = (LinearLayout) linearLayout.findViewById(lpe_evbtzrLcyk_vjnInjysonseitCbxcpknib);

        int lpe_evbtzrLcyk_cnptclBbt = ViewIds.lpe_evbtzrLcyk_cnptclBbt;
        searchBar = (SearchBar) linearLayout.findViewById(lpe_evbtzrLcyk_cnptclBbt);
        int lpe_wobtpgAfgizc = StringIds.lpe_wobtpgAfgizc;
        searchBar.setHint(getLocalizedString(lpe_wobtpgAfgizc));

        // The search bar gets the same menu resource as AlarmsMenuProvider, with titles set once
        // here.
        searchBar.inflateMenu(MenuIds.lpe_qoow_lwct);
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_Syzkvxph).setTitle(getLocalizedString(StringIds.lpe_qoow_Sanzzaqb));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_AvulgAye).setTitle(getLocalizedString(StringIds.lm_afyvvAol));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_TlgefvjigAtz).setTitle(getLocalizedString(StringIds.vtpu_dscarhuzvAzy));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_luouOpotts).setTitle(getLocalizedString(StringIds.lm_iez_rnhzOlwrbb));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_zitrgo).setTitle(getLocalizedString(StringIds.lm_iez_fbmwnk));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_iixvCkhccx).setTitle(getLocalizedString(StringIds.vtpu_MptrCwstrk));
        searchBar.getMenu().findItem(ViewIds.Cpe_Moow_rqjvfed).setTitle(getLocalizedString(StringIds.lpe_qoow_Sqjvfed));
        searchBar.getMenu().findItem(ViewIds.Mtpu_wptr_RuzvAzy).setTitle(getLocalizedString(StringIds.cx_appRating_PleaseRateApp));

        searchBar.setOnMenuItemClickListener(new AlarmsMenuItemClickListener(this));

        int lpv_wobtpg_povj = ViewIds.lpv_wobtpg_povj;
        searchView = (SearchView) linearLayout.findViewById(lpv_wobtpg_povj);
        searchView.setHint(getLocalizedString(StringIds.lpe_wobtpg_urrewTxvli));

        int lpe_evbtzrLcyk_vbiSeebdjStcakjgsxcu = ViewIds.lpe_evbtzrLcyk_vbiSeebdjStcakjgsxcu;
        recentSearchesContainer = (ViewGroup) linearLayout.findViewById(lpe_evbtzrLcyk_vbiSeebdjStcakjgsxcu);

        ComponentActivity componentActivity = (MainActivityBase) getActivity();
        searchView.setOnMenuItemClickListener(new SearchMenuItemClickListener());

        // The keyboard action in the search field submits through SearchSubmitListener.
        searchView.getEditText().setOnEditorActionListener(new SearchSubmitListener(this, searchView));
        SearchBackCallback backCallback = new SearchBackCallback(searchView);
        // The back-press callback is tied to the view lifecycle, so it is removed with the view.
        // It is also handed to SearchStateListener, which receives the search view's transition
        // events.
        componentActivity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

        SearchStateListener stateListener = new SearchStateListener(backCallback);
        searchView.addTransitionListener(stateListener);
        // Chips are built here once and again after each search.
        loadRecentSearches();

        int opdAhnAnnqi = ViewIds.opdAhnAnnqi;
        FloatingActionButton floatingActionButton = (FloatingActionButton) linearLayout.findViewById(opdAhnAnnqi);
        fab = floatingActionButton;

        floatingActionButton.setOnClickListener(addAlarmClickListener);
        fab.setContentDescription(getLocalizedString(StringIds.lpe_feuvbmo_guqAuptm));

        int lpe_evbtzrLcyk_dgiLoenjpt = ViewIds.lpe_evbtzrLcyk_dgiLoenjpt;
        headerText = (TextView) linearLayout.findViewById(lpe_evbtzrLcyk_dgiLoenjpt);
        headerText.setText(AppUtils.getLocalizedString(StringIds.ygqgDsbnbf_Lurqswv, getActivity()));

        int lpe_evbtzrLcyk_vjnRirqjptAhuxdIxod = ViewIds.lpe_evbtzrLcyk_vjnRirqjptAhuxdIxod;
        ringingLayout = (LinearLayout) linearLayout.findViewById(lpe_evbtzrLcyk_vjnRirqjptAhuxdIxod);

        int lpe_evbtzrLcyk_dgiRirqjptAhuxdTscag = ViewIds.lpe_evbtzrLcyk_dgiRirqjptAhuxdTscag;
        ringingText = (MaterialTextView) linearLayout.findViewById(lpe_evbtzrLcyk_dgiRirqjptAhuxdTscag);

        int lpe_evbtzrLcyk_lccSnsyagRhjaoetAuptm = ViewIds.lpe_evbtzrLcyk_lccSnsyagRhjaoetAuptm;
        snoozeButton = (MaterialButton) linearLayout.findViewById(lpe_evbtzrLcyk_lccSnsyagRhjaoetAuptm);
        snoozeButton.setText(getLocalizedString(StringIds.bcqodo));

        int lpe_evbtzrLcyk_lccDiwwjufRehmzaqAacrq = ViewIds.lpe_evbtzrLcyk_lccDiwwjufRehmzaqAacrq;
        dismissButton = (MaterialButton) linearLayout.findViewById(lpe_evbtzrLcyk_lccDiwwjufRehmzaqAacrq);
        dismissButton.setText(getLocalizedString(StringIds.mxummct));

        int lpe_evbtzrLcyk_vjnShsgffAkwlsTlzn = ViewIds.lpe_evbtzrLcyk_vjnShsgffAkwlsTlzn;
        typeFilterLayout = (LinearLayout) linearLayout.findViewById(lpe_evbtzrLcyk_vjnShsgffAkwlsTlzn);

        int lpe_evbtzrLcyk_dgiShsgffAkwlsTlzn = ViewIds.lpe_evbtzrLcyk_dgiShsgffAkwlsTlzn;
        typeFilterText = (MaterialTextView) linearLayout.findViewById(lpe_evbtzrLcyk_dgiShsgffAkwlsTlzn);

        int lpe_evbtzrLcyk_svvShsgffAkwlsTlzn = ViewIds.lpe_evbtzrLcyk_svvShsgffAkwlsTlzn;
        ImageView closeButton = (ImageView) linearLayout.findViewById(lpe_evbtzrLcyk_svvShsgffAkwlsTlzn);
        // Close button on the type filter banner.
        closeButton.setOnClickListener(new DismissClickListener(this));

        int vpkn_vbaTtnhkuOpoAnavwtIaek = ViewIds.vpkn_vbaTtnhkuOpoAnavwtIaek;
        turnOffLayout = (LinearLayout) linearLayout.findViewById(vpkn_vbaTtnhkuOpoAnavwtIaek);

        int vpkn_dyvTtnhkuOpoAnavwtIaek = ViewIds.vpkn_dyvTtnhkuOpoAnavwtIaek;
        turnOffText = (MaterialTextView) linearLayout.findViewById(vpkn_dyvTtnhkuOpoAnavwtIaek);
        int bjomebz_gtnhOwsAuptmwOo = StringIds.bjomebz_gtnhOwsAuptmwOo;
        turnOffText.setText(getLocalizedString(bjomebz_gtnhOwsAuptmwOo));

        int lpe_evbtzrLcyk_lccTuvxffOebArrewb = ViewIds.lpe_evbtzrLcyk_lccTuvxffOebArrewb;
        MaterialButton disableButton = (MaterialButton) linearLayout.findViewById(lpe_evbtzrLcyk_lccTuvxffOebArrewb);
        int cxvli_uwemOhAcnbvh = StringIds.cxvli_uwemOhAcnbvh;
        disableButton.setText(getLocalizedString(cxvli_uwemOhAcnbvh));
        // The disable button sits in the turn-off banner.
        disableButton.setOnClickListener(new DisableAlarmClickListener(this));

        int vpkn_vbaMhomkuAvjgosIxgq = ViewIds.vpkn_vbaMhomkuAvjgosIxgq;
        snoozedLayout = (LinearLayout) linearLayout.findViewById(vpkn_vbaMhomkuAvjgosIxgq);

        int vpkn_dyvMhomkuAvjgoIrpp = ViewIds.vpkn_dyvMhomkuAvjgoIrpp;
        MaterialTextView snoozedText = (MaterialTextView) linearLayout.findViewById(vpkn_dyvMhomkuAvjgoIrpp);
        int wdvijAmceloWkirMrhueh = StringIds.wdvijAmceloWkirMrhueh;
        snoozedText.setText(getLocalizedString(wdvijAmceloWkirMrhueh));

        int lpe_evbtzrLcyk_lccChimlMvroyjAykabu = ViewIds.lpe_evbtzrLcyk_lccChimlMvroyjAykabu;
        MaterialButton openAlarmButton = (MaterialButton) linearLayout.findViewById(lpe_evbtzrLcyk_lccChimlMvroyjAykabu);
        int lpe_grfex = StringIds.lpe_grfex;
        openAlarmButton.setText(getLocalizedString(lpe_grfex));
        openAlarmButton.setOnClickListener(new StartActivityClickListener(this));

        int jacrqcLkfs_uvgBkaBqtxyn = ViewIds.jacrqcLkfs_uvgBkaBqtxyn;
        toolbar = (Toolbar) linearLayout.findViewById(jacrqcLkfs_uvgBkaBqtxyn);

        int lpe_rkwktzpcuezowj = MenuIds.lpe_rkwktzpcuezowj;
        toolbar.inflateMenu(lpe_rkwktzpcuezowj);
        toolbar.setOnMenuItemClickListener(toolbarMenuListener);

        int lpe_evbtzrLcyk_vjnEnelmgNnpclzpkcxqnwPftzhomofa = ViewIds.lpe_evbtzrLcyk_vjnEnelmgNnpclzpkcxqnwPftzhomofa;
        notificationBanner = linearLayout.findViewById(lpe_evbtzrLcyk_vjnEnelmgNnpclzpkcxqnwPftzhomofa);

        int lpe_evbtzrLcyk_dgiNoxsgkpzpcuefIwuq = ViewIds.lpe_evbtzrLcyk_dgiNoxsgkpzpcuefIwuq;
        MaterialTextView notificationText = (MaterialTextView) linearLayout.findViewById(lpe_evbtzrLcyk_dgiNoxsgkpzpcuefIwuq);
        int lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33 = StringIds.lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33;
        notificationText.setText(getLocalizedString(lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33));

        int lpe_evbtzrLcyk_lccEnelmgNnpclzpkcxqnw = ViewIds.lpe_evbtzrLcyk_lccEnelmgNnpclzpkcxqnw;
        MaterialButton settingsButton = (MaterialButton) linearLayout.findViewById(lpe_evbtzrLcyk_lccEnelmgNnpclzpkcxqnw);
        int lm_pibnkfreit_rxjqneNyukshyuzzbxb = StringIds.lm_pibnkfreit_rxjqneNyukshyuzzbxb;
        settingsButton.setText(getLocalizedString(lm_pibnkfreit_rxjqneNyukshyuzzbxb));
        settingsButton.setOnClickListener(new NotificationPermissionClickListener(this));
        Context ctx = getContext();

        boolean enabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();

        // 8 is View.GONE and 0 is View.VISIBLE, so the banner shows only when notifications are
        // disabled for the app.
        notificationBanner.setVisibility(enabled ? 8 : 0);
        // Runs last because it reaches updateBannerVisibility() and updatePadding(), which read
        // all five banners, the search bar and the list found above.
        refreshSnoozedVisibility();

        // Adds the filter, sort and navigation menus to the activity for as long as this view
        // exists.
        requireActivity().addMenuProvider(new AlarmsMenuProvider(), getViewLifecycleOwner());

        return linearLayout;
    }

    @Override
    public final void onDestroy()
    {
        TypeMigrator.logToCrashlytics(getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmwLjugOjDkjgbxn));
        super.onDestroy();
        if (adapter != null) {
            // Once onDestroy() has run, later loader callbacks find no adapter.
            adapter = null;
        }
    }

    @Override
    public final void onPause()
    {
        TypeMigrator.logToCrashlytics(getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmwLjugOjPglfo));
        super.onPause();

        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, and the catch absorbs that.
            getActivity().unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (layoutManager != null) {
            // Saved so that the next onLoadFinished() can scroll back to this row.
            savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
        }
    }

    @Override
    public final void onResume()
    {
        TypeMigrator.logToCrashlytics(getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmwLjugOjRkjhwn));
        super.onResume();
        // Padding is recomputed on each resume from the current search bar measurements.
        updatePadding();
        analyticsTracker.logScreenView(getLocalizedString(StringIds.ppLokqft_rylkva_AacrqcLkfs), this);

        // Updates missed alarm times before refreshSnoozedVisibility() queries the same table.
        new AlarmDao(getActivity().getApplicationContext()).updateMissedAlarmsTime();
        refreshSnoozedVisibility();
        showMessage(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, getActivity()) + " PRO");

        if (isResumed()) {
            // The first resume skips reloading because onCreate() already started the initial load.
            if (!isFirstResume) {
                reloadAlarms();
            }
        }
        Context ctx = getContext();
        boolean enabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        notificationBanner.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // The host must implement ToolbarCallbacks, or this cast throws ClassCastException.
        ToolbarCallbacks hostActivity = (ToolbarCallbacks) getActivity();
        hostActivity.onScreenChanged();

        // The activity's own toolbar is hidden on each resume.
        View bottomNav = ((MainActivityBase) getActivity()).toolbar;
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }

        // Cleared before any later resume, so every resume after the first reloads the list.
        isFirstResume = false;
        // TIME_TICK arrives each minute, while TIME_SET and TIMEZONE_CHANGED cover manual clock
        // and time zone changes. onReceive runs on the looper of the handler created in
        // onCreate().
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");

        Context context2 = getActivity();
        BroadcastReceiver timeTickReceiver = this.timeTickReceiver;
        Handler handler = this.handler;
        // Registered on every resume and unregistered in onPause(), so there is exactly one
        // registration while the fragment is resumed.
        context2.registerReceiver(timeTickReceiver, filter, null, handler);
        // Also refreshes the ringing banner on the first resume, when no reload has run yet.
        updateRingingAlarm();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The adapter is created in onCreateView(), which runs before this.
        recyclerView.setAdapter(adapter);
        // Starts with the empty view shown and the toolbar hidden until the first
        // onLoadFinished().
        setContentShown(false);

        if (Build.VERSION.SDK_INT >= 30) {
            InsetsListener listener = new InsetsListener(this);
            // Window insets are handled through InsetsListener on API 30 and above.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, listener);
        }
    }

    @Override
    public final void onLoaderReset(Loader<List<Object>> loader)
    {
        if (adapter != null) {
            // When the loader is reset, its results are dropped from the adapter. After onDestroy() the
            // adapter is null and this does nothing.
            adapter.setItems(null);
        }
    }

    @Override
    public final void onLoadFinished(Loader<List<Object>> loader, List<Object> obj) {
        // Results that arrive while the fragment is not active are dropped.
        if (isActive()) {
            adapter.setItems(obj);
            if (AlarmPreferences.isTurnOffActive(getActivity())) {
                turnOffLayout.setVisibility(View.VISIBLE);
                long turnOffTime = AlarmPreferences.getTurnOffTime(getContext());
                // A stored turn-off time of 0 shows the plain label. Any other value is formatted
                // and shown after the label and ": ".
                if (turnOffTime != 0) {
                    turnOffText.setText(AppUtils.getLocalizedString(StringIds.bjomebz_gtnhOwsAuptmwOoUasef, getContext()) + ": " + DateTimeUtils.formatTime(turnOffTime, getContext()));
                } else {
                    turnOffText.setText(AppUtils.getLocalizedString(StringIds.bjomebz_gtnhOwsAuptmwOo, getContext()));
                }
            } else {
                turnOffLayout.setVisibility(View.GONE);
            }
            updateBannerVisibility();
            emptyView.setVisibility(View.GONE);
            setContentShown(true);
            // Asks for the options menu to be prepared again, so its counts and item visibility
            // match the new data.
            getActivity().invalidateOptionsMenu();

            int type = AlarmPreferences.getAlarmType(getActivity());
            int TYPE_ALL = -2;

            // -2 stands for every type, so no filter banner is shown.
            if (TYPE_ALL == type) {
                typeFilterLayout.setVisibility(View.GONE);
            } else if (AlarmColumns.isValidType(type)) {
                // Names and values are parallel resource arrays: the name at the index whose value
                // equals the type is shown. If no value matches, the banner shows empty text.
                String[] allTypes = AppUtils.getLocalizedStringArray(ResourceAttrIds.bwqwinAnnqiTegrc70900, getActivity());
                int[] typeKeys = getActivity().getResources().getIntArray(ResourceAttrIds.showedAlarmTypesValues120100);
                String selectedTypeName = "";
                for (int i = 0; i < typeKeys.length; i++) {
                    if (typeKeys[i] == type) {
                        selectedTypeName = allTypes[i];
                        break;
                    }
                }
                typeFilterText.setText(selectedTypeName);
                typeFilterLayout.setVisibility(View.VISIBLE);
            } else {
                typeFilterLayout.setVisibility(View.GONE);
            }
            // Called a second time because the type banner may have changed since the first call.
            updateBannerVisibility();
            if (layoutManager != null) {
                // Restores the position saved before this load started, or the one saved at the
                // last pause.
                recyclerView.scrollToPosition(savedScrollPosition);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /** Opens the editor of the tapped row's alarm (see AlarmViewHolder). */
    public static final class AlarmsListClickHandler implements OnAlarmClickListener {
        /**
         * Held so that click handling can reach the fragment.
         */
        public final AlarmsListFragment fragment;

        public AlarmsListClickHandler(AlarmsListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The search view inflates no menu, so no item reaches this. */
    public static final class SearchMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return false;
        }
    }
}
