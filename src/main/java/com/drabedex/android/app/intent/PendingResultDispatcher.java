/*
 * Runnable posted by IntentManager to replay queued results. If the lifecycle is still active when
 * it runs, each pending result goes through dispatchActivityResult. Results that some handler
 * claimed are removed, while unclaimed ones stay queued for the next activation.
 */
package com.drabedex.android.app.intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class PendingResultDispatcher implements Runnable
{
    public final IntentManager manager;

    public PendingResultDispatcher(IntentManager intentManager)
    {
        this.manager = intentManager;
    }


    @Override
    public void run()
    {
        // Delivers results that arrived while the activity was not active
        if (manager.stateHolder.state.isActive()) {
            synchronized (manager) {
                IntentManager.PendingResult r;

                // Iterating over a copy lets claimed results be removed from the live list without
                // disturbing the loop.
                for (Iterator<IntentManager.PendingResult> iterator = new ArrayList<>(manager.pendingResults).iterator(); iterator.hasNext();) {
                    r = iterator.next();

                    if (manager.dispatchActivityResult(r.requestCode, r.resultCode, r.data)) {
                        manager.pendingResults.remove(r);
                    }
                }
            }
        }
    }
}
