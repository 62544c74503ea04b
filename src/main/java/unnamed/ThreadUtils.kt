/*
 * Blocks the calling thread for the given milliseconds; an interrupt surfaces as
 * InterruptedException, which Kotlin does not force callers to catch.
 */
package unnamed

object ThreadUtils {
    fun sleep(ms: Long) = Thread.sleep(ms)
}
