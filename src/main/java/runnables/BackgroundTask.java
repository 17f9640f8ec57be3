package runnables;

import android.app.Activity;

import fragment.AnalyticsTracker;

/**
 * Startup work that MainActivityBase hands to AsyncTask's pool (kind 1) with its analytics
 * tracker. The first commit holds neither its body nor any trace of what it did, so it runs
 * nothing.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final AnalyticsTracker analytics;

    public BackgroundTask(int kind, Activity activity, AnalyticsTracker analytics) {
        this.kind = kind;
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public void run() {
    }
}
