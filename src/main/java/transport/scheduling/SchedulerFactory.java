/*
 * Supplies DefaultScheduler instances from five providers. Each get call asks every provider for
 * its value at that moment and builds a new scheduler.
 */
package transport.scheduling;

import java.util.concurrent.Executor;

import l8.o_2;

import transport.backend.e_2;

import y7.p_2;

import ye.a_2;

public final class SchedulerFactory implements u7.b_2 {
    public final a_2<Executor> executorProvider;
    public final a_2<e_2> backendRegistryProvider;
    public final o_2 clockProvider;
    public final a_2<z7.d_2> jobSchedulerProvider;
    public final a_2<a8.b_2> eventStoreProvider;

    public SchedulerFactory(a_2 provider,
                             a_2 provider2,
                             o_2 clockFactory, a_2 provider3,
                             a_2 provider4) {
        this.executorProvider = provider;
        this.backendRegistryProvider = provider2;
        this.clockProvider = clockFactory;
        this.jobSchedulerProvider = provider3;
        this.eventStoreProvider = provider4;
    }

    @Override
    public final Object get() {
        // Arguments follow the DefaultScheduler constructor order: executor, backend registry,
        // clock, job scheduler, event store. The clock provider's result is cast to p_2.
        return new DefaultScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(), (p_2) this.clockProvider.get(), this.jobSchedulerProvider.get(), this.eventStoreProvider.get());
    }
}
