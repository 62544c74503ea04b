/*
 * Makes a cancellation handler run at most once, however many times cancel is called.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Invokes the [handler] at most once when cancelled.
 */
internal class InvokeOnCancel(
    @JvmField val handler: (Throwable?) -> Unit
) : CancelHandler() {
    @Volatile
    private var _invoked = 0 // 0 - not, 1 - invoked

    override fun cancel(cause: Throwable?) {
        // Only the caller that moves the flag from 0 to 1 runs the handler; later or racing calls
        // do nothing.
        if (INVOKED.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    companion object {
        @JvmField
        val INVOKED: AtomicIntegerFieldUpdater<InvokeOnCancel> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancel::class.java, "_invoked")
    }
}
