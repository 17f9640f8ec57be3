package com.drabedex.android.app;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the lifecycle state of one activity or fragment. Its owner sets {@link #state} and calls
 * {@link #notifyStateChanged()}; the registered observers then get the new state.
 */
public final class LifecycleTracker {

    public enum State {
        CREATED, RESUMED, PAUSED, DESTROYED;

        /** True only while the owner is resumed. */
        public boolean isActive() {
            return this == RESUMED;
        }
    }

    public State state = State.CREATED;
    public final Set<StateObserver> observers = new LinkedHashSet<>();
    public DialogManagerImpl dialogManager;

    public void notifyStateChanged() {
        // A copy, so an observer may unregister itself while being told.
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }

    public void onDialogManagerCreated(DialogManagerImpl manager) {
        dialogManager = manager;
    }

    /** Reports DESTROYED and drops all observers. */
    public void release() {
        state = State.DESTROYED;
        notifyStateChanged();
        observers.clear();
        dialogManager = null;
    }
}
