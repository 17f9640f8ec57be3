// Stand-in for the Play licensing client's LicenseChecker (the licensing client library, not served):
// there is no licence server to ask, so every check is answered "not licensed".
package g7;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/** Queues licence checks and answers each one refused, bound or not. */
public class a_2 implements ServiceConnection {

    /** Nonces for the checks. */
    public static final Random j = new SecureRandom();

    /** The bound licensing service, null while unbound. */
    public IBinder a;
    public final Context c;
    /** The licence policy. */
    public final i7.a_2 d;
    /** Package name and version code of the checked app. */
    public final String f, g;
    /** Checks waiting for the service. */
    public final Queue<c_2> i = new LinkedList<>();

    public a_2(Context context, i7.a_2 policy, String publicKey) {
        c = context;
        d = policy;
        f = context.getPackageName();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(f, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // version stays empty, as the licensing client leaves it
        }
        g = version;
    }

    /** Runs the queued checks: each is refused. */
    public synchronized void c() {
        c_2 check;
        while ((check = i.poll()) != null) {
            b(check);
        }
    }

    /** Answers a check that reached no licence server: not licensed. */
    public synchronized void b(c_2 check) {
        check.c.map(c_2.NOT_LICENSED);
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        a = service;
        c();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        a = null;
    }
}
