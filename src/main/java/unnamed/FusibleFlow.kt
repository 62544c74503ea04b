package unnamed

internal interface FusibleFlow<T> : Flow<T> {
    /**
     * Callers override only the settings they need, and any setting left out uses the default
     * given here.
     */
    public fun fuse(
        context: CoroutineContext = Dispatchers2.DEFAULT,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
