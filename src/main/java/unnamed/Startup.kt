/*
 * When start is called with the application, logs its package name together with the milliseconds
 * since boot from SystemClock.elapsedRealtime.
 */
package unnamed

import android.app.Application
import android.os.SystemClock

/**
 * 记录启动时刻（WorkManager 由清单里的 InitializationProvider 初始化）
 */
object Startup {
    fun start(app: Application) {
        Logger.i("Startup", "${app.packageName} start at ${SystemClock.elapsedRealtime()}")
    }
}
