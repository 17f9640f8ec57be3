/*
 * Runs the full-screen ringing screen for one alarm. onCreate reads the alarm from the launch
 * intent, builds the snooze and dismiss controls, and registers call-state listening plus in-app
 * dismiss and snooze broadcast receivers. onResume uses the alarm's flags and retry count to
 * decide whether snoozing is offered, then starts updateTimeTask, which ticks once a second
 * against a ring window of alarm.snoozeTime plus snoozeDurationMs and, when that window runs out,
 * queues autoSnoozeTask or autoDismissTask depending on canSnooze. Snooze and dismiss actions from
 * clicks, hardware keys, the two broadcasts, an incoming call and the auto tasks end in finish(),
 * which, like onDestroy, calls releaseTelephony; onPause and onResume switch the optional shake
 * detector's sensor listener off and on.
 */
package com.drabedex.alarmclock.calberel;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.drabedex.alarmclock.pro.Placeholder;
import com.drabedex.preference.time.Timer;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.appupdate.d_2;

import actions.AlarmActionRunner;

import java.util.Calendar;


import app.calberel.ui.AlarmDismissController;
import app.calberel.ui.ShowWhenLockedSetter;
import app.calberel.ui.SnoozeButtonClickListener;
import app.calberel.ui.SnoozeLabelUpdater;
import app.calberel.ui.TurnScreenOnSetter;

import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

import app.alarm.ui.DigitalClockView;
import app.alarm.sensor.ShakeDetector;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.NotificationSettings;
import app.alarm.prefs.TvDetector;
import app.alarm.text.DisablerType;
import app.log.AppLog;
import app.log2.Logger2;
import app.util.ValueSource;
import app.utils.AppUtils;
import app.shadow.ShadowUtils;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.alarm4.AutoSnoozeScheduler;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import time.Duration;

/**
 * Declared abstract, so the running screen is always an instance of a subclass; the public fields
 * below are set in onCreate and onResume and shared by the listeners, receivers and handler tasks.
 */
public abstract class CalbeRel extends AppCompatActivity {
    public static final int INITIAL_STATE;
    /**
     * Loaded from the launch intent in onCreate; if reading the extras or building it throws,
     * noAlarm is set instead.
     */
    public BaseAlarm            alarm;
    /**
     * Read from the INTENT_IsInTestMode extra and copied to the controller. In test mode the
     * snooze broadcast shows no toast, autoSnoozeTask skips the snooze call, and
     * onPhoneCallStarted skips running the alarm's actions and scheduling the next alert.
     */
    public boolean              isTestMode           = false;
    public String               alarmTimeString;
    public TextView             snoozeLabel;
    public LinearLayout         snoozeLayout;
    public TextView             snoozeCountText;
    public TextView             alarmTimeText;
    public TextView             alarmDayText;
    public TextView             dismissButton;
    public LinearLayout         rowContainer;
    public TextView             countdownText;
    public TextView             alarmNameText;
    public TextView             alarmInfoText;
    public TextView             hintText;
    public AlarmDismissController alarmController;
    public Handler              handler;
    /**
     * canSnooze starts true in onCreate and is cleared in onResume when there is no alarm, the
     * alarm lacks flag 2 or its retryCount is not positive; it picks auto-snooze versus
     * auto-dismiss in updateTimeTask and gates the hint counter. dismissOnly is set in onResume
     * when flag 32768 is present and snoozing is unavailable.
     */
    public boolean canSnooze, dismissOnly = false;
    /**
     * True when onCreate received a saved-state bundle, meaning the activity was recreated rather
     * than freshly launched.
     */
    public boolean wasRestored = false;
    public Timer                snoozeTimer;
    /**
     * When true, onCreate shows a fallback screen and returns before button sizing, receiver
     * registration and shake detection are set up, and onResume and dispatchKeyEvent take their
     * no-alarm branches.
     */
    public boolean noAlarm = false;
    /**
     * Filled in onCreate with twelve preset snooze buttons, each tagged with its duration in
     * milliseconds.
     */
    public TextView[]           snoozeOptionViews;
    public LinearLayout         bottomLayout;
    public ShakeDetector        shakeDetector;
    public MaterialButton customSnoozeButton;
    public TelephonyManager telephonyManager;
    /**
     * Created only on Build.VERSION_CODES.S and up when READ_PHONE_STATE is granted, so it stays
     * null otherwise; releaseTelephony checks for that before unregistering.
     */
    public CallStateCallback telephonyCallback;
    public Placeholder appSettings;
    /**
     * Volatile because the broadcast receivers and handler tasks read it. Every snooze or dismiss
     * path sets it before removing handler callbacks, so an auto task or tick that is already
     * queued sees it and does not snooze or dismiss a second time.
     */
    public volatile boolean finishing = false;
    public boolean wearableConnected = false;
    /**
     * Length of the ring window in milliseconds: 60000 until onCreate replaces it with
     * alarm.alarmLength. The time left is alarm.snoozeTime + snoozeDurationMs - now, so with a
     * 300000 ms window, 290000 ms after snoozeTime there are 10000 ms left.
     */
    public int         snoozeDurationMs  = 1000 * 60;
    /**
     * Long press on the snooze area, installed in onResume. It extends the ring window when it is
     * nearly over and swaps the snooze button for bottomLayout.
     */
    public final View.OnLongClickListener longClickExtendListener     = new View.OnLongClickListener() {
        public final boolean onLongClick(View view) {
            // Extends only when fewer than 10 s remain: with 4000 ms left, snoozeDurationMs grows
            // by 10000 and the next tick of updateTimeTask reads 14000 ms. The change affects only
            // this screen's countdown, not what AutoSnoozeScheduler scheduled.
            if ((alarm.snoozeTime + snoozeDurationMs - System.currentTimeMillis()) < 10000) {
                snoozeDurationMs += 10000;
            }

            // Hides the hint, countdown and snooze-count views and shows bottomLayout in place of
            // the snooze layout, so the screen moves to the timer and preset snooze choices.
            CalbeRel.this.hintText.setVisibility(8);
            CalbeRel.this.hideCountdownViews();
            CalbeRel.this.bottomLayout.setVisibility(0);
            CalbeRel.this.snoozeLayout.setVisibility(8);
            // Returning true consumes the long press so the snooze click listener on the same view
            // does not also fire.
            return true;
        }
    };

