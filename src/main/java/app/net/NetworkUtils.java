package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection. getConnectionType gives NONE, UNMETERED (Wi-Fi and the like)
 * or METERED (mobile data); downloads that should not use mobile data refuse METERED.
 */
public final class NetworkUtils {

    public static final int NONE = 0;
    public static final int UNMETERED = 1;
    public static final int METERED = 2;

    private NetworkUtils() {
    }

    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return manager.isActiveNetworkMetered() ? METERED : UNMETERED;
    }

    /** Whether a type from getConnectionType stands for a connection. */
    public static boolean isConnectedType(int type) {
        return type != NONE;
    }

    public static boolean isConnected(Context context) {
        return isConnectedType(getConnectionType(context));
    }
}
