package com.drabedex.android.app;

/**
 * Told by a {@link LifecycleTracker} each time its state is reported.
 */
public interface StateObserver {
    void onStateChanged(LifecycleTracker.State state);
}
