/*
 * Holds an activity reference for a callback and reports whether that activity is still usable
 * before work touches it.
 */
package app.billing.products;

import androidx.fragment.app.FragmentActivity;

public abstract class ActivityAwareCallback {
    public FragmentActivity activity;
    public abstract void onError(int errorCode, String message, String errorId);

    public final boolean isActive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
