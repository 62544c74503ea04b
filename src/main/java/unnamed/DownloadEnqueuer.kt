/*
 * Queues a file download with the system DownloadManager and returns the id that it assigns to the
 * request.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object DownloadEnqueuer {
    fun enqueueDownload(context: Context, downloadUrl: String, title: String, description: String): Long {
        val downloadManager: DownloadManager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
        // The file lands in the app's external Downloads directory, named by the current epoch
        // milliseconds plus .apk, so calls in different milliseconds get distinct names.
        request.setDestinationInExternalFilesDir(context.applicationContext, Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis().toString() + ".apk")
        request.setTitle(title)

        request.setDescription(description)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        return downloadManager.enqueue(request)
    }
}
