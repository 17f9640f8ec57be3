/*
 * Handles taps on an alarm row's menu button. If the alarm is inside its snooze window, the tap
 * broadcasts a dismiss action with the alarm's row id to the application's action receiver class,
 * then reloads the list fragment 250 ms later. Otherwise it builds a popup menu with localized
 * titles and hides items that do not apply. Each chosen item goes to one of the static helpers:
 * confirm dismiss, copy, done reminder, reminder date or test. AlarmsAdapter creates one listener
 * per bound row and shares its activity and RateCondition helper with it.
 */
package app.alarmlist;

import com.drabedex.alarmclock.pro.Placeholder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.alarmclock.pro.AlarmClockProApplication;
import com.drabedex.android.app.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import alarm.settings.PrefFlags;
import callbacks.AlarmsListCallbacks;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.dialogs.AlarmCalendarDialog;
import app.dialogs.AlarmConfirmDialog;
import app.log.AppLog;
import android.view.MenuInflater;
import app.rate.RateCondition;
import app.res.ids.MenuIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import alarmtype.AlarmTypeMapper;
import app.alarm.navigation.AlarmActivityComponent;
import app.update.ExpirationChecker;
import app.utils.AppUtils;

/**
 * One instance per bound row. It holds the adapter, the alarm shown in that row and the row's
 * holder, whose menu button anchors the popup.
 */
public final class AlarmButtonListener implements View.OnClickListener {
    public final AlarmsAdapter adapter;
    public final BaseAlarm alarm;
    public final AlarmViewHolder holder;

