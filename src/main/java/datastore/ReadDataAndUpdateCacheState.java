/*
 * Continuation state for DataStoreImpl.readDataAndUpdateCache. It keeps the cache, the store and
 * the lock flag across that function's suspension points.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.datastore.core.DataStoreImpl", f = "DataStoreImpl.kt", l = {287, 296, 304}, m = "readDataAndUpdateCache")
public final class ReadDataAndUpdateCacheState extends ContinuationImpl {
    public State cache;
    public final DataStoreImpl<Object> dataStore;
    public int flags;
    public DataStoreImpl store;
    public boolean locked;
    public Object result;

    public ReadDataAndUpdateCacheState(DataStoreImpl<Object> dataStore, Continuation<? super ReadDataAndUpdateCacheState> continuation) {
        super((Continuation) continuation);
        this.dataStore = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of flags marks a resume before readDataAndUpdateCache is re-entered
        // with this object.
        this.flags |= Integer.MIN_VALUE;
        return DataStoreImpl.readDataAndUpdateCache(this.dataStore, false, this);
    }
}
