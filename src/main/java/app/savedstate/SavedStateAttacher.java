package app.savedstate;

import ze.m_2;

/**
 * Registers a new {@link SavedStateObserver} for the owner when invoked.
 */
public final class SavedStateAttacher implements mf.a_2 {

    public final SavedStateOwner owner;

    public SavedStateAttacher(SavedStateOwner components) {
        this.owner = components;
    }

    @Override
    public final Object b() {
        // Each invocation creates and registers a new observer for the same owner.
        this.owner.a().a(new SavedStateObserver(this.owner));
        return m_2.a;
    }
}
