/*
 * Continuation state for DataStoreImpl.readDataOrHandleCorruption. It keeps the saved data, state,
 * error, version and lock flag across that function's suspension points.
 */
package datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.io.Serializable;

@DebugMetadata(c = "androidx.datastore.core.DataStoreImpl", f = "DataStoreImpl.kt", l = {365, 366, 368, 369, 380, 384}, m = "readDataOrHandleCorruption")
public final class ReadDataOrHandleCorruptionState extends ContinuationImpl {
    public Object savedData;
    public Object savedState;
    public Serializable savedError;
    public nf.s_2 dataRef;
    public boolean locked;
    public int savedVersion;
    public Object result;
    public int state;
    // The store on which the resumed call is made.
    public final DataStoreImpl<Object> this$0;

    public ReadDataOrHandleCorruptionState(DataStoreImpl dataStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state marks a resume before the function is re-entered with this
        // object.
        this.state |= Integer.MIN_VALUE;
        return DataStoreImpl.readDataOrHandleCorruption(this.this$0, false, this);
    }
}
