package com.drabedex.alarmclock.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.translations.TranslationLoader;
import app.update.AppServices;

import java.util.Locale;

/**
 * The application: holds the running instance and the device protected preferences
 * ("cac_dp_pref") that the alarms, flags and settings share.
 */
public class AlarmClockApplication extends Application {

    public static AlarmClockApplication instance;

    public static Context appContext;

    /** The classes and services of this build by role, filled by configureServices. */
    public AppServices services;

    /** Ringing screens picked by the alarm's dismiss mode. */
    public final AlarmActivities alarmActivities = new AlarmActivities();

    public static final class AlarmActivities {
        public Class<?> defaultActivity;
        public Class<?> citationActivity;
        public Class<?> mathProblemActivity;
        public Class<?> qrScanActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        services = new AppServices(this);
        configureServices(services);
        alarm.notifications.AlarmNotifications.createChannels(this);
        // The translations screen (25) loads its list through this loader.
        TranslationLoader.instance = new TranslationLoader(
                System.getProperty("translations.rootUrl", getString(com.drabedex.alarmclock.pro.R.string.cx_translations_link)),
                Locale.getDefault());
    }

    /** Registers this build's screens, services and receivers. */
    public void configureServices(AppServices services) {
    }

    /** Sets the instance from a context of this application when onCreate has not run yet. */
    public static void initialize(Context context) {
        if (instance == null && context != null
                && context.getApplicationContext() instanceof AlarmClockApplication) {
            instance = (AlarmClockApplication) context.getApplicationContext();
            appContext = instance;
        }
    }

    /** The one preference store: "cac_dp_pref" in device protected storage. */
    public static SharedPreferences getPreferences(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0);
    }
}
