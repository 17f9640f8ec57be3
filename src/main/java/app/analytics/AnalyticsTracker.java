/*
 * Sends data to Firebase Analytics through two static helpers, each catching any exception and
 * printing its stack trace so no failure reaches the caller.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import reporting.ErrorReporter;

public final class AnalyticsTracker {

    /**
     * Despite its name, this stores the pair as a Firebase user property instead of logging an
     * event, and also passes it to ErrorReporter.
     */
    public static void logEvent(Context context, String eventName, String value) {
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            analytics.setUserProperty(eventName, value);
            ErrorReporter.getInstance().report(eventName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logScreenView(Context context, String screenName, String screenClass) {
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            // The bundle carries the screen name and class for Firebase's standard screen view
            // event.
            Bundle bundle = new Bundle(2);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
