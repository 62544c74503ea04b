package unnamed

internal interface FusibleFlow<T> : Flow<T> {
    /**
     * Callers override only the settings they need, and any setting left out uses the default
     * given here; an empty context keeps the collector's own.
     */
    public fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
