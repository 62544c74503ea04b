/*
 * Runs a resumed coroutine continuation as a scheduler task. run takes the stored state, chooses
 * between cancellation, failure and success, and resumes the delegate's continuation under its
 * thread context. Subclasses supply delegate and takeState, and may override how a state maps to
 * an exception or a value. Anything thrown along the way, including by taskContext.afterTask, ends
 * in handleFatalException, which reports it through the context's exception handler.
 */
package unnamed

internal abstract class DispatchedTask<in T>(
    @JvmField  var resumeMode: Int
) : SchedulerTask() {
    internal abstract val delegate: Continuation<T>

    internal abstract fun takeState(): Any?
    internal open fun onCancellation(state: Any?, cause: Throwable) {}

    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val oldContext = continuation.context
            // Installs the continuation's thread context elements for the resume; the returned old
            // value is needed to restore them afterwards.
            val oldValue = updateThreadContext(oldContext, delegate.countOrElement)
            val undispatchedCompletion =
                if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(continuation, oldContext, oldValue) else null
            try {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                // The job is checked only when the state holds no exception and the resume mode is
                // cancellable; otherwise job stays null and the stored result is delivered as is.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // A cancelled job overrides a successful state: onCancellation sees the state, and
                // the continuation receives the job's cancellation exception instead.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The thread context is restored unless the undispatched completion still holds it
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(oldContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask always runs, and its own failure is caught so it can be reported together
            // with any earlier one.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        // When both steps failed, the afterTask failure is attached as suppressed, so neither is
        // lost.
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        val error = FatalException(reason, cause!!)
        handleCoroutineException(delegate.context, error)
    }
}
