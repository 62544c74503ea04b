/*
 * Decides on the IO dispatcher whether startup can go on. It returns false at once when no address
 * is stored or NetworkChecker fails, and otherwise returns the NAS ping result. Any exception is
 * logged and reported as false.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动检查：已设置NAS地址、有网络、NAS可以访问
 */
object StartupChecker {
    suspend fun check(): Boolean = withContext(Dispatchers.IO) {
        if (ServerConfig.host.isEmpty() || !NetworkChecker.check()) {
            return@withContext false
        }
        try {
            ApiClient.getInstance().requireService().ping().isSuccess()
        } catch (e: Exception) {
            Logger.i("StartupChecker", e)
            false
        }
    }
}
