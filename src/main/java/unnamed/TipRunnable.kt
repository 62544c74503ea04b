/*
 * Runnable base type that carries a mutable, nullable message, which callers can set before the
 * task runs.
 */
package unnamed

/**
 * 带提示文字的任务
 */
abstract class TipRunnable : Runnable {
    var message: String? = null
}
