/*
 * Collector that runs its action against a SafeCollector wrapping upstream, then forwards each
 * emitted value straight to upstream.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal class SubscribedFlow<T> : FlowCollector<T> {

    lateinit var upstream: FlowCollector<T>

    lateinit var action: suspend FlowCollector<in T>.() -> Unit

    /**
     * Both upstream and action must be set first, since reading an unset lateinit property throws.
     */
    suspend fun onSubscription() {
        val safeCollector = SafeCollector<T>(upstream, coroutineContext)
        try {
            action.invoke(safeCollector)
        } finally {
            // Running this in finally releases the collector even when action throws.
            safeCollector.releaseIntercepted()
        }
        // A wrapped collector of the same kind runs its own action afterwards
        val upstream = upstream
        if (upstream is SubscribedFlow<*>) {
            upstream.onSubscription()
        }
    }

    override suspend fun emit(value: T) = upstream.emit(value)

}
