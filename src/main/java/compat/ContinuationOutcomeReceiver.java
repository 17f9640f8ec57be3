/*
 * Turns an OutcomeReceiver callback into a single delivery to the held continuation object. The
 * AtomicBoolean it extends starts false, and the first onResult or onError flips it with
 * compareAndSet. Only that first outcome is forwarded through f, and any later call is ignored.
 */
package compat;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import wf.j_2;

import ze.i_2;

public final class ContinuationOutcomeReceiver<R, E extends Throwable> extends AtomicBoolean implements OutcomeReceiver<R, E> {
    public final j_2 continuation;

    public ContinuationOutcomeReceiver(j_2 cancellableContinuation) {
        super(false);
        this.continuation = cancellableContinuation;
    }

    public final void onError(E e) {
        if (compareAndSet(false, true)) {
            // Unlike a result, the error is first passed through i_2.a before it reaches f.
            this.continuation.f(i_2.a(e));
        }
    }

    public final void onResult(R r) {
        if (compareAndSet(false, true)) {
            this.continuation.f(r);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ')';
    }
}
