/*
 * Callbacks for one DownloadTask: start, progress in bytes, then either done with the file or
 * fail.
 */
package unnamed

import java.io.File

interface DownloadListener {
    fun onStart(task: DownloadTask)
    fun onProgress(task: DownloadTask, progress: Float, downloaded: Long, total: Long)
    fun onDone(task: DownloadTask, file: File)
    fun onFail(task: DownloadTask, error: Exception, reason: String)
}
