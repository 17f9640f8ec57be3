package com.drabedex.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.update.ComponentHost;
import com.drabedex.android.app.intent.IntentManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Activity that owns a presenter (its per-screen component) and an intent manager. The presenter
 * is created before the activity restores its fragments, since their components read it.
 */
public abstract class BaseActivity<P extends ComponentHost> extends AppCompatActivity {
    public P presenter;
    public IntentManager intentManager;
    private final LifecycleTracker tracker = new LifecycleTracker();

    public abstract P createPresenter(Bundle savedInstanceState);

    /** The tracker the subclass reports its lifecycle to. */
    public LifecycleTracker getLifecycleTracker() {
        return tracker;
    }

    /** True while the activity is at least started, so dialogs and results can be shown. */
    public boolean isActivityActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IntentManager manager = new IntentManager();
        manager.activity = this;
        manager.stateHolder = getLifecycleTracker();
        manager.listeners = new HashSet<>();
        manager.requestListeners = new SparseArray<>();
        manager.pendingResults = new ArrayList<>();
        manager.handler = new Handler();
        getLifecycleTracker().observers.add(manager);
        intentManager = manager;
        presenter = createPresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands the result to the intent manager's handlers. A result that comes while the activity is
     * not active is kept and handed on once it is active again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getLifecycleTracker().state.isActive()) {
            intentManager.dispatchActivityResult(requestCode, resultCode, data);
        } else {
            IntentManager.PendingResult result = new IntentManager.PendingResult();
            result.requestCode = requestCode;
            result.resultCode = resultCode;
            result.data = data;
            synchronized (intentManager) {
                intentManager.pendingResults.add(result);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }
}
