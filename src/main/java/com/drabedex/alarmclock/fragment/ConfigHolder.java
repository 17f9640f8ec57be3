/*
 * Wraps one object with an integer mode that decides how that object is used. Mode 3 holds an
 * EnumMap from Purpose to ConsentSource, which the consent setters fill and toString encodes. Mode
 * 2 holds any non-null instance and mode 1 a URL string. intercept treats the object as a
 * PreferencesFragment, the object PreferencesFragment passes in with mode 0, and opens its battery
 * dialog. The two static helpers never touch a holder: they copy AppInfo fields into request
 * headers or into a parameter map for Crashlytics.
 */
package com.drabedex.alarmclock.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.preference.Preference;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.EnumMap;
import java.util.HashMap;

import consent.Purpose;
import consent.ConsentSource;

public final class ConfigHolder implements com.drabedex.preference.ToggleInterceptor {
    // Selects the role of this holder; 3 means it keeps a consent-source map
    public final int mode;

    /**
     * Typed as Object, so each use must cast it to the type its mode implies; a mismatched cast
     * throws ClassCastException.
     */
    public final Object value;

    /**
     * Starts with an empty consent map, so every purpose reads as UNSET in toString until a setter
     * writes to it.
     */
    public ConfigHolder() {
        this.mode = 3;
        this.value = new EnumMap(Purpose.class);
    }

    public ConfigHolder(Object obj, int i) {
        this.mode = i;
        this.value = obj;
    }

    public ConfigHolder(String str, alarm.migration.TypeMigrator typeMigrator) {
        this.mode = 1;
        this.value = str;
        // The null check runs after both fields are assigned, but the exception still stops
        // construction, so no holder with a null URL is ever returned.
        if (str == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
    }

    /**
     * Copies the given entries into a fresh map, so later changes to the argument do not reach
     * this holder.
     */
    public ConfigHolder(EnumMap enumMap) {
        this.mode = 3;
        this.value = new EnumMap(Purpose.class);
        ((EnumMap) this.value).putAll(enumMap);
    }

    /**
     * Headers whose AppInfo field is null are skipped; the client type, client version and Accept
     * headers are added on every call.
     */
    public static void addCrashlyticsHeaders(alarm.migration.HttpRequest request, crash.data.AppInfo appInfo) {
        String str = appInfo.googleAppId;
        if (str != null) {
            request.header("X-CRASHLYTICS-GOOGLE-APP-ID", str);
        }
        request.header("X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        request.header("X-CRASHLYTICS-API-CLIENT-VERSION", "20.0.5");
        request.header("Accept", "application/json");
        String str2 = appInfo.deviceModel;
        if (str2 != null) {
            request.header("X-CRASHLYTICS-DEVICE-MODEL", str2);
        }
        String str3 = appInfo.osBuildVersion;
        if (str3 != null) {
            request.header("X-CRASHLYTICS-OS-BUILD-VERSION", str3);
        }
        String str4 = appInfo.osDisplayVersion;
        if (str4 != null) {
            request.header("X-CRASHLYTICS-OS-DISPLAY-VERSION", str4);
        }
        String str5 = appInfo.installations.getData().id;
        if (str5 != null) {
            request.header("X-CRASHLYTICS-INSTALLATION-ID", str5);
        }
    }

    /**
     * Builds a mode-2 holder and rejects null with a NullPointerException instead of storing it.
     */
    public static ConfigHolder of(Object obj) {
        if (obj != null) {
            return new ConfigHolder(obj, 2);
        }
        throw new NullPointerException("instance cannot be null");
    }

    /**
     * build_version and display_version are always put, even when null, which a HashMap accepts;
     * source becomes its decimal text, so 3 gives "3".
     */
    public static HashMap createReportParams(crash.data.AppInfo appInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", appInfo.buildVersion);
        hashMap.put("display_version", appInfo.displayVersion);
        hashMap.put("source", Integer.toString(appInfo.source));
        String str = appInfo.instanceId;
        // TextUtils.isEmpty is true for both null and "", so the instance key is present only when
        // there is a real id.
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("instance", str);
        }
        return hashMap;
    }

    /**
     * Shows the battery warning dialog with the same localized string the battery preference uses
     * as its summary, plus a flag set to true. The host context must be an AppCompatActivity
     * because its support fragment manager is used. Returns true in every case.
     */
    @Override
    public final boolean intercept(Preference preference) {
        app.dialog.BatteryWarningDialogFragment batteryWarningDialogFragment = new app.dialog.BatteryWarningDialogFragment();
        Bundle bundle = new Bundle();
        int lpe_xespOebDuqr_Sjomebz = app.res.ids.StringIds.lpe_xespOebDuqr_Sjomebz;
        PreferencesFragment preferencesFragment = (PreferencesFragment) this.value;
        bundle.putString("cx_batteryOptimizations_message", app.utils.AppUtils.getLocalizedString(lpe_xespOebDuqr_Sjomebz, preferencesFragment.getContext()));
        bundle.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
        batteryWarningDialogFragment.setArguments(bundle);
        batteryWarningDialogFragment.show(((AppCompatActivity) preferencesFragment.getContext()).getSupportFragmentManager(), "ag");
        return true;
    }

    /**
     * Maps a numeric code to a source: -20 and 0 both give API, and any code outside the five
     * listed cases gives UNSET, so 15 stores UNSET. Works only on mode-3 holders, because the
     * value is cast to EnumMap.
     */
    public void setConsentFromCode(Purpose purpose, int code) {
        ConsentSource source;
        switch (code) {
            case -30:
                source = ConsentSource.TCF;
                break;
            case -20:
                source = ConsentSource.API;
                break;
            case -10:
                source = ConsentSource.MANIFEST;
                break;
            case 0:
                source = ConsentSource.API;
                break;
            case 30:
                source = ConsentSource.INITIALIZATION;
                break;
            default:
                source = ConsentSource.UNSET;
                break;
        }
        ((EnumMap) value).put(purpose, source);
    }

    public void setConsent(Purpose purpose, ConsentSource source) {
        ((EnumMap) value).put(purpose, source);
    }

    /**
     * Returns the held object uncast, whatever the mode.
     */
    public final Object get() {
        return this.value;
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 3:
                // Output is a leading "1" followed by one code per Purpose, in enum declaration
                // order. A purpose missing from the map adds UNSET's code, so the string always
                // covers every purpose. Modes other than 3 fall back to Object's default text.
                StringBuilder sb = new StringBuilder("1");
                for (Purpose purpose : Purpose.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) value).get(purpose);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
