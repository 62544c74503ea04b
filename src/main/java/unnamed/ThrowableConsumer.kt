/*
 * Node subclass called with an optional Throwable that returns nothing.
 */
package unnamed

internal abstract class ThrowableConsumer : Node(), Function1<Throwable?, Unit> {
    abstract override fun invoke(throwable: Throwable?)
}
