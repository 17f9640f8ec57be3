/*
 * Schedules transport events asynchronously. schedule only hands an EventDispatchTask to the
 * executor, so the call returns before any backend lookup. That task later uses the backend
 * registry, event store, job scheduler and clock fields held here.
 */
package transport.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import s7.h_2;
import s7.j_2;
import s7.u_2;

import transport.backend.e_2;

import y7.p_2;

public final class DefaultScheduler implements Scheduler {
    /**
     * Logger.getLogger returns one shared logger per name, and the name here is u_2's class name.
     */
    public static final Logger LOGGER = Logger.getLogger(u_2.class.getName());

    public final Executor executor;
    public final e_2 backendRegistry;
    public final a8.b_2 eventStore;
    public final p_2 clock;
    public final z7.d_2 jobScheduler;

    public DefaultScheduler(Executor executor, e_2 backendProvider, p_2 clock, z7.d_2 jobScheduler, a8.b_2 eventStore) {
        this.executor = executor;
        this.backendRegistry = backendProvider;
        this.clock = clock;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
    }

    @Override
    public final void schedule(j_2 transportContext, h_2 eventInternal, p7.h_2 transportCallback) {
        this.executor.execute(new EventDispatchTask(this, transportContext, transportCallback, eventInternal));
    }
}
