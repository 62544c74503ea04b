/*
 * Posts one download notification and replaces it on every call, since the id is fixed; on Android
 * O and later the low-importance channel is registered first.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** The download progress notification: done of total rows. */
object NotificationHelper {
    private const val CHANNEL = "download"
    private const val ID = 1001

    fun showProgress(context: Context, done: Int, total: Int) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW))
        }
        // For example, 3 of 10 shows a 30% bar and stays ongoing; once done reaches total it can
        // be dismissed.
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("下载中")
            .setContentText("$done/$total")
            .setProgress(total, done, false)
            .setOngoing(done < total)
            .build()
        try {
            manager.notify(ID, notification)
        } catch (e: SecurityException) {
            // 未授予通知权限时不显示
        }
    }
}
