/*
 * Builds a battery-settings panel with two fixed status rows and a list of shortcuts to
 * device-maker power or autostart screens. The first row shows whether battery saver is on. The
 * second shows whether the app is exempt from battery optimization. The static settingItems table
 * holds candidate intents for many makers. The first constructor call in a process resolves each
 * one against PackageManager and caches the launchable ones, plus a few added by manufacturer, in
 * the static visibleItems list. Each instance then inflates one row per cached item. Tapping a row
 * rebuilds the item's intent and starts it, with a toast on failure.
 */
package com.drabedex.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabedex.view.text.TextViewExtended;
import com.support.android.design.strings.AppStringConstants;


import constants.huawei.HuaweiPackageNames;

import items.SettingItemFactory;

import java.util.ArrayList;

import app.res.ids.DrawableRes;
import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;

import names.coloros.ColorOsComponentNames;

public class BatterySettingsListView extends FrameLayout {
    /**
     * Candidate vendor screens, built once in the static block below. The constructor keeps only
     * those whose intent resolves to an activity on this device.
     */
    public static final SettingItem[] settingItems;

    static {
        // Each item's intent gets its target either by a direct setComponent/setAction call or by
        // being passed to SettingItemFactory.withComponent.
        SettingItem samsungSmAppLocking = new SettingItem(StringIds.cx_batteryWarning_samsung_title, StringIds.cx_batteryWarning_samsung_summary);
        samsungSmAppLocking.intent.setComponent(new ComponentName(
            "com.samsung.android.sm",
            "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity"));

        // withComponent sets the component on the given intent and returns the next item
        SettingItem samsungLoolAppLocking = new SettingItem(StringIds.cx_batteryWarning_samsung_title, StringIds.cx_batteryWarning_samsung_summary);
        // Variable names in these chains do not match their targets. The component passed here is
        // the target of samsungLoolAppLocking, whose intent is the argument. samsungSmBattery gets
        // its own target from the next call.
        SettingItem samsungSmBattery = SettingItemFactory.withComponent(samsungLoolAppLocking.intent, new ComponentName(
            "com.samsung.android.lool",
            "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity"));
        // Left unassigned here and set inside the next call's argument. The same class name is
        // then reused for the sm, sm_cn and lool packages.
        String batteryActivityClassName;
        SettingItem samsungSmCnBattery = SettingItemFactory.withComponent(samsungSmBattery.intent, new ComponentName(
            "com.samsung.android.sm",
            batteryActivityClassName = AppStringConstants.batteryActivityClassName));
        SettingItem samsungLoolBattery = SettingItemFactory.withComponent(samsungSmCnBattery.intent, new ComponentName(
            "com.samsung.android.sm_cn",
            batteryActivityClassName));
        SettingItem samsungMemoryManager = SettingItemFactory.withComponent(samsungLoolBattery.intent, new ComponentName(
            "com.samsung.android.lool",
            batteryActivityClassName));
        // Ends the Samsung chain: the last item gets its target by a direct setComponent instead
        // of another withComponent call.
        samsungMemoryManager.intent.setComponent(new ComponentName(
            "com.samsung.memorymanager",
            "com.samsung.memorymanager.RamActivity"));

        SettingItem samsungPowerManagement = new SettingItem(StringIds.cx_batteryWarning_samsungPowerManagement_title, StringIds.cx_batteryWarning_samsungPowerManagement_summary);
        // The lool BatteryActivity component lands on samsungPowerManagement. samsungBatteryAction
        // is matched by the action set below.
        SettingItem samsungBatteryAction = SettingItemFactory.withComponent(samsungPowerManagement.intent, new ComponentName(
            "com.samsung.android.lool",
            "com.samsung.android.sm.battery.ui.BatteryActivity"));
        samsungBatteryAction.intent.setAction("com.samsung.android.sm.ACTION_BATTERY");

        SettingItem letvAutoboot = new SettingItem(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary);
        // letvAutoboot gets the autoboot manager screen. letvBackgroundApps is given the
        // background-app screen directly below.
        SettingItem letvBackgroundApps = SettingItemFactory.withComponent(letvAutoboot.intent, new ComponentName(
            "com.letv.android.letvsafe",
            "com.letv.android.letvsafe.AutobootManageActivity"));
        letvBackgroundApps.intent.setComponent(new ComponentName(
            "com.letv.android.letvsafe",
            "com.letv.android.letvsafe.BackgroundAppManageActivity"));

        // On API 28 (P) and newer, the Huawei app-launch title and summary replace the generic
        // autostart wording. Older releases fall back to the resource ids passed to the
        // constructor.
        SettingItem huaweiAppLaunch = new SettingItem(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary) {
            @Override
            public final String getSummary(Context context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return context.getString(StringIds.cx_batteryWarning_huaweiAppLaunchSummary);
                } else {
                    return super.getSummary(context);
                }
            }

            @Override
            public final String getTitle(Context context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return context.getString(StringIds.cx_batteryWarning_huaweiAppLaunch);
                } else {
                    return super.getTitle(context);
                }
            }
        };
        // Matched only by action, so it resolves on any device with an activity that declares this
        // action.
        huaweiAppLaunch.intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");

        SettingItem huaweiProtectedApps = new SettingItem(StringIds.cx_batteryWarning_close_app_on_screen_lock, StringIds.cx_batteryWarning_close_app_on_screen_lock_summary);
        huaweiProtectedApps.intent.setAction("huawei.intent.action.HSM_PROTECTED_APPS");

        // Overrides createIntent so the target is picked by SDK level each time it is called. API
        // 28 and newer use the power-manager activity, API 24 to 27 use the package's launch
        // intent, and older releases use the protect activity. On API 24 to 27,
        // getLaunchIntentForPackage returns null when the package is absent, and the constructor's
        // scan then skips the item.
        SettingItem huaweiPowerManager = new SettingItem() {
            @Override
            public final Intent createIntent(Context context) {
                int sdk = Build.VERSION.SDK_INT;

                String pkg = HuaweiPackageNames.huaweiPackageName;
                if (sdk >= Build.VERSION_CODES.P) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkg, "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
                    return intent;
                } else if (sdk >= Build.VERSION_CODES.N) {
                    return context.getPackageManager().getLaunchIntentForPackage(pkg);
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkg, "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    return intent;
                }
            }
        };

        SettingItem iqooWhiteList = new SettingItem();
        // Set directly, with no chain.
        iqooWhiteList.intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));

        SettingItem iqooBgStartUp = new SettingItem();
        // This chain follows the same shifted pattern. iqooBgStartUp gets BgStartUpManager,
        // vivoExcessivePower gets the vivo.abe power screen, vivoBgStartUp gets the
        // permission-manager start-up screen, and asusFunction is set below.
        SettingItem vivoExcessivePower = SettingItemFactory.withComponent(iqooBgStartUp.intent, new ComponentName(
            "com.iqoo.secure",
            "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
        SettingItem vivoBgStartUp = SettingItemFactory.withComponent(vivoExcessivePower.intent, new ComponentName(
            "com.vivo.abe",
            "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
        SettingItem asusFunction = SettingItemFactory.withComponent(vivoBgStartUp.intent, new ComponentName(
            "com.vivo.permissionmanager",
            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        asusFunction.intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));
        // asusFunction carries both a component and a mobilemanager data URI naming the AutoStart
        // entry. Resolution and launch use both.
        Uri data = Uri.parse("mobilemanager://function/entry/AutoStart");
        asusFunction.intent.setData(data);

        SettingItem asusAutoStart = new SettingItem();
        // In this chain asusAutoStart gets the Asus autostart screen. colorSafeCenter gets the
        // color.safecenter startup list and colorOsStartupList the coloros startup list.
        // colorOsStartup gets the coloros class from ColorOsComponentNames and oppoSafe the
        // oppo.safe list. oppoPowerUsage is set directly below.
        SettingItem colorSafeCenter = SettingItemFactory.withComponent(asusAutoStart.intent, new ComponentName(
            "com.asus.mobilemanager",
            "com.asus.mobilemanager.autostart.AutoStartActivity"));
        SettingItem colorOsStartupList = SettingItemFactory.withComponent(colorSafeCenter.intent, new ComponentName(
            "com.color.safecenter",
            "com.color.safecenter.permission.startup.StartupAppListActivity"));
        SettingItem colorOsStartup = SettingItemFactory.withComponent(colorOsStartupList.intent, new ComponentName(
            "com.coloros.safecenter",
            "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        SettingItem oppoSafe = SettingItemFactory.withComponent(colorOsStartup.intent, new ComponentName(
            "com.coloros.safecenter",
            ColorOsComponentNames.startupAppListClassName));
        SettingItem oppoPowerUsage = SettingItemFactory.withComponent(oppoSafe.intent, new ComponentName(
            "com.oppo.safe",
            "com.oppo.safe.permission.startup.StartupAppListActivity"));
        oppoPowerUsage.intent.setComponent(new ComponentName(
            "com.coloros.oppoguardelf",
            "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));

        SettingItem miuiAutoStart = new SettingItem(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary);
        // Matched only by action, like the Huawei action-based items.
        miuiAutoStart.intent.setAction("miui.intent.action.OP_AUTO_START");

        // Builds a new intent on every call because the extras depend on the context: this app's
        // package name and the label the user sees for it.
        SettingItem miuiBackgroundSettings = new SettingItem(StringIds.cx_batteryWarning_xiaomi_backgroundSettings, StringIds.cx_batteryWarning_xiaomi_backgroundSettingsSummary) {
            @Override
            public final Intent createIntent(Context context) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
                return intent;
            }
        };

        // An implicit intent by action and default category, with this app's package name in an
        // extra. It is built per call for the same reason as the MIUI item above.
        SettingItem meizuAppSecurity = new SettingItem() {
            @Override
            public final Intent createIntent(Context context) {
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", context.getPackageName());
                return intent;
            }
        };

        SettingItem meizuPowerPermission = new SettingItem();
        meizuPowerPermission.intent.setComponent(new ComponentName(
            "com.meizu.safe",
            "com.meizu.safe.powerui.PowerAppPermissionActivity"));

        SettingItem lenovoPureBackground = new SettingItem();
        // lenovoPureBackground gets the pure-background screen. lenovoHighPower is given the
        // high-power applications screen directly below.
        SettingItem lenovoHighPower = SettingItemFactory.withComponent(lenovoPureBackground.intent, new ComponentName(
            "com.lenovo.security",
            "com.lenovo.security.purebackground.PureBackgroundActivity"));
        lenovoHighPower.intent.setComponent(new ComponentName(
            "com.lenovo.powersetting",
            "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity"));

        SettingItem zteAutoRun = new SettingItem(StringIds.cx_batteryWarning_xiaomi_autostart, StringIds.cx_batteryWarning_xiaomi_autostart_summary);
        // In this chain zteAutoRun gets the autorun manager and zteClearApp the clear-app
        // settings. gioneeManager gets the Gionee main activity, yulongSecurity the Yulong tab
        // screen and htcPitroad the HTC landing page. oneplusChainLaunch is set directly after.
        SettingItem zteClearApp = SettingItemFactory.withComponent(zteAutoRun.intent, new ComponentName(
            "com.zte.heartyservice",
            "com.zte.heartyservice.autorun.AppAutoRunManager"));
        SettingItem gioneeManager = SettingItemFactory.withComponent(zteClearApp.intent, new ComponentName(
            "com.zte.heartyservice",
            "com.zte.heartyservice.setting.ClearAppSettingsActivity"));
        SettingItem yulongSecurity = SettingItemFactory.withComponent(gioneeManager.intent, new ComponentName(
            "com.gionee.softmanage", "com.gionee.softmanager.MainActivity"));
        SettingItem htcPitroad = SettingItemFactory.withComponent(yulongSecurity.intent, new ComponentName(
            "com.yulong.android.security",
            "com.yulong.android.seccenter.tabbarmain"));
        SettingItem oneplusChainLaunch = SettingItemFactory.withComponent(htcPitroad.intent, new ComponentName(
            "com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"));
        oneplusChainLaunch.intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));

        // Array order becomes row order, after the optional app-details row. The array holds every
        // item built above, including those whose targets were set through a chain.
        settingItems = new SettingItem[]{
            samsungSmAppLocking, samsungLoolAppLocking, samsungSmBattery, samsungSmCnBattery, samsungLoolBattery,
            samsungMemoryManager, samsungPowerManagement, samsungBatteryAction, letvAutoboot, letvBackgroundApps,
            huaweiAppLaunch, huaweiProtectedApps, huaweiPowerManager, iqooWhiteList, iqooBgStartUp,
            vivoExcessivePower, vivoBgStartUp, asusFunction, asusAutoStart, colorSafeCenter, colorOsStartupList,
            colorOsStartup, oppoSafe, oppoPowerUsage, miuiAutoStart, miuiBackgroundSettings, meizuAppSecurity,
            meizuPowerPermission, lenovoPureBackground, lenovoHighPower, zteAutoRun, zteClearApp, gioneeManager,
            yulongSecurity, htcPitroad, oneplusChainLaunch
        };
    }

    /**
     * Shared by all instances. It is filled only by a constructor that finds it null, so the
     * PackageManager scan runs once per process. Apps installed after that scan do not show up
     * until the process restarts.
     */
    public static ArrayList<SettingItem> visibleItems;
    public final ViewHolder holder;

    public BatterySettingsListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this FrameLayout lets the findViewById calls below find
        // its views.
        inflater.inflate(LayoutIds.drabedex_battery_settings_list, this);

        // Must be assigned before updateSaverState and updateOptimizationState run, because both
        // return at once while holder is null.
        holder = new ViewHolder();

        RelativeLayout saver = (RelativeLayout) findViewById(ViewIds.battery_waring_saver);
        holder.saverIcon = findViewById(ViewIds.battery_waring_saver_icon);
        holder.saverMessage = (TextViewExtended) findViewById(ViewIds.battery_waring_saver_message);
        LinearLayout saverSettings = (LinearLayout) findViewById(ViewIds.battery_waring_saver_settings);

        RelativeLayout notOptimized = (RelativeLayout) findViewById(ViewIds.battery_waring_not_optimized);
        holder.notOptimizedIcon = findViewById(ViewIds.battery_waring_not_optimized_icon);
        holder.notOptimizedMessage = (TextViewExtended) findViewById(ViewIds.battery_waring_not_optimized_message);
        LinearLayout notOptimizedSettings = (LinearLayout) findViewById(ViewIds.battery_waring_not_optimized_settings);

        holder.additionalSettings = (LinearLayout) findViewById(ViewIds.cxBatteryWarning_additionalSettings);

        View saverDivider = findViewById(ViewIds.battery_waring_saver_divider);

        saver.setVisibility(VISIBLE);
        saverDivider.setVisibility(VISIBLE);
        // Sets the saver row's initial message and icon from the current power-save mode.
        updateSaverState();
        saverSettings.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A device with no battery-saver screen throws when the intent starts. The catch
                // turns that into a failure toast instead of a crash.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);

                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), context.getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        notOptimized.setVisibility(VISIBLE);
        // Sets the optimization row's initial message and icon. The click listener below picks
        // between a direct request, the exemption list and an explanatory dialog.
        updateOptimizationState();
        notOptimizedSettings.setOnClickListener(new BatteryOptimizationClickListener(this));

        // Runs only for the first instance in the process; later instances reuse the cached list.
        if (visibleItems == null) {
            PackageManager manager = context.getPackageManager();

            visibleItems = new ArrayList<>();

            // The app-details entry goes first and is not resolve-checked. It is added on OPPO or
            // realme devices (by manufacturer or brand) and on every device running API 28 or
            // newer.
            if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER) ||
                "OPPO".equalsIgnoreCase(Build.BRAND) ||
                "realme".equalsIgnoreCase(Build.MANUFACTURER) ||
                "realme".equalsIgnoreCase(Build.BRAND) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ) {
                SettingItem appDetails = new SettingItem();
                appDetails.intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                appDetails.intent.setData(uri);
                visibleItems.add(appDetails);
            }

            for (SettingItem item : settingItems) {
                // Uses createIntent rather than the intent field, so items that override it are
                // checked with the intent they would actually launch.
                Intent intent = item.createIntent(context);
                // A null intent, such as the Huawei launch intent for a missing package, leaves
                // the item out.
                if (intent != null) {
                    // MATCH_DEFAULT_ONLY limits the match to activities that accept the default
                    // category, which startActivity adds to implicit intents.
                    ResolveInfo resolveInfo = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfo != null) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        // Keeps the item only when the resolved activity needs no permission,
                        // since starting a permission-guarded activity without that permission
                        // throws. A result without activityInfo is also kept.
                        if (activityInfo == null || TextUtils.isEmpty(activityInfo.permission)) {
                            visibleItems.add(item);
                        }
                    }
                }
            }

            // The Nokia, Sony and LG entries are added after the scan without resolving. Each
            // opens the general settings screen with a maker-specific title and summary. Matching
            // ignores case on manufacturer or brand, so "LGE" matches "Lge".
            if ("Nokia".equalsIgnoreCase(Build.MANUFACTURER) ||
                "Nokia".equalsIgnoreCase(Build.BRAND)
            ) {
                SettingItem nokia = new SettingItem(StringIds.cx_batteryWarning_nokia_title, StringIds.cx_batteryWarning_nokia_summary);
                nokia.intent.setAction(Settings.ACTION_SETTINGS);
                visibleItems.add(nokia);
            }

            if ("Sony".equalsIgnoreCase(Build.MANUFACTURER) ||
                "Sony".equalsIgnoreCase(Build.BRAND)
            ) {
                SettingItem sony = new SettingItem(StringIds.cx_batteryWarning_sony_title, StringIds.cx_batteryWarning_sony_summary);
                sony.intent.setAction(Settings.ACTION_SETTINGS);
                visibleItems.add(sony);
            }

            if ("Lge".equalsIgnoreCase(Build.MANUFACTURER) ||
                "Lge".equalsIgnoreCase(Build.BRAND)
            ) {
                SettingItem lge = new SettingItem(StringIds.cx_batteryWarning_lge_title, StringIds.cx_batteryWarning_lge_summary);
                lge.intent.setAction(Settings.ACTION_SETTINGS);
                visibleItems.add(lge);
            }
        }

        if (visibleItems != null) {
            for (SettingItem item : visibleItems) {
                // Every row is preceded by a divider, so the first row also has one above it.
                // Inflating with a null parent drops the root layout attributes of these files,
                // and addView applies the container's default layout params instead.
                View div = inflater.inflate(LayoutIds.drabedex_battery_settings_list_item_divider, null);
                holder.additionalSettings.addView(div);
                View view = inflater.inflate(LayoutIds.drabedex_battery_settings_list_item, null);
                ViewGroup actionIcon = (ViewGroup) view.findViewById(ViewIds.cxBatteryWarning_additional_actionIcon);
                ViewGroup lay = (ViewGroup) view.findViewById(ViewIds.cxBatteryWarning_additional_lay);
                View stateIcon = view.findViewById(ViewIds.cxBatteryWarning_additional_stateIcon);
                TextView title = (TextView) view.findViewById(ViewIds.cxBatteryWarning_additional_title);
                TextView desc = (TextView) view.findViewById(ViewIds.cxBatteryWarning_additional_description);

                // getTitle returns null when titleRes is -1, which leaves the title text empty.
                title.setText(item.getTitle(context));

                String summary = item.getSummary(context);
                // A null or empty summary hides the description line instead of leaving a blank
                // gap.
                if (!TextUtils.isEmpty(summary)) {
                    desc.setVisibility(VISIBLE);
                    desc.setText(summary);
                } else {
                    desc.setVisibility(GONE);
                }

                // item is a new variable in each loop pass, so each listener launches its own
                // row's item.
                actionIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            // The intent is rebuilt at tap time. Any failure to start it, such as
                            // a target that has since been removed, ends in the failure toast.
                            context.startActivity(item.createIntent(context));
                        } catch (Exception e) {
                            Toast.makeText(getContext(), context.getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other uses of the same icon resource.
                Drawable helpIcon = context.getResources().getDrawable(DrawableRes.ic_help_black_24dp).mutate();
                helpIcon.setTint(-23296);
                stateIcon.setBackground(helpIcon);

                holder.additionalSettings.addView(view);
            }
        }
    }

    /**
     * Opens the system list of battery-optimization exemptions. BatteryOptimizationClickListener
     * calls it when the app is already exempt, and OptimizationDialogDismissListener calls it
     * after its dialog closes.
     */
    public static void openBatteryOptimizationSettings(BatterySettingsListView view) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // The failure toast is shown only when the view still has a context.
            if (view.getContext() != null) {
                Toast.makeText(view.getContext(), view.getContext().getString(StringIds.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setOnClickSettingsListener(SettingsClickListener listener) {
    }

    /**
     * Optimization counts as on for the app when PowerManager reports it is not ignoring
     * optimizations. In that case the row shows the "on" message and a tinted warning icon. An
     * exempt app gets the "off" message and the done icon.
     */
    public final void updateOptimizationState() {
        if (holder == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            holder.notOptimizedMessage.setText(getContext().getString(StringIds.cx_batteryWarning_optimization_for_app_on));
            // Mutated before tinting so the shared drawable resource is not recolored elsewhere.
            Drawable bg = getContext().getDrawable(DrawableRes.ic_warning_black_24dp).mutate();
            bg.setTint(-1754827);
            holder.notOptimizedIcon.setBackground(bg);
        } else {
            holder.notOptimizedMessage.setText(getContext().getString(StringIds.cx_batteryWarning_optimization_for_app_off));
            Drawable bg = getContext().getDrawable(DrawableRes.ic_done_black_24dp).mutate();
            bg.setTint(-12345273);
            holder.notOptimizedIcon.setBackground(bg);
        }
    }

    /**
     * Same pattern as updateOptimizationState. Active power-save mode shows the warning icon and
     * "on" message; otherwise the done icon and "off" message appear.
     */
    public final void updateSaverState() {
        if (holder == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            holder.saverMessage.setText(getContext().getString(StringIds.cx_batteryWarning_saver_on));
            Drawable bg = getContext().getDrawable(DrawableRes.ic_warning_black_24dp).mutate();
            bg.setTint(-1754827);
            holder.saverIcon.setBackground(bg);
        } else {
            holder.saverMessage.setText(getContext().getString(StringIds.cx_batteryWarning_saver_off));
            Drawable bg = getContext().getDrawable(DrawableRes.ic_done_black_24dp).mutate();
            bg.setTint(-12345273);
            holder.saverIcon.setBackground(bg);
        }
    }

    /**
     * Holds two string resource ids and one Intent created with the item. The static block sets
     * that intent's component, action or data afterwards. A resource id of -1 means no text, and
     * the getters then return null.
     */
    public static class SettingItem {
        public final int titleRes;
        public final int summaryRes;
        public final Intent intent;

        public SettingItem(int titleRes, int summaryRes) {
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            intent = new Intent();
        }

        /**
         * Items built without ids fall back to the generic device-specific title and summary.
         */
        public SettingItem() {
            this.titleRes = StringIds.cx_batteryWarning_deviceSpecificBatterySettings;
            this.summaryRes = StringIds.cx_batteryWarning_deviceSpecificBatterySettingsSummary;
            intent = new Intent();
        }

        /**
         * Returns the same mutable intent on every call. Subclasses override this when the intent
         * depends on the context or the SDK level.
         */
        public Intent createIntent(Context context) {
            return intent;
        }

        public String getTitle(Context context) {
            if (titleRes != -1) {
                return context.getString(titleRes);
            }
            return null;
        }

        public String getSummary(Context context) {
            if (summaryRes != -1) {
                return context.getString(summaryRes);
            }
            return null;
        }
    }

    public interface SettingsClickListener {
    }

    /**
     * Holds the views that the update methods rewrite and that the constructor fills rows into.
     * All fields are assigned in the constructor right after inflation.
     */
    public final class ViewHolder {
        public View saverIcon;
        public TextViewExtended saverMessage;
        public View notOptimizedIcon;
        public TextViewExtended notOptimizedMessage;
        public LinearLayout additionalSettings;
    }
}
