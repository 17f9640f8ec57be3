/*
 * Singleton key under which an UpdateDataContextElement is stored and looked up in a coroutine
 * context.
 */
package datastore;

import kotlin.coroutines.CoroutineContext;

public final class UpdateDataContextKey implements CoroutineContext.Key<UpdateDataContextElement> {
    public static final UpdateDataContextKey key = new UpdateDataContextKey();
}
