/*
 * Channel that buffers at most one element. A send either goes straight to a waiting receiver or
 * overwrites the buffered element, and the overwritten element goes to onUndeliveredElement. Every
 * read or write of state happens under lock. Receivers are resumed, and callback exceptions
 * thrown, only after the lock is released. Senders never suspend, since the buffer is never
 * reported full.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal open class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : BaseChannel<E>(onUndeliveredElement) {
    private val lock = ReentrantLock()

    /**
     * Holds ChannelSymbols.EMPTY when nothing is buffered; a reference check against it tells an
     * empty buffer apart from any element, null included.
     */
    private var state: Any? = ChannelSymbols.EMPTY // Buffered element

    // Hands the element to a waiting receiver, or else buffers it in place of the old one
    override fun offerElement(element: E): Any {
        val resumed: WaitingReceiver<E> = lock.withLock {
            val closed = this.closedState()
            // Returns from offerElement itself, since withLock is inlined.
            if (closed != null) return closed
            // Receivers are only tried while the buffer is empty; when tryResume gives a null
            // token, the loop takes the next receiver.
            if (state === ChannelSymbols.EMPTY) {
                while (true) {
                    val receive = takeWaitingReceiver()
                    if (receive != null) {
                        if (receive is ClosedSignal<*>) return receive
                        val token = receive.tryResume(element, null)
                        if (token != null) {
                            return@withLock receive
                        }
                    } else {
                        // try to buffer
                        break
                    }
                }
            }

            // Replacing A with B stores B and calls onUndeliveredElement(A); any exception from
            // that is thrown after state has changed, and withLock still unlocks.
            val undeliveredElementException = updateValue(element)
            if (undeliveredElementException != null) throw undeliveredElementException
            return ChannelSymbols.OFFER_SUCCESS
        }
        // Resume the receiver out of lock
        resumed.completeResume(element)
        return resumed.offerResult()
    }

    override fun pollElement(): Any? {
        lock.withLock {
            val result = state
            if (result === ChannelSymbols.EMPTY) {
                // An empty buffer reports the closed state if the channel is closed, otherwise
                // POLL_FAILED.
                return closedState() ?: ChannelSymbols.POLL_FAILED
            } else {
                state = ChannelSymbols.EMPTY // clear buffer
                return result
            }
        }
    }

    final override fun isBufferAlwaysEmpty(): Boolean = false
    final override fun isBufferEmpty(): Boolean = state === ChannelSymbols.EMPTY
    final override fun isBufferAlwaysFull(): Boolean = false
    final override fun isBufferFull(): Boolean = false

    override fun enqueueReceive(receive: PendingReceive<E>): Boolean {
        lock.withLock {
            return super.enqueueReceive(receive)
        }
    }

    override fun onCancel(wasClosed: Boolean) {
        // Cancelling discards the buffered element through the same callback path as an overwrite.
        val undeliveredElementException = lock.withLock {
            updateValue(ChannelSymbols.EMPTY)
        }
        super.onCancel(wasClosed)
        // Throw out of lock
        undeliveredElementException?.let { throw it }
    }

    // Stores the new value; a replaced element goes to onUndeliveredElement
    @Suppress("UNCHECKED_CAST")
    fun updateValue(value: Any?): UndeliveredException? {
        val old = state
        var undeliveredElementException: UndeliveredException? = null
        if (old !== ChannelSymbols.EMPTY) {
            val onUndeliveredElement = this.onUndeliveredElement
            if (onUndeliveredElement != null) {
                undeliveredElementException = onUndeliveredElement.invokeCatching(old as E)
            }
        }
        state = value
        return undeliveredElementException
    }

    override fun debugString(): String = "(value=$state)"
}
