package reporting;

import android.content.Context;
import android.util.Log;

/**
 * The crash and error reporter. No crash service is linked, so reports go to the system log.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }

    /** Records a key and its value with the reports, as a crash service's custom key. */
    public void report(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Reports an error that was also shown to the user. */
    public static void showErrorMessage(Context context, String message) {
        getInstance().log(message);
    }

    public static void report(Context context, String message) {
        showErrorMessage(context, message);
    }

    public static void report(Exception exception, Context context) {
        getInstance().report(exception);
    }
}