    public AlarmButtonListener(AlarmsAdapter adapter, BaseAlarm alarm, AlarmViewHolder holder) {
        this.adapter = adapter;
        this.alarm = alarm;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // The adapter's activity is the context for the snooze check, the broadcast, the menu and
        // the localized titles.
        Context context = adapter.activity;


        // AlarmsAdapter makes the same isInSnoozeWindow test when it binds the row to choose the
        // button's icon, so the tap's behaviour matches what the row shows.
        if (alarm.isInSnoozeWindow(context, false)) {
            Placeholder placeholder = AlarmClockApplication.instance.services.alarmConfig;
            // This is an explicit intent to the receiver class named by the application's services
            // object. It carries the dismiss action and the alarm's row id under the
            // KEYWORD_AlarmId key.
            Intent receiver = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);

            placeholder.getClass();
            receiver.setAction("com.drabedex.alarmclock.pro.DISMISS_ALARM");

            receiver.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
            context.sendBroadcast(receiver);

            // The reload is posted 250 ms later instead of running at once. sendBroadcast is
            // asynchronous, so an immediate reload could read the alarms before the receiver has
            // handled the broadcast.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = AlarmButtonListener.this.adapter.activity;
                    // The lookup tries the fragment container first, then the content root. Only
                    // an AlarmsListFragment is reloaded; any other fragment, or none, is left
                    // alone.
                    Fragment f = activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
                    if (f == null) {
                        f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
                    }
                    if (f instanceof AlarmsListFragment) {
                        ((AlarmsListFragment) f).reloadAlarms();
                    }
                }
            };
            handler.postDelayed(runnable, 250);
        } else {
            // The popup is anchored to the row's menu button and aligned to its start edge.
            PopupMenu menu = new PopupMenu(context, holder.menuButton, Gravity.START);

            MenuInflater inflater = menu.getMenuInflater();

            int menuId = MenuIds.lpe_evbtz_iixv;

            // Items are addressed by position 0 to 4 below, so these indexes must stay in step
            // with the item order of the inflated menu resource.
            MenuBuilder menu2 = (MenuBuilder) menu.getMenu();

            inflater.inflate(menuId, menu2);

            // Titles are replaced with AppUtils.getLocalizedString values instead of keeping the
            // titles from the resource.
            menu2.getItem(0)
                    .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_jvyoctAlebn, context));
            menu2.getItem(1)
                    .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ifciAacrq, context));
            menu2.getItem(2)
                    .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzNtztAvbtz, context));

            // Uses the same removeElapsedAlarmTimes test that shows the row's arrow.
            if (alarm.removeElapsedAlarmTimes(context)) {
                // Item 3 takes one of two titles, chosen by removeElapsedAlarmTimes returning true
                // or false.
                menu2.getItem(3)
                        .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzUcukmzAnnqi, context));

            } else {
                menu2.getItem(3)
                        .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzAacrq, context));
            }
            menu2.getItem(4)
                    .setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_iyrmtAnavwCnbbg, context));

            // Items 2 and 3 are hidden for non-repeating alarms and for alarms with flag 4. Items
            // 0, 1 and 4 stay visible in every case.
            if (!alarm.isRepeating() || alarm.flags.hasFlag(4)) {
                menu2.getItem(2)
                        .setVisible(false);
                menu2.getItem(3)
                        .setVisible(false);
            }

            // Clicks are matched by item id, not by position. An unmatched id returns false, so
            // the popup's default handling goes on.
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {

                    final AlarmsAdapter adapter = AlarmButtonListener.this.adapter;
                    final BaseAlarm a = AlarmButtonListener.this.alarm;

                    if (item.getItemId() == ViewIds.vtpu_kmcelMixvMowj_divfvrAhuxd) {
                        AlarmButtonListener.dismissAlarm(a, adapter);
                        return true;
                    }

                    if (item.getItemId() == ViewIds.vtpu_kmcelMixvMowj_cszzAyzng) {

                        // Copying needs the adapter's activity and its RateCondition, which may
                        // hold the copy back.
                        AlarmButtonListener.copyAlarm(a, adapter.activity, adapter.helper);

                        return true;
                    }

                    if (item.getItemId() == ViewIds.vtpu_kmcelMixvMowj_sosqNrwpArrew) {
                        AlarmButtonListener.doneReminder(a, adapter);
                        return true;
                    } else if (item.getItemId() == ViewIds.vtpu_kmcelMixvMowj_sosqAyzng) {
                        AlarmButtonListener.setReminderDate(a, adapter.activity);
                        return true;
                    } else if (item.getItemId() == ViewIds.vtpu_kmcelMixvMowj_clodmAkwls) {
                        AlarmButtonListener.testAlarm(a, adapter.activity);
                        return true;
                    }

                    return false;
                }
            });
            menu.show();

        }
    }

    /**
     * Reloads the alarm from storage, so the service gets the stored state rather than the list
     * copy. It goes to the ringing service, which rings it at once in test mode (the editor's test
     * does the same). A load failure is only printed.
     */
    private static void testAlarm(BaseAlarm alarm, Context context) {
        long alarmId = alarm.rowId;
        // Logging happens only when AppLog reports the context ready; the test runs either way.
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("Test alarm from list");
        }

        try {
            BaseAlarm testedAlarm = AlarmFactory.getAlarmById(alarmId, context, false);
            Intent intent = new Intent(context, AlarmClockApplication.instance.services.alarmAlertServiceClass);
            intent.putExtra("KEY_AlarmRawData", testedAlarm);
            intent.putExtra("INTENT_IsInTestMode", true);
            context.startService(intent);
        } catch (AlarmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens AlarmCalendarDialog with a one-entry bundle holding the alarm's row id under
     * KEY_AlarmId, and shows it with fragment tag m.
     */
    private static void setReminderDate(BaseAlarm alarm, FragmentActivity activity) {
        long alarmId = alarm.rowId;
        AlarmCalendarDialog dialog = new AlarmCalendarDialog();
        Bundle bundle = new Bundle(1);
        bundle.putLong("KEY_AlarmId", alarmId);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "m");
    }

    /**
     * Advances the alarm time, then refreshes the list and activity and reschedules. The activity
     * must be an AlarmsListCallbacks, or the cast throws.
     */
    private static void doneReminder(BaseAlarm alarm, AlarmsAdapter adapter) {
        alarm.addAlarmTime(adapter.activity);
        // notifyDataSetChanged redraws rows from the in-memory alarm just advanced.
        // refreshAlarmsList then asks the activity to rebuild the list, and scheduling runs after
        // the time change.
        adapter.notifyDataSetChanged();
        ((AlarmsListCallbacks) adapter.activity).refreshAlarmsList();
        AlarmScheduler.scheduleNextAlert(adapter.activity);
        // Makes the activity rebuild its options menu after the change.
        adapter.activity.invalidateOptionsMenu();
    }

    /**
     * Opens the alarm editor for a copy of the alarm. Nothing happens when checkExpiration returns
     * true or when the helper's tryShow returns false. Otherwise it logs an analytics event,
     * resets three PrefFlags and switches the activity's fragment to the editor for this alarm
     * type.
     */
    private static void copyAlarm(BaseAlarm alarm, BaseActivity adapter, RateCondition helper) {
        long alarmId = alarm.rowId;
        int type = alarm.type;

        if (ExpirationChecker.checkExpiration(adapter.getSupportFragmentManager(), adapter)) {
        } else {

            if (helper.tryShow(adapter)) {

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter);

                String deeplinkUrl = AppUtils.getLocalizedString(StringIds.ppLokqft_drytk_CxeaApkso, adapter);

                // The event name is the localized string with spaces turned into underscores and
                // lowercased, with cx_ added unless the original already starts with cx_. For
                // example, "Copy Alarm" becomes cx_copy_alarm and "cx_Copy" becomes cx_copy.
                // Because the prefix test runs before lowercasing, "CX_Copy" becomes cx_cx_copy.
                String prefix = "cx_";
                String eventName;
                if (!deeplinkUrl.startsWith(prefix)) {
                    eventName = prefix + deeplinkUrl.replace(" ", "_").toLowerCase();
                } else {
                    eventName = deeplinkUrl.replace(" ", "_").toLowerCase();
                }
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent(eventName, bundle);

                // All three flags of the shared PrefFlags instance are cleared before the editor
                // opens.
                PrefFlags flags = PrefFlags.getInstance();
                flags.flagOne = false;
                flags.flagTwo = false;
                flags.flagThree = false;

                // The row id, the type and a copy flag go to the editor fragment.
                // AlarmTypeMapper.mapType turns the type into the index given to changeIndex. The
                // activity's presenter must be an AlarmActivityComponent, or the cast throws.
                Bundle result = new Bundle(3);
                result.putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", alarmId);
                result.putInt("com.drabedex.alarmclock.KEYWORD_AlarmType", type);
                result.putBoolean("com.drabedex.alarmclock.KEYWORD_CopyAlarm", true);
                ((AlarmActivityComponent) adapter.presenter).fragmentChanger.changeIndex(AlarmTypeMapper.mapType(type), result);
            }
        }
    }

    /**
     * Dismissing from the menu only opens AlarmConfirmDialog for the row id, with tag n. Unlike
     * the snooze-window tap, it sends no broadcast.
     */
    private static void dismissAlarm(BaseAlarm alarm, AlarmsAdapter adapter) {
        long alarmId = alarm.rowId;
        AlarmConfirmDialog dialog = new AlarmConfirmDialog();
        Bundle bundle = new Bundle(1);
        bundle.putLong("KEY_AlarmId", alarmId);
        dialog.setArguments(bundle);
        dialog.show(adapter.activity.getSupportFragmentManager(), "n");
    }
}
