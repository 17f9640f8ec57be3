/*
 * Runs on the scheduler's executor to find a backend for one event and store the event. The
 * callback learns the outcome through c: null on success, an exception on failure.
 */
package transport.scheduling;

import java.util.logging.Logger;

import p7.h_2;

import s7.j_2;

import transport.backend.i_2;

public final class EventDispatchTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final j_2 transportContext;
    public final h_2 callback;
    public final s7.h_2 eventInternal;

    public EventDispatchTask(DefaultScheduler scheduler, j_2 transportContext, h_2 callback, s7.h_2 eventInternal) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.callback = callback;
        this.eventInternal = eventInternal;
    }

    @Override
    public void run() {
        DefaultScheduler scheduler = this.scheduler;
        j_2 transportContext = this.transportContext;
        String text = transportContext.a;
        h_2 callback = this.callback;
        s7.h_2 eventInternal = this.eventInternal;
        Logger logger = DefaultScheduler.LOGGER;
        try {
            // The string in transportContext.a serves as the backend name looked up here and shown
            // in the warning below.
            i_2 backend = scheduler.backendRegistry.a(text);
            if (backend == null) {
                String format = String.format("Transport backend '%s' is not registered", new Object[]{text});
                logger.warning(format);
                callback.c(new IllegalArgumentException(format));
                return;
            }
            // The result of backend.b(eventInternal) is wrapped in a SaveAndScheduleTask and
            // passed to eventStore.b. callback.c(null) runs only after that call returns without
            // throwing.
            scheduler.eventStore.b(new SaveAndScheduleTask(scheduler, transportContext, backend.b(eventInternal)));
            callback.c(null);
        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.c(e);
        }
    }
}
