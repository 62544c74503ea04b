/*
 * Turns NAS entries and local media into DownloadBean and UploadBean rows, and starts the unique
 * WorkManager jobs "download" and "upload" that process them. Both jobs go through one helper that
 * enqueues a new one-time request of the worker class.
 */
package unnamed

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import com.library.base.BaseApp
import com.solrimex.qm.mode.db.beans.DownloadBean
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UploadBean
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.task.DownloadWorker
import com.solrimex.qm.task.UploadWorker

/**
 * Builds transfer rows and starts the unique work that drains them. A run queued while another runs
 * follows it, so rows inserted during a run are picked up.
 */
object TransferTaskHelper {
    const val DOWNLOAD_WORK = "download"
    const val UPLOAD_WORK = "upload"

    /**
     * Copies the item's fields in the constructor's order; the album name is the parent folder's
     * filename.
     */
    fun toDownloadBean(parentUserDir: UserDirBean, item: UserDirBean) = DownloadBean(
        item.filename, item.pid, item.sha1, item.sha1_pre, item.size,
        item.type, item.ftype, item.minitype, item.vduration, item.video_duration
    ).apply {
        albumName = parentUserDir.filename
        // A null size is formatted as 0.
        filesizeStr = FileSizeFormatter.format(item.size ?: 0)
    }

    /**
     * userDir's id goes in as the row's pid, the folder the file is sent to, as AlbumJobsTest
     * checks.
     */
    fun toUploadBean(media: MediaInfo, userDir: UserDirBean) = UploadBean(
        media.id, media.fileName, media.filePath, media.fileSize, media.mimeType,
        media.createTime, userDir.id, 0, media.sha1, media.isVideo, media.duration
    ).apply {
        filesizeStr = FileSizeFormatter.format(media.fileSize ?: 0)
        upDirName = userDir.filename
    }

    fun enqueueDownloadWork() = enqueue(DOWNLOAD_WORK, DownloadWorker::class.java)

    fun enqueueUploadWork() = enqueue(UPLOAD_WORK, UploadWorker::class.java)

    /** Resumes both queues, e.g. after the local folders were scanned. */
    fun enqueueWork() {
        enqueueUploadWork()
        enqueueDownloadWork()
    }

    /**
     * APPEND_OR_REPLACE appends to the named chain, or starts a new chain when the existing one
     * failed or was cancelled, so one failed run does not block later ones.
     */
    private fun enqueue(name: String, worker: Class<out ListenableWorker>): Operation =
        WorkManager.getInstance(BaseApp.app)
            .enqueueUniqueWork(name, ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequest.from(worker))
}
