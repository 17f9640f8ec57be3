/*
 * Reports whether app-level tracing is enabled. On API 29 and later it calls Trace.isEnabled
 * directly. On older releases it uses reflection prepared once at class load, reading the
 * TRACE_TAG_APP field and looking up isTagEnabled(long), which isTagEnabled later invokes.
 */
package compat;

import android.os.Build;
import android.os.Trace;

import java.lang.reflect.Method;

@Deprecated
public final class TraceCompat {

    public static long traceTagApp;
    public static Method isTagEnabledMethod;

   public static final class api_29 {
        public static boolean isEnablledImpl() {
            return Trace.isEnabled();
        }
    }

    static {
        if (Build.VERSION.SDK_INT < 29) {
            try {
                // Any reflection failure is caught and ignored. If the method lookup did not
                // complete, isTagEnabledMethod stays null, and isTagEnabled then falls into its
                // catch and reports false.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                Method declaredMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
                isTagEnabledMethod = declaredMethod;
                Class<Long> cls = Long.TYPE;
                // These three lookups only check that the methods exist and keep nothing. A
                // missing one ends the block in the same empty catch.
                Trace.class.getMethod("asyncTraceBegin", new Class[]{cls, String.class, Integer.TYPE});
                Trace.class.getMethod("asyncTraceEnd", new Class[]{cls, String.class, Integer.TYPE});
                Trace.class.getMethod("traceCounter", new Class[]{cls, String.class, Integer.TYPE});
            } catch (Exception unused) {
            }
        }
    }

    public static boolean isTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return api_29.isEnablledImpl();
        }
        try {
            // The tag read at class load is boxed and passed as the single long argument; any
            // failure of the invoke or the unboxing returns false.
            return ((Boolean) isTagEnabledMethod.invoke(null, new Object[]{Long.valueOf(traceTagApp)})).booleanValue();
        } catch (Exception unused) {
            return false;
        }
    }
}
