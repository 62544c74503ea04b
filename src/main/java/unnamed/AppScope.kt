/*
 * Holds one app-wide coroutine scope whose children fail independently. launch runs work on the
 * main thread, while scope itself defaults to IO.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 应用级协程作用域
 */
object AppScope {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 在主线程启动
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)
}
