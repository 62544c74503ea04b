/*
 * Checks for a connected active network on the IO dispatcher, so a main-thread coroutine can call
 * it; no active network gives false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 是否有可用网络
 */
object NetworkChecker {
    suspend fun check(): Boolean = withContext(Dispatchers.IO) {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.activeNetworkInfo?.isConnected == true
    }
}
