/*
 * Messages sent to a store. UpdateMessage carries an update block, a deferred for the
 * acknowledgement, the state the update started from and the caller's coroutine context.
 */
package datastore;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;

public abstract class StoreMessage<T> {

    public static final class UpdateMessage<T> extends StoreMessage<T> {
        public final SuspendLambda block;
        public final CompletableDeferred ack;
        public final CoroutineContext callerContext;
        public final State<T> startState;

        public UpdateMessage(Function2 block, CompletableDeferred ack, State startState, CoroutineContext callerContext) {
            super();
            // The block must be a SuspendLambda; any other Function2 throws ClassCastException
            // here.
            this.block = (SuspendLambda) block;
            this.ack = ack;
            this.startState = startState;
            this.callerContext = callerContext;
        }
    }
}
