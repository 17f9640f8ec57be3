/*
 * Coroutine context element that links each active updateData call on a DataStore to the call
 * enclosing it. This forms a parent chain that assertNotNested walks. The element acts as a
 * single-element context registered under UpdateDataContextKey.
 */
package datastore;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class UpdateDataContextElement implements CoroutineContext.Element {
    public final UpdateDataContextElement parent;
    public final DataStoreImpl<?> store;

    public UpdateDataContextElement(UpdateDataContextElement parent, DataStoreImpl<?> store) {
        this.parent = parent;
        this.store = store;
    }

    // Walks up the chain of enclosing updateData calls and rejects nesting on the same store.
    public final void assertNotNested(DataStoreImpl<?> dataStore) {
        // Stores are compared by reference, so only this exact instance is rejected.
        if (this.store == dataStore) {
            throw new IllegalStateException("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        }
        UpdateDataContextElement parent = this.parent;
        if (parent != null) {
            // The recursion ends at the outermost element, whose parent is null.
            parent.assertNotNested(dataStore);
        }
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // As a single element, fold applies the operation once, with this element.
        return operation.invoke(initial, this);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        if (context == EmptyCoroutineContext.INSTANCE) {
            // Adding the empty context returns this element unchanged.
            return this;
        }
        return context.fold(this, new cf.h_2());
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        // Every element reports the same singleton key, so a context holds at most one of them,
        // and get and minusKey match on that key.
        return UpdateDataContextKey.key;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
