/*
 * Static logging helpers over the Logger2 singleton. Each log method first sets the singleton's
 * maxLines to 1500 and then appends its text, and isContextReady reports whether logging is
 * enabled for a context.
 */
package app.log;

import android.content.Context;

import app.log2.Logger2;

public final class AppLog
        extends Logger2
{

    public static final int DEFAULT_LEVEL;

    /**
     * A null context yields false without calling into Logger2.
     */
    public static boolean isContextReady(Context context)
    {
        if (context == null)
        {
            return false;
        } else
        {
            return Logger2.isLoggingEnabled(context);
        }
    }

    public static void logError(String s, Exception exception)
    {
        // maxLines is reset on every call, so any other value set elsewhere is overwritten at the
        // next log.
        Logger2.getInstance().maxLines = 1500;
        Logger2.getInstance().log(s);
        // The stack trace is logged as a second entry after the message, not joined to it.
        Logger2.getInstance().log(android.util.Log.getStackTraceString(exception));
    }

    public static void logInfo(String s)
    {
        Logger2.getInstance().maxLines = 1500;
        Logger2.getInstance().log(s);
    }

    public static void logWarning(String s)
    {
        Logger2.getInstance().maxLines = 1500;
        // String.valueOf turns a null message into "null", so concat never throws here.
        Logger2.getInstance().log("cx_cacW:".concat(String.valueOf(s)));
    }

    static 
    {
        DEFAULT_LEVEL = 0;
    }
}
