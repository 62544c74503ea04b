/*
 * Runs as a WorkManager job that uploads every queued row: for each it reuses or computes a sha1,
 * asks the NAS whether that content exists, then sends either an empty part or the whole file to
 * syncUserDir. Progress of large videos streams through FileBody to UploadProgressManager, and the
 * uploadingInfo and updatePhotolist events tell the UI when the run starts and ends. Each row is
 * marked 1 before its upload and 2 or 3 after, since both queries pick only status 0.
 */
package com.solrimex.qm.task

import android.content.Context
import android.os.SystemClock
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.solrimex.qm.App
import com.solrimex.qm.mode.db.AppDataBase
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import unnamed.ApiClient
import unnamed.EventBus
import unnamed.FileDigest
import unnamed.Logger
import unnamed.UploadProgressManager
import unnamed.UploadingInfo
import unnamed.UserSession
import java.io.File

/**
 * Drains upload rows in status 0, media rows (uploadalbum) first, then disk rows (diskuploadbean).
 * Each row goes 0 -> 1 -> 2 (sent or hit-pass) or 3 (failed).
 */
class UploadWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    val tag = "UploadWorker"

    override suspend fun doWork(): Result {
        // Without a token nothing is touched and WorkManager sees a failure.
        if (!UserSession.hasToken) {
            return Result.failure()
        }
        val db = AppDataBase.getInstance()
        val uploadDao = db.uploadBeanDao
        val diskDao = db.diskUploadBeanDao
        try {
            // The list is read once; rows queued during the run wait for the next run.
            for (bean in uploadDao?.getByStatus(0).orEmpty()) {
                if (!canGoOn()) break
                // Marked 1 first so a later status-0 query skips it; the time stays 0 until it
                // finishes.
                uploadDao?.updateStatusAndTime(bean.id, 1, 0, false)
                postInfo(true)
                // Only videos over 20 MB report progress, keyed by their media id.
                val key = if (bean.isVideo == true && (bean.fileSize ?: 0) > 1024 * 1024 * 20) bean.mediainfoid.toString() else null
                // The callback fires only for a freshly computed sha1, storing it against the
                // row's media id.
                val hitPass = upload(bean.filePath, bean.fileName, bean.pid, bean.isVideo == true, bean.sha1, key) {
                    bean.mediainfoid?.let { id -> uploadDao?.updateSha1ByMediaInfoId(id, it) }
                }
                // Null means failure (3); true and false both mean done (2), and the last argument
                // records the hit-pass.
                uploadDao?.updateStatusAndTime(bean.id, if (hitPass == null) 3 else 2, System.currentTimeMillis(), hitPass == true)
                // An uploaded local media row is what the free-space list shows.
                if (hitPass != null) {
                    bean.mediainfoid?.let { db.mediaInfoDao?.updateStatusById(it, 2) }
                    // Completion marks the shown row done; a failed row is shown by the list reload.
                    key?.let { UploadProgressManager.getInstance().notifyProgress(it, true, 100, 0, 0, 0) }
                }
            }
            for (bean in diskDao?.queryByUploadStatus(0).orEmpty()) {
                if (!canGoOn()) break
                diskDao?.updateUploadStatus(bean.id, 1, 0)
                postInfo(true)
                val hitPass = upload(bean.filePath, bean.fileName, bean.pid, bean.isVideo == true, bean.sha1, null) {
                    diskDao?.updateSha1(bean.id, it)
                }
                diskDao?.updateUploadStatus(bean.id, if (hitPass == null) 3 else 2, System.currentTimeMillis())
            }
        } finally {
            // Runs even when a DAO call throws, so the UI always hears that the run ended and
            // reloads the photo list.
            postInfo(false)
            EventBus.get("updatePhotolist", Int::class.java).post(1)
        }
        // Success even when rows failed; they remain in status 3 instead of making WorkManager
        // retry.
        return Result.success()
    }

    // 后台有网且已登录才上传；其余行留在状态 0，等网络恢复后再续传
    private fun canGoOn() = (App.getInstance().isNetworkAvailable && UserSession.hasToken).also {
        if (!it) Logger.i(tag, "网络断开或未登录，暂停上传")
    }

    private fun postInfo(uploading: Boolean) =
        EventBus.get("uploadingInfo", UploadingInfo::class.java).post(UploadingInfo(uploading, true))

    /**
     * Null when the upload failed; true for a hit-pass (the NAS already holds that sha1 and only
     * links it into folder pid); false when the file itself was sent.
     */
    private suspend fun upload(path: String?, name: String?, pid: Long, isVideo: Boolean, knownSha1: String?,
                               progressKey: String?, saveSha1: (String) -> Unit): Boolean? {
        // Any thrown error, from hashing to the network, becomes null and so status 3.
        try {
            val file = File(path ?: return null)
            // An empty known sha1 counts as missing; a hash that cannot be computed fails the
            // upload before any request is made.
            val sha1 = if (knownSha1.isNullOrEmpty()) FileDigest.sha1Of(file.path)?.also(saveSha1) ?: return null else knownSha1
            val api = ApiClient.getInstance()
            // A failed check counts as not found, so the whole file is sent.
            val exists = api.checkExists(sha1).let { it.isSuccess() && it.data == true }
            // 秒传: an empty file part, the NAS links the content it already holds into folder pid.
            val body = if (exists) RequestBody.create(null, ByteArray(0)) else FileBody(file, progressKey)
            val fileName = name ?: file.name
            val part = MultipartBody.Part.createFormData("file", fileName, body)
            val r = api.syncUserDir(fileName, pid, isVideo, sha1, file.length(), part)
            Logger.i(tag, "upload ${file.name} exists:$exists code:${r.code}")
            return if (r.isUploadSuccess()) exists else null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /** The raw file, reporting its progress to UploadProgressManager when a key is given. */
    class FileBody(val file: File, val key: String?) : RequestBody() {
        override fun contentType() = MediaType.parse("application/octet-stream")
        override fun contentLength() = file.length()
        override fun writeTo(sink: BufferedSink) {
            val total = file.length()
            val start = SystemClock.elapsedRealtime()
            var sent = 0L
            var percent = -1
            Okio.source(file).use { source ->
                while (true) {
                    val n = source.read(sink.buffer(), 64 * 1024)
                    if (n < 0) break
                    // Writes complete buffered segments on to the underlying sink as reading goes,
                    // so the file is streamed rather than held whole in memory.
                    sink.emitCompleteSegments()
                    sent += n
                    // E.g. 32 MB sent of 64 MB gives 50.
                    val p = (sent * 100 / total.coerceAtLeast(1)).toInt()
                    if (key != null && p != percent) {
                        percent = p
                        // Speed in bytes per second: 5,000,000 bytes after 2,000 ms gives
                        // 2,500,000; the floor of 1 ms avoids dividing by zero.
                        val ms = (SystemClock.elapsedRealtime() - start).coerceAtLeast(1)
                        UploadProgressManager.getInstance().notifyProgress(key, false, p, sent * 1000 / ms, total, sent)
                    }
                }
            }
        }
    }
}
