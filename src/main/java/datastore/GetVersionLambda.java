/*
 * Suspend lambda that reads the coordinator's shared version counter and returns it boxed as an
 * Integer. invokeSuspend makes no suspending call, so it finishes in one step.
 */
package datastore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "androidx.datastore.core.MultiProcessCoordinator$getVersion$$inlined$withLazyCounter$1", f = "MultiProcessCoordinator.android.kt", l = {}, m = "invokeSuspend")
public final class GetVersionLambda extends SuspendLambda implements Function2 {
    public final MultiProcessCoordinator $tmp0_rcvr;

    public GetVersionLambda(MultiProcessCoordinator coordinator, Continuation continuation) {
        super(2, continuation);
        this.$tmp0_rcvr = coordinator;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the coordinator reference into a fresh instance bound to the new completion, so
        // each run has its own state.
        return new GetVersionLambda(this.$tmp0_rcvr, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each invoke builds a new instance and runs it at once with Unit as the input.
        return ((GetVersionLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the lambda was resumed with a failure.
        ResultKt.throwOnFailure(result);
        // Reading lazySharedCounter's value creates the counter on first use.
        SharedCounter counter = (SharedCounter) this.$tmp0_rcvr.lazySharedCounter.getValue();
        // The value is read natively from the counter's address.
        int counterValue = SharedCounter.factory.nativeGetCounterValue(counter.address);
        return new Integer(counterValue);
    }
}
