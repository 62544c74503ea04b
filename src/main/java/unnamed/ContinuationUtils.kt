/*
 * Helpers that build cancellable continuations and register cancellation callbacks on them.
 */
package unnamed

import kotlin.coroutines.Continuation

internal object ContinuationUtils {
    /**
     * A plain delegate gets a new continuation with second argument 1; a DispatchedContinuation
     * reuses the continuation it holds only if that one is reusable, otherwise a new one with 2.
     */
    fun <T> getOrCreateCancellable(delegate: Continuation<T>): CancellableContinuationImpl<T> =
        (delegate as? DispatchedContinuation<T> ?: return CancellableContinuationImpl(delegate, 1))
            .getReusableCancellableContinuation()?.takeIf { it.isReusable() } ?: CancellableContinuationImpl(delegate, 2)

    fun CancellableContinuation<*>.disposeOnCancellation(handle: CompletionHandler) {
        invokeOnCancellation(InvokeOnCancellation(handle))
    }

    fun CancellableContinuation<*>.removeOnCancellation(node: Node) {
        invokeOnCancellation(DispatchedFailure(node))
    }

}
