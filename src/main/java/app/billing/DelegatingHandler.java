package app.billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import bd.g;

import com.drabedex.alarmclock.fragment.PreferencesFragment;
import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;
import com.google.android.gms.common.internal.zab;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import q9.c8_2;
import q9.e1_2;
import q9.l2_2;
import q9.t7_2;
import q9.x7_2;

/**
 * Handles each implemented callback by treating the wrapped target as the matching type.
 */
public final class DelegatingHandler
    implements ToggleInterceptor, c8_2, com.google.android.gms.common.api.internal.r_2 {

    /**
     * Its runtime type must match the callback invoked, or a ClassCastException follows.
     * readCrashlyticsSettings, for example, needs a File.
     */
    public final Object target;

    //region ToggleInterceptor implementation
    @Override
    public final boolean intercept(Preference preference) {
        PreferencesFragment preferencesFragment = (PreferencesFragment)this.target;
        // The literal is never empty, so the referrer always carries both source and medium.
        String referrer = "&referrer=" + Uri.encode(!TextUtils.isEmpty("SettingsPreference")
                ? "utm_source=SamplecoAlarmClock&utm_medium=SettingsPreference" : "utm_source=SamplecoAlarmClock");
        try {
            String marketUrl = "market://details?id=com.sampleco.hourlychime";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl.concat(referrer)));
            preferencesFragment.C().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String url = "https://play.google.com/store/apps/details?id=com.sampleco.hourlychime";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.concat(referrer)));
            preferencesFragment.C().startActivity(intent);
        }
        return true;
    }
    //endregion

    //region {@link c8_2} implementation

    /**
     * Dispatches a command to the abstraction layer for event logging.
     */
    @Override
    public final void a(String appId, String name, Bundle params) {
        x7_2 abstractAppMeasurement = (x7_2)this.target;
        // Events with a null or empty appId are never dispatched. They are only reported to the
        // logger when one is available.
        if (!TextUtils.isEmpty((CharSequence)appId)) {
            abstractAppMeasurement.d().o(new t7_2(this, appId, name, params));
        } else {
            l2_2 firebaseAnalytics = abstractAppMeasurement.s;
            if (firebaseAnalytics != null) {
                e1_2 logger = firebaseAnalytics.m;
                l2_2.l(logger);
                logger.m.b(name, "AppId not known when logging event");
            }
        }
    }
    //endregion

    @Override
    public void accept(Object clientObject, Object completionSource) throws RemoteException {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)completionSource;
        com.google.android.gms.common.internal.c_2 client = (r8.a_2)clientObject;
        com.google.android.gms.common.api.a_2 api = r8.e_2.a;
        zaa service = (r8.b_2)client.getService();
        // The target must be a zab. It is written into the parcel and sent as call 1.
        zab registrationRequest = (zab)this.target;
        Parcel request = service.zaa();
        zac.zab(request, registrationRequest);
        service.zad(1, request);
        // Reached only if the call returns. A RemoteException propagates and leaves the task
        // unset.
        taskCompletionSource.setResult(null);
    }

    public DelegatingHandler(g config) {
        // The settings file lives in the directory given by config.c.
        this.target = new File(config.c, "com.crashlytics.settings.json");
    }

    public DelegatingHandler(Object object) {
        this.target = object;
    }

    /**
     * Reads the cached Crashlytics settings file; returns null if it is missing or cannot be read.
     */
    public JSONObject readCrashlyticsSettings() {
        // isLoggable results are discarded, so these calls do not affect the outcome.
        Log.isLoggable("FirebaseCrashlytics", 3);
        FileInputStream inputStream = null;
        try {
            File file = (File)this.target;
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String jsonString = vc.g.i(inputStream);
                return new JSONObject(jsonString);
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2);
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, including when inputStream was never opened and is still null.
            vc.g.b(inputStream);
        }
        return null;
    }
}
