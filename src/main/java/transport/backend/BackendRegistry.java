/*
 * Resolves transport backends by name from the app manifest. BackendDiscovery reads the meta-data
 * of the TransportBackendDiscovery service once, maps each backend name to a factory class name,
 * and instantiates that factory by reflection. getBackend then calls the factory with a context
 * built from the shared ContextClocks and caches the resulting Backend under that name. getBackend
 * is synchronized, so concurrent callers share one cache entry per name.
 */
package transport.backend;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.util.Log;

import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.utils.TimeSource;
import transport.context.ContextClocks;

public final class BackendRegistry implements BackendProvider {

    /**
     * Holds backends by name; names with no factory are never stored, so they go back to discovery
     * on each call.
     */
    public final HashMap backendCache;

    public final BackendDiscovery discovery;

    /**
     * Supplies the context and the two clocks passed to every factory.
     */
    public final ContextClocks creationContext;

    public BackendRegistry(Context context, ContextClocks creationContext) {
        BackendDiscovery backendDiscovery = new BackendDiscovery(context);
        this.backendCache = new HashMap();
        this.discovery = backendDiscovery;
        this.creationContext = creationContext;
    }

    @Override
    public final synchronized Backend getBackend(String name) {
        Backend backend;
                // Tests with containsKey, so a factory that returned null is cached as null and
                // not called again.
                if (this.backendCache.containsKey(name)) {
                    backend = (Backend) this.backendCache.get(name);
                } else {
                    BackendFactory findFactory = this.discovery.findFactory(name);
                    if (findFactory == null) {
                        backend = null;
                    } else {
                        ContextClocks contextClocks = this.creationContext;
                        Context context = (Context) contextClocks.context;
                        TimeSource firstClock = (TimeSource) contextClocks.firstClock;
                        TimeSource secondClock = (TimeSource) contextClocks.secondClock;
                        // Each factory also receives the name it was requested under.
                        CreationContextValue creationContext = new CreationContextValue(context, firstClock, secondClock, name);
                        Backend create = findFactory.create(creationContext);
                        this.backendCache.put(name, create);
                        backend = create;
                    }
                }

        return backend;
    }

    /**
     * Builds the name-to-class map on first lookup and never refreshes it.
     */
    public static final class BackendDiscovery {

        public Map<String, String> backendClassNames = null;

        public final Context context;

        public BackendDiscovery(Context context) {
            this.context = context;
        }

        public final BackendFactory findFactory(String name) {
            // Null means not loaded yet; an empty map means loaded with nothing found.
            if (backendClassNames == null) {
                Context context = this.context;
                BaseBundle bundle = null;

                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData
                        // to be filled.
                        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                        if (serviceInfo != null) {
                            bundle = serviceInfo.metaData;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // No discovery service registered: no backends.
                }

                if (bundle == null) {
                    // Without meta-data, every later lookup returns null.
                    this.backendClassNames = Collections.emptyMap();
                } else {
                    HashMap hashMap = new HashMap();

                    for (String key : bundle.keySet()) {
                        Object obj = bundle.get(key);
                        // Only string values under keys starting with backend: count; the rest of
                        // the key is the factory class, and the value lists backend names.
                        if ((obj instanceof String) && key.startsWith("backend:")) {
                            // Limit -1 keeps trailing empty parts, which the empty check drops;
                            // for example, value "a, b," under key backend:x.F maps a and b to
                            // x.F.
                            for (String part : ((String) obj).split(",", -1)) {
                                String trim = part.trim();
                                if (!trim.isEmpty()) {
                                    // substring(8) strips the eight-character backend: prefix; if
                                    // two keys list the same name, the key visited later wins.
                                    hashMap.put(trim, key.substring(8));
                                }
                            }
                        }
                    }

                    this.backendClassNames = hashMap;
                }
            }

            // Names missing from the manifest return null without any reflection.
            String className = (String) this.backendClassNames.get(name);
            if (className == null) {
                return null;
            }

            try {
                // Uses the declared no-argument constructor; if it is not accessible, the
                // IllegalAccessException branch below logs it.
                return (BackendFactory) Class.forName(className)
                        .asSubclass(BackendFactory.class)
                        .getDeclaredConstructor(new Class[0])
                        .newInstance(new Object[0]);
            } catch (ClassNotFoundException e) {
                StringBuilder message = new StringBuilder();
                message.append("Class ");
                message.append(className);
                message.append(" is not found.");
                // Each reflection failure is logged as a warning and ends in a null return, which
                // callers cannot tell apart from an unregistered name.
                Log.w("BackendRegistry", message.toString(), e);
            } catch (IllegalAccessException e) {
                StringBuilder message = new StringBuilder();
                message.append("Could not instantiate ");
                message.append(className);
                message.append(".");
                Log.w("BackendRegistry", message.toString(), e);
            } catch (InstantiationException e) {
                StringBuilder message = new StringBuilder();
                message.append("Could not instantiate ");
                message.append(className);
                message.append(".");
                Log.w("BackendRegistry", message.toString(), e);
            } catch (NoSuchMethodException e) {
                Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            } catch (InvocationTargetException e) {
                Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            }

            return null;
        }
    }
}
