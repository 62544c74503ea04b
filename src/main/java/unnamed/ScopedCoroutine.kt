/*
 * Coroutine that runs block with itself as both receiver and completion, and starts it cancellably
 * when onStart is called.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class ScopedCoroutine(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) :
    AbstractCoroutine<Unit>(context, false) {

    @JvmField
    val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }

}
