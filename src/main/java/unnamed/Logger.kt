/*
 * Writes info logs via toString, so a null message logs as null.
 */
package unnamed

import android.util.Log

/**
 * 日志
 */
object Logger {
    fun i(tag: String, msg: Any? = "") {
        Log.i(tag, msg.toString())
    }
}
