package app.flow

import datastore.Transformer
import collectors.SafeCollector
import flows.Flow
import flows.FlowCollector
import kotlin.coroutines.coroutineContext

class TransformingFlow(@JvmField val transform: Any?, @JvmField val flow: Any?) : Flow<Any?> {

    constructor() : this(ArrayList<Any>(), TransformingFlow::class.java.classLoader)

    constructor(input: ClassLoader?) : this(ArrayList<Any>(), input)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val coroutineContext = coroutineContext
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (transform as Transformer).transform(safeCollector)
        } finally {
            // The wrapper is released even if the transform throws, and then the inner flow is
            // skipped. After a normal return, the inner flow is collected with the unwrapped
            // collector.
            safeCollector.release()
        }
        (flow as Flow<Any?>).collect(collector)
    }
}
