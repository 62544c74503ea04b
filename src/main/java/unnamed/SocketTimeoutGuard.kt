/*
 * Timeout handler that closes its socket when time runs out and builds the SocketTimeoutException
 * that callers receive.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketTimeoutGuard(@JvmField val socket: Socket) : AsyncTimeout() {

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            LoggerProvider.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (ae: AssertionError) {
            // Only AssertionErrors that AssertionErrors.isExpected accepts are logged like
            // ordinary close failures; any other one is rethrown.
            if (AssertionErrors.isExpected(ae)) {
                LoggerProvider.logger().log(Level.WARNING, "Failed to close timed out socket $socket", ae)
            } else {
                throw ae
            }
        }
    }

    override fun newTimeoutException(cause: IOException?): IOException {
        // The message is always timeout; a non-null cause is attached through initCause.
        val ioe: SocketTimeoutException = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }
}
