package app.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahn;
import com.google.android.gms.internal.measurement.zzaio;

import app.update.AppServices;
import app.window.insets.StringFormats;
import appcore.CoreApp;
import duration.DurationUnit;
import flags.Defaults;
import flags.Factory;
import localization.TokenStore;
import priority.Priority;
import providers.ComponentFactory;
import results.ResultHolder;
import scheduler.ConfigValue;
import scheduler.DefaultSchedulerConfig;
import scheduler.SchedulerConfig;
import sessions.SessionsComponent;
import sessions.SharedSessionRepository;
import storage.FileUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The type code selects what zza returns. The class also serves as a clock, a result unwrapper and
 * a scheduler config factory.
 */
public class AppUtils implements Clock, Factory, l_2.a_2, ComponentFactory {
    public static SharedSessionRepository sharedSessionRepository;
    public static final AppUtils PARALLELISM_NONE = new AppUtils(6);
    public static final AppUtils PARALLELISM_DEFAULT = new AppUtils(7);
    public static final AppUtils PARALLELISM_LOW = new AppUtils(8);
    public static final AppUtils PARALLELISM_MEDIUM = new AppUtils(9);
    public static final AppUtils PARALLELISM_HIGH = new AppUtils(10);
    public final int type;

    public AppUtils(final int type) {
        this.type = type;
    }

    /**
     * Zero throws; 1 is the smallest level accepted.
     */
    public static final void checkParallelism(final int n) {
        if (n < 1) {
            final String message = StringFormats.concat(n, "Expected positive parallelism level, but got ");
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * TimeUnit.convert truncates toward zero and saturates on overflow. Example: 1500 ms to
     * seconds gives 1.
     */
    public static final long convertDuration(final long n, final DurationUnit sourceUnit, final DurationUnit targetUnit) {
        return targetUnit.timeUnit.convert(n, sourceUnit.timeUnit);
    }

    public static void clearSparseCache() {
        final TokenStore tokenStore = ((AppServices) FileUtils.getInstance()).tokenStore;
        if (tokenStore.cache != null) {
            tokenStore.cache.clear();
        }
        // The reference is dropped after clearing, so the next use must build a new cache.
        tokenStore.cache = null;
    }

    public static boolean equalsNullable(final Object o, final Object o2) {
        // Two nulls are equal. Otherwise o's equals decides.
        return o == o2 || (o != null && o.equals(o2));
    }

    public static String getLocalizedString(final int n, final Context context) {
        return ((AppServices) FileUtils.getInstance()).tokenStore.getString(n, context);
    }

    /**
     * Any exception stops the loop silently, and entries from that point on stay untranslated.
     * Empty translations keep the resource text.
     */
    public static String[] getLocalizedStringArray(final int n, final Context context) {
        final TokenStore tokenStore = ((AppServices) FileUtils.getInstance()).tokenStore;
        tokenStore.getClass();
        final String[] stringArray = context.getResources().getStringArray(n);
        int i = 0;
        try {
            while (i < stringArray.length) {
                final String translated = tokenStore.translate(stringArray[i]);
                // Literal backslash sequences from the translator are turned into newline, tab and
                // apostrophe.
                final String s = translated.replace("\\n", "\n").replace("\\t", "\t").replace("\\'", "'");
                if (!TextUtils.isEmpty(s)) {
                    stringArray[i] = s;
                }
                ++i;
            }
        } catch (Exception ex) {
        }
        return stringArray;
    }

    public static String interleaveStrings(final String s, final String s2) {
        // s must be as long as s2 or one character longer. Example: "ace" and "bd" give "abcde".
        if (s.length() - s2.length() < 0 || s.length() - s2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        final StringBuilder sb = new StringBuilder(s.length() + s2.length());
        for (int i = 0; i < s.length(); ++i) {
            sb.append(s.charAt(i));
            if (s2.length() > i) {
                sb.append(s2.charAt(i));
            }
        }
        return sb.toString();
    }

    public static final void clearSharedSession() {
        try {
            // The repository is looked up lazily. Because every exception is swallowed, a failed
            // lookup leaves it null and the next call retries.
            if (sharedSessionRepository == null) {
                sharedSessionRepository = CoreApp.getInstance().get(SessionsComponent.class).getSharedSessionRepository();
            }

            if (sharedSessionRepository.shouldUpdate()) {
                sharedSessionRepository.update();
            }
        } catch (Exception ignored) {
        }
    }

    public static int hashInt(int input) {
        // int times long is a long multiply. Truncating to int keeps the low 32 bits, the same as
        // a wrapping int multiply.
        long scaled = input * 3432918353L;
        int mixed = (int)scaled;
        return (int)((long)Integer.rotateLeft(mixed, 15) * 461845907L);
    }

    @Override
    public Object a(final com.google.android.gms.common.api.l_2 result) {
        return ((ResultHolder) result).getValue();
    }

    @Override
    public long getTime() {
        // Milliseconds since boot, including deep sleep and unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object get() {
        final WallClock clock = new WallClock(0);
        final HashMap<Priority, ConfigValue> hashMap = new HashMap<Priority, ConfigValue>();
        final Set emptyFlags = Collections.EMPTY_SET;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        final ConfigValue defaultConfig = new ConfigValue(30000L, 86400000L, emptyFlags);
        hashMap.put(Priority.DEFAULT, defaultConfig);
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        final ConfigValue highestConfig = new ConfigValue(1000L, 86400000L, emptyFlags);
        hashMap.put(Priority.HIGHEST, highestConfig);
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        final SchedulerConfig.Flag[] idleFlags = {SchedulerConfig.Flag.DEVICE_IDLE};
        final Set setOf = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
        if (setOf == null) {
            throw new NullPointerException("Null flags");
        }
        final ConfigValue veryLowConfig = new ConfigValue(86400000L, 86400000L, setOf);
        hashMap.put(Priority.VERY_LOW, veryLowConfig);
        // Every Priority constant needs an entry above, or building the config throws.
        if (hashMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new DefaultSchedulerConfig(clock, hashMap);
    }

    @Override
    public Object zza() {
        switch (this.type) {
            default: {
                final boolean value = zzaio.zza();
                return new Boolean(value);
            }
            case 9: {
                // Reading this static field forces Defaults to be initialized before the value is
                // fetched.
                final List entries = Defaults.entries;
                return zzahn.zzb();
            }
            case 8: {
                final List entries = Defaults.entries;
                return zzags.zzaf();
            }
            case 7: {
                final List entries = Defaults.entries;
                return zzags.zzi();
            }
            case 6: {
                final List entries = Defaults.entries;
                return (int) zzags.zzan();
            }
        }
    }
}
