/*
 * Lifecycle observer that copies ON_START and ON_STOP into the restarter's started flag.
 */
package app.savedstate2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
    public final SavedStateRestarter restarter;

    public StartStopObserver(SavedStateRestarter savedStateRestarter) {
        this.restarter = savedStateRestarter;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        SavedStateRestarter savedStateRestarter = this.restarter;
        // Only these two events change the flag; every other event, including ON_DESTROY, leaves
        // it as it is.
        if (event == startEvent) {
            savedStateRestarter.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            savedStateRestarter.started = false;
        }
    }
}
