/*
 * Wraps a flow collector so that each value is emitted within collectContext without dispatch.
 * Thread context elements are computed once at construction, and one emit lambda is reused for
 * every value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * Emits every value to [collector] within [collectContext] without dispatching.
 */
class UndispatchedContextCollector<T>(
    collector: FlowCollector<T>,
    public val collectContext: CoroutineContext
) : FlowCollector<T> {
    private val collectContextHash: Any = threadContextElements(collectContext)
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) =
        withContextUndispatched(collectContext, value, collectContextHash, emitRef)
}
