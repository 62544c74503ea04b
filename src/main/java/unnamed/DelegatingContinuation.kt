/*
 * Wraps a continuation to run under another context, passing every resumeWith to delegate
 * unchanged.
 */
package unnamed

internal class DelegatingContinuation<T>(
    val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, StackFrame {
    override val callerFrame: StackFrame?
        get() = delegate as? StackFrame


    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
}
