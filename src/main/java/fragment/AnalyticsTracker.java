/*
 * Sends custom events, screen views and user properties to FirebaseAnalytics. The instance is kept
 * in an Object field and cast back on each call.
 */
package fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.fragment.AlarmBaseFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {
    public Object analytics;

    public AnalyticsTracker(FragmentActivity fragmentActivity) {
        this.analytics = FirebaseAnalytics.getInstance(fragmentActivity);
    }

    public void logEvent(String str, String str2, String str3) {
        Bundle bundle = new Bundle();
        // Each event carries exactly one parameter, str2 mapped to str3.
        bundle.putString(str2, str3);
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics;
        // The prefix check runs before lowercasing, so "Alarm Set" becomes "cx_alarm_set", but
        // "CX_Foo" fails the check and becomes "cx_cx_foo".
        if (!str.startsWith("cx_")) {
            str = "cx_" + str.replace(" ", "_").toLowerCase();
        } else {
            str = str.replace(" ", "_").toLowerCase();
        }
        firebaseAnalytics.logEvent(str, bundle);
    }

    public void logScreenView(String str, AlarmBaseFragment alarmBaseFragment) {
        Bundle b = new Bundle(2);
        b.putString("screen_name", str);
        // Uses the standard screen_view event, with the fragment's simple class name as
        // screen_class.
        b.putString("screen_class", alarmBaseFragment.getClass().getSimpleName());
        ((FirebaseAnalytics) this.analytics).logEvent("screen_view", b);
    }

    public void setUserProperty(String str, String str2) {
        ((FirebaseAnalytics) this.analytics).setUserProperty(str, str2);
    }

    /**
     * Leaves analytics null, so it must be assigned before any log or property call.
     */
    public AnalyticsTracker() {}
}
