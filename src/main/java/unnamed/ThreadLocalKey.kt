/*
 * Context key that equals another only when both wrap an equal ThreadLocal, and takes its hashCode
 * from that ThreadLocal too.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ThreadLocalKey(@JvmField val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalElement<*>> {
    override fun equals(other: Any?): Boolean = this === other || other is ThreadLocalKey && threadLocal == other.threadLocal
    override fun hashCode(): Int = threadLocal.hashCode()
    override fun toString(): String = "ThreadLocalKey(threadLocal=$threadLocal)"
}
