/*
 * Maps a throwable to a code and text: the HTTP status for an HttpException, otherwise -1 with its
 * message or class name.
 */
package unnamed

import retrofit2.HttpException

class ErrorInfo(val code: Int, val message: String)

object ErrorInfoFactory {
    fun from(e: Throwable): ErrorInfo =
        if (e is HttpException) ErrorInfo(e.code(), e.message()) else ErrorInfo(-1, e.message ?: e.javaClass.simpleName)
}
