/*
 * Routes activity results to registered ActivityResultHandler instances and queues results that
 * arrive while the lifecycle is inactive. dispatchActivityResult offers one result to every
 * handler. onStateChanged either posts a PendingResultDispatcher to the handler, which replays
 * pendingResults once the state is active, or clears the registrations on destroy. All shared
 * collections are guarded by this object's monitor, which the dispatcher and
 * IntentResultListener.release also lock.
 */
package com.drabedex.android.app.intent;

import flow.ClassCreator;
import flow.ParcelField;

import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;

import app.callback.ActivityResultHandler;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.LifecycleTracker;
import com.drabedex.android.app.StateObserver;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import lifecycle.Releasable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class IntentManager implements StateObserver
{
    public LifecycleTracker                  stateHolder;
    public BaseActivity                      activity;
    public Set<ActivityResultHandler>        listeners;
    public SparseArray<IntentResultListener> requestListeners;
    public List<PendingResult>               pendingResults;
    public Handler                           handler;

    /**
     * Iterates a copy of listeners, so a handler can register or release during dispatch without
     * breaking the loop. Every handler sees the result even after another has claimed it, and the
     * method returns true when at least one handler returned true.
     */
    public final synchronized boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        Iterator<ActivityResultHandler> it = new ArrayList<>(listeners).iterator();
        boolean result = false;

        while (it.hasNext()) {
            ActivityResultHandler l = it.next();

            if (l.handleActivityResult(requestCode, resultCode, data)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final synchronized void onStateChanged(LifecycleTracker.State state)
    {
        // Delivery is posted rather than run inline, so it happens after this callback returns;
        // the dispatcher checks again that the state is active.
        if (state.isActive()) {
            if (!pendingResults.isEmpty()) {
                handler.post(new PendingResultDispatcher(this));
            }
        } else if (state == LifecycleTracker.State.DESTROYED) {
            listeners.clear();
            requestListeners.clear();
        }
    }

    /**
     * Parcelable record of one result awaiting delivery; the three ParcelField fields make up its
     * content.
     */
    public static class PendingResult extends BaseParcelable
    {
        public static final ClassCreator CREATOR = new ClassCreator(PendingResult.class);

        @ParcelField
        public int    requestCode;
        @ParcelField
        public int    resultCode;
        @ParcelField
        public Intent data;

        public PendingResult()
        {
        }

        public final boolean useAnnotatedFields()
        {
            return true;
        }

        /**
         * Ignores its argument; all fields keep their defaults.
         */
        public PendingResult(int i)
        {
        }
    }

    /**
     * Claims only request code 12: it forwards the result to the wrapped listener and returns true
     * whatever that listener returns. Any other code, or a null listener, is declined.
     */
    public final class IntentResultListener implements Releasable, ActivityResultHandler
    {
        public ActivityResultHandler listener;

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
        {
            if (12 == requestCode && listener != null) {
                listener.handleActivityResult(requestCode, resultCode, data);
                return true;
            }
            return false;
        }

        /**
         * Any two instances are equal and hash to 12, so the listeners set keeps at most one of
         * them, and adding a second leaves the first in place.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            IntentResultListener that = (IntentResultListener) o;

            return true;
        }

        @Override
        public int hashCode()
        {
            return 12;
        }

        /**
         * SparseArray.indexOfValue matches by reference, so only this exact instance leaves
         * requestListeners. Because all instances are equal, the set removal takes out whichever
         * instance the set holds.
         */
        @Override
        public void release()
        {
            synchronized (IntentManager.this) {
                int index = requestListeners.indexOfValue(this);
                if (index != -1) {
                    requestListeners.removeAt(index);
                }

                synchronized (IntentManager.this) {
                    listeners.remove(this);
                }
            }
        }
    }
}
