/*
 * Implements DownloadListener with empty callbacks, for callers that only use the file the
 * download returns.
 */
package com.solrimex.qm.task

import java.io.File
import unnamed.DownloadListener
import unnamed.DownloadTask

class NoOpDownloadListener : DownloadListener {
    override fun onStart(task: DownloadTask) {}
    override fun onProgress(task: DownloadTask, progress: Float, downloaded: Long, total: Long) {}
    override fun onDone(task: DownloadTask, file: File) {}
    override fun onFail(task: DownloadTask, error: Exception, reason: String) {}
}
