package app.update;

import android.content.Context;

import app.crypto.StringCipher;
import app.media.player.MediaPlayerActions;
import localization.TokenStore;

import com.drabedex.alarmclock.pro.Placeholder;
import com.google.android.gms.common.api.internal.u1_2;

/**
 * The app's registry: the screens, services and receivers of this build by role, filled by the
 * application's configureServices, and the UI string store.
 */
public final class AppServices
{
    /** The string cipher, made once for the process. */
    public static u1_2 cachedCipher;

    /** The launcher screen, which opens the main screen. */
    public Class<?> mainActivityClass;
    /** The alarm list screen for selecting, deleting or reading alarms. */
    public Class<?> alarmsActivityClass;
    public Class<?> serviceClass;
    public Class<?> alarmAlertServiceClass;
    public Class<?> launchServiceClass;
    public Class<?> mediaPlayerServiceClass;
    public Class<?> vibrateServiceClass;
    public Class<?> alarmReceiverClass;
    public Class<?> jobServiceClass;
    /** The receiver of the alarm actions (snooze, dismiss, skip, clear) and system broadcasts. */
    public Class<?> actionReceiverClass;
    public Placeholder alarmConfig;
    /** The ringtone preview player the ringtone preferences are given. */
    public MediaPlayerActions mediaPlayerActions;
    /** The screens' fragment factory (app.alarm.navigation.AlarmFragments). */
    public Object fragments;
    public final Context context;
    public final TokenStore tokenStore;

    public AppServices(Context context1)
    {
        context = context1;
        if (cachedCipher == null)
            cachedCipher = StringCipher.create("vjtoagvjpylgjdwo");
        u1_2 cipher = cachedCipher;
        TokenStore store = new TokenStore();
        store.cipher = cipher;
        tokenStore = store;
    }
}
