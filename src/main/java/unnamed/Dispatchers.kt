package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Default and IO are created once when this object is initialized. Main is fetched from the loader
 * on every access.
 */
object Dispatchers {
    /**
     * Dispatcher created by the default dispatcher factory.
     */
    @JvmStatic
    val Default: CoroutineDispatcher = createDefaultDispatcher()

    /**
     * Dispatcher supplied by the main dispatcher loader.
     */
    @JvmStatic
    val Main: MainCoroutineDispatcher
        get() = MainDispatcherLoader.dispatcher

    val Unconfined: CoroutineDispatcher = unnamed.Unconfined

    /**
     * Dispatcher taken from the default scheduler.
     */
    @JvmStatic
    val IO: CoroutineDispatcher = DefaultScheduler.IO
}
