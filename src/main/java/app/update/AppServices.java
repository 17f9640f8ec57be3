package app.update;

import android.content.Context;

import app.crypto.StringCipher;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import localization.TokenStore;

import com.drabedex.alarmclock.pro.Placeholder;
import com.google.android.gms.common.api.internal.u1_2;

public final class AppServices
    implements AppConfig
{

    private static AppServices instance;

    /** The app's one instance, made on first use for the application context. */
    public static synchronized AppServices getInstance()
    {
        if (instance == null)
            instance = new AppServices(AlarmClockApplication.appContext);
        return instance;
    }

    public Class<?> mainActivityClass;
    public Class<?> alarmActivityClass;
    public Class<?> settingsActivityClass;
    public Class<?> alarmServiceClass;
    public Class<?> alarmReceiverClass;
    public Class<?> bootReceiverClass;
    public Class<?> widgetProviderClass;
    public Class<?> timerActivityClass;
    public Class<?> stopwatchActivityClass;
    public Class<?> notificationServiceClass;
    public Class<?> backupActivityClass;
    public Class<?> themeActivityClass;
    public Class<?> purchaseActivityClass;
    public Placeholder placeholder;
    public Class<?> applicationClass;
    public final Context context;
    public final TokenStore tokenStore;

    public AppServices(Context context1)
    {
        context = context1;
        u1_2 cipher = StringCipher.create("vjtoagvjpylgjdwo");
        TokenStore store = new TokenStore();
        store.cipher = cipher;
        tokenStore = store;
    }
}
