/*
 * Sleeps the calling thread intervalMs milliseconds; adjustable at runtime, default 200.
 */
package unnamed

/** Spaces consecutive downloads so the NAS is not hit back to back. */
object Pacer {
    @JvmField
    var intervalMs = 200L

    fun delay() = Thread.sleep(intervalMs)
}
