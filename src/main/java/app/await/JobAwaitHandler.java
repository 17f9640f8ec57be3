/*
 * Bridges a finished job to a waiting future: it is called with the job's failure cause, or null
 * on success, and passes the outcome into the future held by completer.b. A CancellationException
 * cancels the future, any other cause fails it, and null makes the handler read the result from
 * the job. It always returns m_2.a.
 */
package app.await;

import java.util.concurrent.CancellationException;

import mf.l_2;

import nf.k_2;

import s.b_2;
import s.d_2;

import wf.i1_2;
import wf.j1_2;
import wf.k0;
import wf.s_2;
import wf.z0_2;

import ze.m_2;

public final class JobAwaitHandler extends k_2 implements l_2 {
    public final b_2<Object> completer;
    public final k0 deferred;

    public JobAwaitHandler(b_2 completer, k0 deferred) {
        super(1);
        this.completer = completer;
        this.deferred = deferred;
    }

    @Override
    public final Object i(Object obj) {
        Throwable cause = (Throwable) obj;
        b_2<Object> completer = this.completer;
        // In each branch d is set to true first, and a, b and c are cleared only when the future
        // accepts the outcome, so a completer whose future was already settled keeps its
        // references.
        if (cause != null) {
            if (cause instanceof CancellationException) {
                completer.d = true;
                d_2<Object> future = completer.b;
                // Cancelling with true lets a running task be interrupted.
                if (future != null && future.c.cancel(true)) {
                    completer.a = null;
                    completer.b = null;
                    completer.c = null;
                }
            } else {
                completer.d = true;
                d_2<Object> future = completer.b;
                if (future != null && future.c.j(cause)) {
                    completer.a = null;
                    completer.b = null;
                    completer.c = null;
                }
            }
        } else {
            k0 deferred = this.deferred;
            // A null cause means the job ended normally, so its final state is read directly from
            // the job.
            Object state = i1_2.b.get(deferred);
            if (state instanceof z0_2) {
                // A z0_2 state means the job is still active; the handler must only run after
                // completion.
                throw new IllegalStateException("This job has not completed yet");
            }
            if (state instanceof s_2) {
                // An s_2 state holds the job's failure; sneakyThrow rethrows it unchanged, even if
                // it is checked, rather than wrapping it.
                throw sneakyThrow(((s_2) state).a);
            }
            Object result = j1_2.a(state);
            completer.d = true;
            d_2<Object> future = completer.b;
            if (future != null && future.c.i(result)) {
                completer.a = null;
                completer.b = null;
                completer.c = null;
            }
        }
        return m_2.a;
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
