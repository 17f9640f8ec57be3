/*
 * Work item given to the event store. Its a method passes the context and event to the job
 * scheduler's j, then calls the clock's b with the context and 1, and returns null.
 */
package transport.scheduling;

import s7.j_2;
import s7.n_2;

public final class SaveAndScheduleTask implements a8.b_2.a_2 {
    public final DefaultScheduler scheduler;
    public final j_2 transportContext;
    public final n_2 event;

    public SaveAndScheduleTask(DefaultScheduler defaultScheduler, j_2 transportContext, n_2 persistableEvent) {
        this.scheduler = defaultScheduler;
        this.transportContext = transportContext;
        this.event = persistableEvent;
    }

    @Override
    public final Object a() {
        this.scheduler.jobScheduler.j(this.transportContext, this.event);
        this.scheduler.clock.b(this.transportContext, 1);
        return null;
    }
}
