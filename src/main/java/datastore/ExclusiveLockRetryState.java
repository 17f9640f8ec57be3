/*
 * Continuation state for the suspend function getExclusiveFileLockWithRetryIfDeadlock. It keeps
 * that function's deadline and output stream across suspensions.
 */
package datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.io.FileOutputStream;

@DebugMetadata(c = "androidx.datastore.core.MultiProcessCoordinator$Companion", f = "MultiProcessCoordinator.android.kt", l = 182, m = "getExclusiveFileLockWithRetryIfDeadlock")
public final class ExclusiveLockRetryState extends ContinuationImpl {
    public long deadline;
    public Object result;
    public int label;
    public FileOutputStream stream;

    public ExclusiveLockRetryState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label marks this object as resuming when the function is re-entered with
        // it.
        this.label |= Integer.MIN_VALUE;
        return MultiProcessCoordinator.Companion.getExclusiveFileLockWithRetryIfDeadlock(null, this);
    }
}
