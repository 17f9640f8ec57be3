package app.savedstate;

import androidx.lifecycle.o_2;

/**
 * SavedStateAttacher passes implementations of this interface to each new SavedStateObserver.
 */
public interface SavedStateOwner extends o_2 {

    /**
     * Returns the {@link StateRegistry} used to restore and save state.
     */
    StateRegistry getSavedStateRegistry();
}
