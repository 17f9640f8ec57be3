/*
 * Formats one value into a debug message under a "TRuntime."-prefixed tag, only when that tag is
 * loggable.
 */
package app.log3;

import android.util.Log;

public final class RuntimeLog {
	public static void logFormatted(Object obj, String tag, String format) {
		tag = "TRuntime.".concat(tag);
		if(Log.isLoggable(tag, Log.DEBUG)) {
			format = String.format(format, obj);
			Log.d(tag, format);
		}
	}
}