    /**
     * Installed on the dismiss button only when key_glob_longClickToDismiss is on: a short click
     * shows a toast, and the real dismiss is left to dismissLongClickListener.
     */
    public final View.OnClickListener customDismissClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            ShadowUtils.showToastMessage(CalbeRel.this, AppUtils.getLocalizedString(StringIds.cxvli_mqafCfotxTxDksqstu, CalbeRel.this));
        }
    };
    public BroadcastReceiver     dismissReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Marks the screen as finishing and drops all three handler tasks before finishing, so
            // no pending tick or auto action runs afterwards; this receiver calls no controller
            // method itself.
            finishing = true;

            handler.removeCallbacks(updateTimeTask);
            handler.removeCallbacks(autoSnoozeTask);
            handler.removeCallbacks(autoDismissTask);

            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("cx_cac_CalbeRel: received dismiss broadcast.");
            }
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Received dismiss broadcast.");
            CalbeRel.this.finish();
        }
    };
    public BroadcastReceiver     snoozeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Same teardown as dismissReceiver; before finishing it may also show how long the
            // alarm was snoozed for.
            finishing = true;

            handler.removeCallbacks(updateTimeTask);
            handler.removeCallbacks(autoDismissTask);
            handler.removeCallbacks(autoSnoozeTask);

            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("cx_cac_CalbeRel: received snooze broadcast");
            }
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Received snooze broadcast");

            // The toast is shown only when the sender supplied INTENT_SetSnoozeTime and the screen
            // is not in test mode.
            if (intent.hasExtra("INTENT_SetSnoozeTime") && !isTestMode) {
                long snoozeTime = intent.getLongExtra("INTENT_SetSnoozeTime", 0L);
                String message = "";
                Duration duration = new Duration(snoozeTime);
                // The message starts with a localized label; hours are appended only when nonzero,
                // and minutes are always appended. If any step throws, the stack trace is printed,
                // no toast is shown, and the log below records whatever part of the message was
                // built.
                try {
                    message = AppUtils.getLocalizedString(StringIds.bcqodoSggTk, context);
                    if (duration.hours != 0) {
                        context.getApplicationContext();
                        message = message + " " + ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatHours(duration.hours, context);
                    }
                    context.getApplicationContext();
                    message = message + " " + ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatMinutes(duration.minutes, context);
                    Toast.makeText(context, message, 1).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (AppLog.isContextReady(context)) {
                    AppLog.logInfo("Showing toast: " + message);
                }
            }
            CalbeRel.this.finish();
        }
    };
    /**
     * Call-state listener for devices below Build.VERSION_CODES.S, registered in onCreate. Any
     * state other than idle, ringing or in a call, ends the alarm through onPhoneCallStarted.
     */
    public PhoneStateListener    phoneStateListener = new PhoneStateListener() {
        public final void onCallStateChanged(int state, String phoneNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                onPhoneCallStarted(CalbeRel.this);
            }
        }
    };

    /**
     * Call-state callback for Build.VERSION_CODES.S and up, registered on the main executor only
     * when READ_PHONE_STATE is granted. Any state value other than 0 hands off to
     * onPhoneCallStarted, the same as phoneStateListener.
     */
    public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        public CallStateCallback() {
        }

        @Override // android.telephony.TelephonyCallback.CallStateListener
        public void onCallStateChanged(int i) {
            if (i != 0) {
                onPhoneCallStarted(CalbeRel.this);
            }
        }
    }

    /**
     * Queued by updateTimeTask 1 s after the ring window ends when snoozing is not offered.
     */
    public final Runnable autoDismissTask = new Runnable() {
        @Override
        public final void run() {
            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("cx_cac_CalbeRel: auto dismiss");
            }
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Auto dismiss.");

            // Dismisses only if no user action, broadcast or call has already started finishing
            // the screen; a null controller also skips the dismiss.
            if (!finishing && !CalbeRel.this.isFinishing()) {
                if (alarmController != null) {
                    alarmController.dismissAlarm(CalbeRel.this, true);
                }
            }
            // finish() runs in every case, so the screen closes even when the dismiss was skipped.
            finish();
        }
    };
    /**
     * Queued by updateTimeTask 1 s after the ring window ends when snoozing is offered; it snoozes
     * under the same finishing guard as autoDismissTask, skips the call in test mode, and always
     * finishes.
     */
    public final Runnable autoSnoozeTask = new Runnable() {
        public final void run() {
            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("cx_cac_CalbeRel: auto snooze");
            }
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Auto snooze.");

            if (!finishing && !CalbeRel.this.isFinishing()) {
                if (!isTestMode) {
                    alarmController.snooze(CalbeRel.this);
                }
            }
            finish();
        }
    };

    /**
     * Countdown tick, first posted by onResume 100 ms after resuming and then reposted by itself
     * every second until the ring window ends.
     */
    public final Runnable updateTimeTask = new Runnable() {
        public final void run() {
            // With no alarm, or once the screen is finishing or destroyed, it only logs and does
            // not repost, which ends the chain.
            if (alarm == null || !CalbeRel.this.isActive()) {
                TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "mUpdateTimeTask: alarm null: " + (alarm == null) + ", hasValidContext: " + CalbeRel.this.isActive());
            } else {
                // Time left in the ring window, for example snoozeTime T, snoozeDurationMs 300000
                // and now T+290000 give 10000 ms.
                Duration remaining = new Duration(alarm.snoozeTime + snoozeDurationMs - System.currentTimeMillis());
                if (canSnooze) {
                    // Pads single-digit seconds: with remaining.minutes 1 and remaining.seconds 7
                    // the text ends "1:07", and with seconds 25 it ends "1:25". Minutes are never
                    // padded.
                    if (remaining.seconds < 10) {
                        ValueSource.setTextIfChanged(countdownText, AppUtils.getLocalizedString(StringIds.cxoeTySpbnvy, CalbeRel.this) + " " + remaining.minutes + ":" + "0" + remaining.seconds);
                    } else {
                        ValueSource.setTextIfChanged(countdownText, AppUtils.getLocalizedString(StringIds.cxoeTySpbnvy, CalbeRel.this) + " " + remaining.minutes + ":" + remaining.seconds);
                    }

                    // The instant a snooze pressed now would ring again: with snoozeLength 600000
                    // and a current time of 07:00:00 this is 07:10:00. Its hour, minute and
                    // second, together with the 24-hour setting, go to d_2.a, and alarmInfoText
                    // shows alarmTimeString, " - " and that result.
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.MILLISECOND, alarm.snoozeLength);

                    String string = d_2.a(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), instance.get(Calendar.SECOND), DateTimeUtils.is24HourFormat(CalbeRel.this), !DateTimeUtils.is24HourFormat(CalbeRel.this));
                    ValueSource.setTextIfChanged(alarmInfoText, alarmTimeString + " - " + string);

                    // Keeps ticking once a second while any seconds, minutes or hours remain. The
                    // chain stops only when all reach zero.
                    if (remaining.seconds > 0 || (remaining.seconds == 0 && (remaining.minutes > 0 || remaining.hours > 0))) {
                        // Once this test fails, the tick is not reposted, so exactly one auto task
                        // is queued per ring window.
                        handler.postDelayed(this, 1000);
                    } else {
                        if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                            AppLog.logInfo("cx_cac_CalbeRel: alarm length ended - wait for snooze broadcast");
                        }
                        // The auto snooze is not queued if the screen is already finishing.
                        if (!finishing && !CalbeRel.this.isFinishing()) {
                            handler.postDelayed(autoSnoozeTask, 1000);
                        }
                    }
                } else {
                    if (remaining.seconds > 0 || (remaining.seconds == 0 && (remaining.minutes > 0 || remaining.hours > 0))) {
                        handler.postDelayed(this, 1000);
                    } else {
                        if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                            AppLog.logInfo("cx_cac_CalbeRel: alarm length ended - wait for dismiss broadcast");
                        }
                        // Unlike the snooze branch, this one also checks isDestroyed before
                        // queuing the auto dismiss.
                        if (!finishing && !CalbeRel.this.isFinishing() && !isDestroyed()) {
                            handler.postDelayed(autoDismissTask, 1000);
                        }
                    }
                }
            }
        }
    };
    /**
     * Tap on the snooze area. The flag is set before callbacks are removed, so a tick running on
     * another path still sees it; autoDismissTask is not removed here.
     */
    public final View.OnClickListener snoozeClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Snooze button clicked: alarm null: " + (alarm == null) + ", hasValidContext: " + CalbeRel.this.isActive());
            finishing = true;

            handler.removeCallbacks(updateTimeTask);
            handler.removeCallbacks(autoSnoozeTask);

            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("Snooze button clicked.");
            }
            if (alarmController != null) {
                alarmController.snooze(CalbeRel.this);
            }
            finish();
        }
    };
    /**
     * Snoozes for the length chosen in snoozeTimer, the days/hours/minutes picker set up in
     * onCreate, rather than the alarm's own snoozeLength.
     */
    public final View.OnClickListener customSnoozeClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            AlarmClockApplication.initialize(CalbeRel.this);

            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Custom snooze time (" + Duration.formatDuration(false, snoozeTimer.getTimeInMillis()) + ") clicked: alarm null: " + (alarm == null) + ", hasValidContext: " + CalbeRel.this.isActive());
            finishing = true;

            handler.removeCallbacks(updateTimeTask);
            handler.removeCallbacks(autoSnoozeTask);
            handler.removeCallbacks(autoDismissTask);
            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("Custom snooze time clicked: " + Duration.formatDuration(false, snoozeTimer.getTimeInMillis()));
            }
            if (alarmController != null) {
                // The timer value is read when the button is clicked, so picker changes made after
                // onCreate are used.
                alarmController.snoozeFor(snoozeTimer.getTimeInMillis(), CalbeRel.this);
            }
            finish();
        }
    };
    /**
     * Plain-click dismiss, used when long-click dismissal is off; it cancels every pending task
     * before dismiss2 so no auto action follows.
     */
    public final View.OnClickListener dismissClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Dismiss button clicked: alarm null: " + (alarm == null) + ", hasValidContext: " + CalbeRel.this.isActive());
            finishing = true;

            handler.removeCallbacks(updateTimeTask);
            handler.removeCallbacks(autoDismissTask);
            handler.removeCallbacks(autoSnoozeTask);

            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("Dismiss button clicked.");
            }
            if (alarmController != null) {
                alarmController.dismiss2(CalbeRel.this);
            }
            finish();
        }
    };
    /**
     * Long-press dismiss, installed only when key_glob_longClickToDismiss is on; it tears down in
     * the same order as the plain-click listener.
     */
    public final View.OnLongClickListener dismissLongClickListener = new View.OnLongClickListener() {
        public final boolean onLongClick(View view) {
            TypeMigrator.logToCrashlyticsIfUnlocked(CalbeRel.this, "Dismiss button long clicked.");
            if (Logger2.isLoggingEnabled(CalbeRel.this)) {
                AppLog.logInfo("Dismiss button long clicked.");
            }
            CalbeRel.this.finishing = true;
            CalbeRel.this.handler.removeCallbacks(CalbeRel.this.updateTimeTask);
            CalbeRel.this.handler.removeCallbacks(CalbeRel.this.autoDismissTask);
            CalbeRel.this.handler.removeCallbacks(CalbeRel.this.autoSnoozeTask);
            if (CalbeRel.this.alarmController != null) {
                CalbeRel.this.alarmController.dismiss2(CalbeRel.this);
            }
            CalbeRel.this.finish();
            // Returning true consumes the long press so customDismissClickListener's toast does
            // not also show.
            return true;
        }
    };

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public final void finish() {
        // Final, so every exit path, including onPhoneCallStarted and the hardware-key branches
        // that set no finishing flag, runs the same cleanup.
        TypeMigrator.logToCrashlyticsIfUnlocked(this, "Finish activity");
        super.finish();
        AppUtils.clearSparseCache();
        // Stops call-state callbacks as soon as the screen starts closing, so a later call cannot
        // reach onPhoneCallStarted on a finishing activity; it also removes updateTimeTask.
        releaseTelephony();
    }

    /**
     * Order matters here: the window setup runs before super.onCreate and setContentView, and on a
     * missing alarm the method returns early after showing a fallback screen.
     */
    public void onCreate(Bundle bundle) {
        // On Build.VERSION_CODES.R and up, the layout is drawn edge to edge with light status-bar
        // icons turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EdgeToEdge.enable(this);
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        }

        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_CalbeRel: onCreate()");
        }

        String localizedString = AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmDstcokalOeCbnpve, this);

        TypeMigrator.logToCrashlyticsIfUnlocked(this, localizedString);


        // The disable call runs before the alarm is read and the schedule call only after it
        // loads, so a launch with missing alarm data only disables.
        AutoSnoozeScheduler.disableAutoSnoozeDismiss(this);
        canSnooze = true;

        wearableConnected = false;

        try {
            Bundle extras = getIntent().getExtras();
            // A launch without extras is handled like any other load failure by the catch below.
            if (extras == null) {
                throw new Exception("Missing alarm data !!!");
            }

            try {
                isTestMode = extras.getBoolean("INTENT_IsInTestMode", false);
            } catch (Exception ignored) {

            }

            alarm = AlarmFactory.getAlarmFromIntent(this, getIntent());
            // Starts the ring window now; updateTimeTask measures the time left from this value.
            alarm.snoozeTime = System.currentTimeMillis();

            AutoSnoozeScheduler.scheduleAutoSnoozeDismiss(alarm, isTestMode, this);
            alarmController = new AlarmDismissController(alarm);
            alarmController.testMode = isTestMode;

            wearableConnected = getIntent().getBooleanExtra("EXTRA_IsWearableConnected", false);
        } catch (Exception e) {
            if (Logger2.isLoggingEnabled(this)) {
                Logger2.getInstance().maxLines = 1500;
                Logger2.getInstance().log("CalbeRel - empty alarm.");
            }
            noAlarm = true;
        }
        setFinishOnTouchOutside(false);
        // When a wearable is connected, the lock-screen and screen-on handling is skipped. The
        // pref lives in device-protected storage, which can be read before the user unlocks.
        if (!wearableConnected && Build.VERSION.SDK_INT >= 27) {
            ShowWhenLockedSetter.showWhenLocked(this);

            if (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_turnScreenOn", true)) {
                TurnScreenOnSetter.turnScreenOn(this);
            }
        }
        // requestWindowFeature runs before super.onCreate and setContentView, since window
        // features must be requested before content is added.
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(1);
            window.addFlags(128);
            window.setFlags(2, 2);
            if (!wearableConnected) {
                // On API 27 and up, flag 524288 is added only in math problem mode and flag
                // 2097152 only for subType 5; below 27 both are added whenever no wearable is
                // connected, the second only while key_glob_turnScreenOn is on.
                if (Build.VERSION.SDK_INT >= 27) {
                    if (alarm != null) {
                        if (alarm.isMathProblemMode()) {
                            getWindow().addFlags(524288);
                        }
                    }
                } else {
                    getWindow().addFlags(524288);
                }
                if (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_turnScreenOn", true)) {
                    if (Build.VERSION.SDK_INT >= 27) {
                        if (alarm != null) {
                            if (alarm.subType == 5) {
                                getWindow().addFlags(2097152);
                            }
                        }
                    } else {
                        getWindow().addFlags(2097152);
                    }
                }
            }
        }
        super.onCreate(bundle);
        // Set only after super.onCreate, so the superclass restores state first.
        wasRestored = bundle != null;

        appSettings = AlarmClockApplication.instance.services.alarmConfig;

        // On every API level except 26, the orientation is locked to sensor landscape for TV or
        // large screens and to sensor portrait otherwise.
        if (Build.VERSION.SDK_INT != 26) {
            if (TvDetector.isTvOrLargeScreen(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE on Build.VERSION_CODES.S and up, no call listener is registered
        // and incoming calls do not end the alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyCallback = new CallStateCallback();
                telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Created on the main thread, so the ticks, the auto tasks and the broadcast receivers
        // registered with it below all run on that thread.
        handler = new Handler();
        setContentView(LayoutIds.lpe_emukihps_rykab_utkofqnsh);

        alarmNameText = (TextView) findViewById(ViewIds.jagrx_uzgMamyrto);
        snoozeLayout = (LinearLayout) findViewById(ViewIds.jagrx_SpbnvyBlgdxcCordbkadn);
        snoozeLabel = (TextView) findViewById(ViewIds.jagrx_uzgSjiuqrBdivor);
        alarmInfoText = (TextView) findViewById(ViewIds.jagrx_uzgSjiuqrWqtp);
        dismissButton = (TextView) findViewById(ViewIds.jagrx_cvaDemszfc);
        alarmTimeText = (TextView) findViewById(ViewIds.jagrx_uzgTegk);
        alarmDayText = (TextView) findViewById(ViewIds.jagrx_uzgAhuxdTiyt);
        rowContainer = (LinearLayout) findViewById(ViewIds.jagrx_Cqaswctve);
        countdownText = (TextView) findViewById(ViewIds.jagrx_uzgTegkTbSwdqzi);
        snoozeCountText = (TextView) findViewById(ViewIds.jagrx_uzgSjiuqrCxjptLogv);
        hintText = (TextView) findViewById(ViewIds.jagrx_uzgSjiuqrIwuq);
        bottomLayout = (LinearLayout) findViewById(ViewIds.jagrx_mclSjiuqr);
        snoozeTimer = (Timer) findViewById(ViewIds.jagrx_wkrvTcsve);

        // The snooze timer hides its milliseconds and seconds fields and shows days, capped at
        // 0–7, so a custom snooze can run from minutes up to a week.
        snoozeTimer.findViewById(com.drabedex.alarmclock.pro.R.id.timer_layMillis).setVisibility(View.GONE);
        snoozeTimer.findViewById(com.drabedex.alarmclock.pro.R.id.timer_laySeconds).setVisibility(View.GONE);
        snoozeTimer.findViewById(com.drabedex.alarmclock.pro.R.id.timer_layDays).setVisibility(View.VISIBLE);
        snoozeTimer.dayPicker.setMinValue(0);
        snoozeTimer.dayPicker.setMaxValue(7);
        customSnoozeButton = (MaterialButton) findViewById(ViewIds.jagrx_cvaCqmzfzSwdqzi);

        snoozeTimer.setOnValueChangedListener(new SnoozeLabelUpdater(this));
        if (alarm != null) {
            // The picker starts at the alarm's own snooze length; with no alarm it keeps its
            // default value.
            snoozeTimer.setTimeInMillis(alarm.snoozeLength);
        }
        customSnoozeButton.setText(AppUtils.getLocalizedString(StringIds.bcqodo, this) + ": " + snoozeTimer.getFormattedTime());
        customSnoozeButton.setOnClickListener(customSnoozeClickListener);

        // The id array and numberButtons must stay the same length, twelve, and in the same order,
        // since index i pairs a button with its minute count.
        snoozeOptionViews = new TextView[12];
        int[] snooze1 = new int[]{ViewIds.jagrx_cvaSjiuqr1, ViewIds.jagrx_cvaSjiuqr2, ViewIds.jagrx_cvaSjiuqr3, ViewIds.jagrx_cvaSjiuqr5, ViewIds.jagrx_cvaSjiuqr10, ViewIds.jagrx_cvaSjiuqr15, ViewIds.jagrx_cvaSjiuqr20, ViewIds.jagrx_cvaSjiuqr30, ViewIds.jagrx_cvaSjiuqr45, ViewIds.jagrx_cvaSjiuqr60, ViewIds.jagrx_cvaSjiuqr90, ViewIds.jagrx_cvaSjiuqr120};
        int[] numberButtons = new int[]{1, 2, 3, 5, 10, 15, 20, 30, 45, 60, 90, 120};
        for (int i = 0; i < snooze1.length; i++) {
            snoozeOptionViews[i] = (TextView) findViewById(snooze1[i]);
            // Appends a unit to the layout's label: index 0 (1) gets the singular minute, index 9
            // (60) the singular hour, indexes 10 and 11 (90 and 120) plural hours, and all others
            // plural minutes.
            if (i == 0) {
                snoozeOptionViews[i].setText(snoozeOptionViews[i].getText() + " " + getString(StringIds.cx_utils_calendar_short_minute));
            } else if (i == 9) {
                snoozeOptionViews[i].setText(snoozeOptionViews[i].getText() + " " + getString(StringIds.cx_utils_calendar_short_hour));
            } else if (i == 11 || i == 10) {
                snoozeOptionViews[i].setText(snoozeOptionViews[i].getText() + " " + getString(StringIds.cx_utils_calendar_short_hours));
            } else {
                snoozeOptionViews[i].setText(snoozeOptionViews[i].getText() + " " + getString(StringIds.cx_utils_calendar_short_minutes));
            }
            // Stores the duration in milliseconds as a Long because of the L literal: for example
            // 90 × 60000 = 5400000.
            snoozeOptionViews[i].setTag(numberButtons[i] * 60000L);
            snoozeOptionViews[i].setOnClickListener(new SnoozeButtonClickListener(this));
        }
        LinearLayout clockLy = (LinearLayout) findViewById(ViewIds.jagrx_mclChiib);
        clockLy.addView(new DigitalClockView(this));
        // Fallback screen for an unreadable alarm: it shows a placeholder name, the current time
        // and a message, and hides the snooze controls. Returning here leaves the receivers
        // unregistered, which onDestroy tolerates through its try/catch.
        if (noAlarm) {
            alarmNameText.setText(AppUtils.getLocalizedString(StringIds.jacrq, this));
            Calendar instance = Calendar.getInstance();
            alarmTimeText.setText(d_2.b(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), Boolean.valueOf(DateTimeUtils.is24HourFormat(this)), true));
            alarmDayText.setText(AppUtils.getLocalizedString(StringIds.ptvtmxhAyzngIesyabctmyoFnhhyj, this));
            hideCountdownViews();
            snoozeLayout.setVisibility(8);
            dismissButton.setEnabled(true);
            return;
        }
        // From here on the alarm is non-null: the ring window takes the alarm's length, and
        // alarmTimeString holds its snooze length as localized text.
        snoozeDurationMs = alarm.alarmLength;
        alarmNameText.setText(alarm.description);
        alarmTimeString = new Duration(alarm.snoozeLength).toLocalizedString(true, true, true, true, this);

        Calendar instance2 = Calendar.getInstance();
        // The set time is shown only when the current hour and minute differ from the alarm's, for
        // example ringing at 07:10 for a 07:00 alarm shows 07:00.
        if (instance2.get(Calendar.HOUR_OF_DAY) == alarm.hour && instance2.get(Calendar.MINUTE) == alarm.minute) {
            alarmTimeText.setVisibility(View.GONE);
        } else {
            alarmTimeText.setVisibility(View.VISIBLE);
            alarmTimeText.setText(d_2.b(alarm.hour, alarm.minute, Boolean.valueOf(DateTimeUtils.is24HourFormat(this)), true));
        }

        alarmDayText.setText(alarm.getDescription(this));

        // Text sizes come from the configured button sizes through getButtonTextSize.
        snoozeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getButtonTextSize(AlarmPreferences.getSnoozeButtonSize(this)));
        dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getButtonTextSize(AlarmPreferences.getDismissButtonSize(this)));

        // From Build.VERSION_CODES.R up, the dismiss button gets a window-insets listener; below
        // that, both buttons get explicit heights converted from the configured dp values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            com.google.android.material.button.c_2 insetsListener = new com.google.android.material.button.c_2(this);
            ViewCompat.setOnApplyWindowInsetsListener(dismissButton, insetsListener);
        } else {
            snoozeLabel.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) AlarmPreferences.getSnoozeButtonSize(this), getResources().getDisplayMetrics()));
            dismissButton.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) AlarmPreferences.getDismissButtonSize(this), getResources().getDisplayMetrics()));
        }

        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_CalbeRel: register receivers");
        }
        // Two filters, one per action. The receivers are not exported, so only broadcasts sent
        // from within this app reach them, and they run on handler.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drabedex.alarmclock.pro.DISMISS_ALARM_act");
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.drabedex.alarmclock.pro.SNOOZE_ALARM_act");
        // On Build.VERSION_CODES.TIRAMISU and up, the platform call takes the export flag
        // directly; older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dismissReceiver, filter, null, handler, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(snoozeReceiver, filter2, null, handler, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, dismissReceiver, filter, null, handler, ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, snoozeReceiver, filter2, null, handler, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Makes the volume keys adjust the alarm stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_ALARM);

        AlarmClockApplication.initialize(this);

        // if alarm has movement detection mode, setup sensor events handling
        if (alarm != null) {
            // The detector is only built here; its sensor listener is registered in onResume and
            // removed in onPause.
            if (alarm.flags.hasFlag(2) && alarm.flags.hasFlag(65536) && alarm.retryCount > 0) {
                ShakeDetector detector = new ShakeDetector();
                detector.lastX = -1.0F;
                detector.lastY = -1.0F;
                detector.lastZ = -1.0F;
                detector.shakeCount = 0;
                detector.activity = this;
                shakeDetector = detector;
            }
        }

        // Sends implicit broadcasts with several clock-app ALARM_ALERT action strings. Any failure
        // is printed, and the rest of onCreate is already done.
        try {
            sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
            sendBroadcast(new Intent("com.android.alarmclock.ALARM_ALERT"));
            sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"));
            sendBroadcast(new Intent("com.htc.android.worldclock.ALARM_ALERT"));
            sendBroadcast(new Intent("com.htc.android.ALARM_ALERT"));
            sendBroadcast(new Intent("com.sonyericsson.alarm.ALARM_ALERT"));
            sendBroadcast(new Intent("zte.com.cn.alarmclock.ALARM_ALERT"));
            sendBroadcast(new Intent("com.motorola.blur.alarmclock.ALARM_ALERT"));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    // Maps a configured button size to a text size in sp.
    public static float getButtonTextSize(int i) {
        // Buckets the size into steps: below 50, including negatives, gives 20; [50,60) gives 22
        // and each step of 10 up to 100 adds 2; [100,120) gives 32 and each 20 up to 160 adds 2;
        // [160,200) gives 38; and 200 or more gives 40. For example 75 gives 26 and 130 gives 34.
        if (i < 50 || i >= 60) {
            if (i < 60 || i >= 70) {
                if (i < 70 || i >= 80) {
                    if (i < 80 || i >= 90) {
                        if (i < 90 || i >= 100) {
                            if (i < 100 || i >= 120) {
                                if (i < 120 || i >= 140) {
                                    if (i < 140 || i >= 160) {
                                        if (i < 160 || i >= 200) {
                                            return i >= 200 ? 40.0f : 20.0f;
                                        }
                                        return 38.0f;
                                    }
                                    return 36.0f;
                                }
                                return 34.0f;
                            }
                            return 32.0f;
                        }
                        return 30.0f;
                    }
                    return 28.0f;
                }
                return 26.0f;
            }
            return 24.0f;
        }
        return 22.0f;
    }

    /**
     * Final teardown: receivers are unregistered and the telephony listener released, even if
     * finish() already released it.
     */
    public final void onDestroy() {
        TypeMigrator.logToCrashlyticsIfUnlocked(this, AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmDstcokalOeDobitoc, this));

        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_CalbeRel: onDestroy()");
        }

        super.onDestroy();
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_CalbeRel: Unregister receivers");
        }
        // Each receiver is unregistered in its own try, so a failure on one, such as the no-alarm
        // path that never registered them, does not skip the other; both fields are nulled
        // afterwards.
        try {
            if (dismissReceiver != null) {
                unregisterReceiver(dismissReceiver);
            }
            dismissReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (snoozeReceiver != null) {
                unregisterReceiver(snoozeReceiver);
            }
            snoozeReceiver = null;
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        AppUtils.clearSparseCache();
        // Safe to repeat after finish(): releaseTelephony nulls telephonyManager on its first run,
        // so a second run only removes updateTimeTask again.
        releaseTelephony();
    }

    /**
     * Stops shake sensing while the screen is not in front and clears the detector's manager so
     * onResume fetches it again.
     */
    public final void onPause() {
        TypeMigrator.logToCrashlyticsIfUnlocked(this, AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmDstcokalOePkdhg, this));

        if (shakeDetector != null) {
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeDetector);
                shakeDetector.sensorManager = null;
            }
        }
        super.onPause();
    }

    /**
     * Re-registers shake sensing, works out whether snoozing and dismissal are offered, updates
     * the hint counter, restarts the countdown and installs the button listeners, all on every
     * resume.
     */
    public void onResume() {
        TypeMigrator.logToCrashlyticsIfUnlocked(this, AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmDstcokalOeRobjoe, this));
        if (shakeDetector != null) {
            Context detectorContext = shakeDetector.activity;
            SensorManager sensorManager = (SensorManager) detectorContext.getSystemService("sensor");
            shakeDetector.sensorManager = sensorManager;
            // A missing sensor service throws out of onResume rather than falling back.
            if (sensorManager == null) {
                throw new UnsupportedOperationException("Sensors not supported");
            }
            boolean registered;
            try {
                // A registration that throws shows a toast and counts as not registered; a failed
                // registration is then unregistered so the listener is not left half attached.
                registered = sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(1), 2);
            } catch (Exception e) {
                Toast.makeText(detectorContext, "Shaking not supported", 1).show();
                registered = false;
            }
            if (!registered) {
                SensorManager currentManager = shakeDetector.sensorManager;
                if (currentManager != null) {
                    currentManager.unregisterListener(shakeDetector);
                }
            }
        }
        super.onResume();
        if (!noAlarm) {
            // Snoozing is unavailable without flag 2 or with no retries left: the countdown and
            // snooze area are hidden and canSnooze is cleared.
            if (!alarm.flags.hasFlag(2) || alarm.retryCount <= 0) {
                hideCountdownViews();
                snoozeLayout.setVisibility(8);
                canSnooze = false;
            } else if (alarm.retryCount > 1) {
                snoozeCountText.setText(AppUtils.getLocalizedString(StringIds.bcqodoCqhmpLkwg, this) + " " + Integer.toString(alarm.retryCount - 1));
            } else {
                snoozeCountText.setVisibility(View.GONE);
            }
            // Dismiss-only mode applies when flag 32768 is set and snoozing is unavailable.
            if (alarm.flags.hasFlag(32768) && (!alarm.flags.hasFlag(2) || alarm.retryCount == 0)) {
                dismissOnly = true;
                dismissButton.setEnabled(true);
            }
            // The snooze area is disabled only when flag 16384 is set and the alarm is in citation
            // or math problem mode.
            if (!alarm.flags.hasFlag(16384) || (!alarm.isCitationMode() && !alarm.isMathProblemMode())) {
                snoozeLayout.setEnabled(true);
            } else {
                snoozeLayout.setEnabled(false);
            }
        } else {
            hideCountdownViews();
            snoozeLayout.setVisibility(View.GONE);
            canSnooze = false;
        }
        if (canSnooze) {
            AlarmClockApplication app = AlarmClockApplication.instance;
            // Counts resumes with snoozing offered in device-protected prefs under key al, written
            // with commit so the new value is stored before it is read back.
            int alarmsCount = createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getInt("al", 0) + 1;
            createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).edit().putInt("al", alarmsCount).commit();
            // After the increment, the hint shows for counts 1–4 and 16–19 and hides for 5–15 and
            // 20 onward; for example the 3rd and 17th resume show it and the 10th hides it.
            if (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getInt("al", 0) >= 5 && (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getInt("al", 0) <= 15 || createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getInt("al", 0) >= 20)) {
                hintText.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
            }
        } else {
            hintText.setVisibility(View.GONE);
        }

        // Removing the pending tick first keeps a single tick chain running across repeated
        // resumes.
        handler.removeCallbacks(updateTimeTask);
        handler.postDelayed(updateTimeTask, 100);

        snoozeLayout.setOnClickListener(snoozeClickListener);
        snoozeLabel.setText(AppUtils.getLocalizedString(StringIds.bcqodo, this));

        snoozeLayout.setOnLongClickListener(longClickExtendListener);
        dismissButton.setText(AppUtils.getLocalizedString(StringIds.mxummct, this));
        AlarmClockApplication app2 = AlarmClockApplication.instance;
        // With long-click dismissal off, a plain click dismisses. With it on, a click only shows a
        // toast and a long press dismisses.
        if (!createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_longClickToDismiss", false)) {
            dismissButton.setOnClickListener(dismissClickListener);
            return;
        }
        dismissButton.setOnClickListener(customDismissClickListener);
        dismissButton.setOnLongClickListener(dismissLongClickListener);
    }

    /**
     * Final; it logs every key code before the filter below decides whether to consume it.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        TypeMigrator.logToCrashlyticsIfUnlocked(this, "dispatchKeyEvent: " + keyEvent.getKeyCode());
        // Hardware action keys snooze or dismiss the alarm and are always consumed.
        if (keyEvent.getKeyCode() == 5 || keyEvent.getKeyCode() == 4 || keyEvent.getKeyCode() == 6 || keyEvent.getKeyCode() == 3 || keyEvent.getKeyCode() == 27 || keyEvent.getKeyCode() == 80) {
            // With no alarm, alarm is never dereferenced, because noAlarm short-circuits the test.
            if (noAlarm || !alarm.flags.hasFlag(2) || alarm.retryCount <= 0) {
                if (noAlarm) {
                    if (alarmController != null) {
                        alarmController.dismiss2(this);
                    }
                    finish();
                    return true;
                } else if (alarm.flags.hasFlag(32768)) {
                    alarmController.dismiss2(this);
                    finish();
                }
            } else if (!alarm.flags.hasFlag(16384) || (!alarm.isCitationMode() && !alarm.isMathProblemMode())) {
                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("Action button clicked - snooze.");
                }
                finishing = true;
                handler.removeCallbacks(updateTimeTask);
                handler.removeCallbacks(autoSnoozeTask);
                handler.removeCallbacks(autoDismissTask);
                alarmController.snooze(this);
                finish();
                return true;
            }
            return true;
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Static handler shared by both call-state listeners. It ends the alarm with its own sequence
     * of controller and scheduler calls rather than through alarmController.snooze.
     */
    public static void onPhoneCallStarted(CalbeRel calbeRel) {
        TypeMigrator.logToCrashlyticsIfUnlocked(calbeRel, "Phone state changed - snooze optionally.");
        TypeMigrator.logToCrashlyticsIfUnlocked(calbeRel, "Is finishing: " + calbeRel.isFinishing());
        TypeMigrator.logToCrashlyticsIfUnlocked(calbeRel, "Is destroyed: " + calbeRel.isDestroyed());

        if (Logger2.isLoggingEnabled(calbeRel)) {
            AppLog.logInfo("Phone state changed - snooze.");
            AppLog.logInfo("Is finishing: " + calbeRel.isFinishing());
            AppLog.logInfo("Is destroyed: " + calbeRel.isDestroyed());
        }

        // A call reported after the screen started closing is only reported as an exception and
        // changes nothing.
        if (calbeRel.isFinishing() || calbeRel.isDestroyed()) {
            TypeMigrator.reportExceptionIfUnlocked(new IllegalStateException("In call while killed"), calbeRel);
            return;
        }
        // The in-call notification uses the alarm's description, or the fallback name when there
        // is no alarm.
        if (NotificationSettings.isShowInCallNotifications(calbeRel)) {
            String str = calbeRel.alarm != null ? calbeRel.alarm.description : AppUtils.getLocalizedString(StringIds.jacrq, calbeRel);
            Placeholder placeholder = AlarmClockApplication.instance.services.alarmConfig;
            AlarmNotifications.showMessageNotification(str, NotificationSettings.isShowInCallTextOnStatusBar(calbeRel), calbeRel);
        }

        // With no controller, as after a failed load, no snooze bookkeeping runs and the screen
        // just finishes.
        AlarmDismissController alarmDismissController = calbeRel.alarmController;
        if (alarmDismissController != null) {
            alarmDismissController.logSnooze(calbeRel);
            // Outside test mode, the alarm's actions run with a 0L argument and the next alert is
            // scheduled; in both modes the alarm state is reset and the event is logged.
            if (!alarmDismissController.testMode) {
                BaseAlarm baseAlarm = alarmDismissController.alarm;
                if (baseAlarm != null) {
                    new AlarmActionRunner(baseAlarm).execute(0L, calbeRel, false);
                }
                AlarmScheduler.scheduleNextAlert(calbeRel);
            } else if (Logger2.isLoggingEnabled(calbeRel)) {
                AppLog.logInfo("Snooze - alarm is in test mode");
            }
            AlarmDismissController.resetAlarmState(calbeRel);
            alarmDismissController.logAlarmEvent(calbeRel, AppUtils.getLocalizedString(StringIds.ppLokqft_drytkAmcxqn_AmcelShufmo, calbeRel));
        }
        // Sets no finishing flag: finish() removes the tick through releaseTelephony, and queued
        // auto tasks see isFinishing().
        calbeRel.finish();
    }

    /**
     * Hides the countdown and retry-count views; used by the no-alarm screen, the no-snooze case
     * in onResume and the long-press extend.
     */
    public final void hideCountdownViews() {
        countdownText.setVisibility(View.GONE);
        snoozeCountText.setVisibility(View.GONE);
    }

    /**
     * Called by both finish() and onDestroy. Nulling the three telephony fields makes the second
     * call skip the unregister.
     */
    public final void releaseTelephony() {
        if (handler != null) {
            handler.removeCallbacks(updateTimeTask);
        }
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (telephonyCallback != null) {
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                }
            } else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // phoneStateListener is cleared even on Build.VERSION_CODES.S and up, where it was
            // never registered.
            telephonyCallback = null;
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    /**
     * Appends one row with an icon and the given text to rowContainer on each call, with no check
     * for duplicate text.
     */
    public final void addRow(String str) {
        // The same layoutParams object sizes both the row inside rowContainer and the text view
        // inside the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(19);
        rowContainer.addView(linearLayout, layoutParams);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(DrawableRes.rcho_24rk);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(-2, -2));

        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics()), 0, 0, 0);
        // The text is 16 sp with 5 dp of left padding, converted to pixels for the current
        // display.
        linearLayout.addView(textView, layoutParams);
    }

    /**
     * True while the activity is neither finishing nor destroyed; updateTimeTask stops its chain
     * when this turns false.
     */
    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }
}
