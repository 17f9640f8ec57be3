/*
 * Keeps attach, start and restore state for a saved-state registry tied to a lifecycle owner.
 * register must be called once, while the owner's lifecycle is still INITIALIZED; it calls the
 * registry, installs a StartStopObserver and marks the restarter attached. From then on the
 * observer keeps the started flag in step with ON_START and ON_STOP.
 */
package app.savedstate2;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.savedstate.SavedStateAttacher;
import app.savedstate.SavedStateOwner;

import com.google.android.play.core.appupdate.d_2;

import java.util.LinkedHashMap;

public final class SavedStateRestarter
{
    public final SavedStateOwner lifecycleOwner;
    public final d_2 pending;
    public final LinkedHashMap providers;
    public boolean restored;
    public Bundle restoredState;
    public final SavedStateAttacher savedStateRegistry;
    public boolean started;
    public boolean attached;

    public SavedStateRestarter(SavedStateOwner lifecycleOwner, SavedStateAttacher savedStateRegistry) {
        this.lifecycleOwner = lifecycleOwner;
        this.savedStateRegistry = savedStateRegistry;
        this.pending = new d_2(1);
        this.providers = new LinkedHashMap();
        // started begins true and stays true until the observer sees the first ON_STOP.
        this.started = true;
    }

    public final void register()
    {
        final LifecycleOwner lifecycleOwner;

        lifecycleOwner = this.lifecycleOwner;
        // Registration is accepted only while the lifecycle check against INITIALIZED holds; any
        // later state throws.
        if (!(lifecycleOwner.getLifecycle().c == Lifecycle.State.INITIALIZED)) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        // attached blocks a second registration. It is set only after the observer is added, so an
        // exception in an earlier step leaves it false.
        if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        savedStateRegistry.b();
        lifecycleOwner.getLifecycle().a(new StartStopObserver(this));
        attached = true;
    }
}
