package app.update;

import android.content.Context;

import app.alarms.AlarmBackupRestore;
import app.components.ComponentFactory;
import app.config.ConfigProvider;
import app.crypto.StringCipher;
import localization.TokenStore;

import com.drabedex.alarmclock.pro.AlarmClockProApplication.Placeholder;
import com.google.android.gms.common.api.internal.u1_2;

public final class AppServices
    implements AppConfig
{

    public ConfigProvider configProvider;
    public ComponentFactory componentFactory;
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
        if (AlarmBackupRestore.cachedCipher == null)
            AlarmBackupRestore.cachedCipher = StringCipher.create("vjtoagvjpylgjdwo");
        u1_2 cipher = AlarmBackupRestore.cachedCipher;
        TokenStore store = new TokenStore();
        store.cipher = cipher;
        tokenStore = store;
    }
}
