/*
 * Feeds a caller's collector in two stages: the collectors field is cast to a FlowCollector
 * extension block and run against a SafeCollector wrapper, then the downstream field is cast to a
 * Flow and collected straight into the same caller collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class TransformingFlow(@JvmField val collectors: Any?, @JvmField val downstream: Any?) : Flow<Any?> {

    constructor() : this(ArrayList<Any>(), TransformingFlow::class.java.classLoader)

    constructor(input: ClassLoader?) : this(ArrayList<Any>(), input)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val coroutineContext = coroutineContext
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (collectors as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            // Runs in finally so the wrapper is released even when the block throws.
            safeCollector.releaseIntercepted()
        }
        (downstream as Flow<Any?>).collect(collector)
    }
}
