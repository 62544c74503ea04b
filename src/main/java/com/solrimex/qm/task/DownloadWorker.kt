/*
 * Downloads every database row with status 0 as a background WorkManager job and saves each file
 * under the public Downloads directory. doWork checks the token, counts the rows and asks the
 * server first, then hands them to downloadBatch. downloadBatch marks each row 2 or 3 and posts a
 * ProgressEvent on the "downloadinfo" bus after every row.
 */
package com.solrimex.qm.task

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.solrimex.qm.App
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.DownloadBean
import unnamed.ApiClient
import unnamed.Downloader
import unnamed.DownloadTask
import unnamed.EventBus
import unnamed.Logger
import unnamed.NotificationHelper
import unnamed.Pacer
import unnamed.ProgressEvent
import unnamed.UserSession
import unnamed.Urls
import java.io.File

class DownloadWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {
    val tag = "DownloadWorker"

    /**
     * Returns failure only when there is no token or the server query fails or throws; the inner
     * catch swallows any other exception, so every other run ends in success, even with a null dao
     * or no waiting rows.
     */
    override suspend fun doWork(): Result {
        try {
            try {
                if (!UserSession.hasToken) {
                    return Result.failure()
                }
                val dao = AppDataBase.getInstance().downloadBeanDao
                val count = dao?.countByStatus(0)
                if (count != null && count > 0) {
                    try {
                        // 下载前先请求服务端，失败则不下载
                        val api = ApiClient.getInstance().requireService()
                        val r = api?.queryDownloadQueue()
                        if (r == null || !r.isSuccess) {
                            return Result.failure()
                        }
                    } catch (e: Exception) {
                        return Result.failure()
                    }
                    // The rows are read after the server call, so the list size can differ from
                    // count, which is still the progress total.
                    val list = AppDataBase.getInstance().downloadBeanDao?.getByStatus(0)
                    // 执行下载任务
                    downloadBatch(count, list)
                }
                Log.d(tag, "1111doWork, + ${Thread.currentThread().name}")
            } catch (e: Exception) {
                // 其余异常忽略，按成功结束
            }
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
    }

    /**
     * Stops the whole batch when the network or token is lost, which leaves later rows at status 0
     * for another run. A row that escapes the Downloads folder, gets no existing file back or
     * throws is marked 3.
     */
    fun downloadBatch(total: Int, list: List<DownloadBean>?) {
        if (!list.isNullOrEmpty()) {
            var remain = list.size
            for (item in list) {
                // Decremented before the work, so three rows report remain values of 2, 1 and 0.
                remain--
                try {
                    // 检查网络（后台有网才下载）
                    if (!App.getInstance().isNetworkAvailable) {
                        Logger.i(tag, "网络断开，暂停下载")
                        break
                    }
                    // 每次任务执行前检查token有效性
                    if (!UserSession.hasToken) {
                        break
                    }

                    val saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    if (!isInsideDir(saveDir, item.albumName, item.filename)) {
                        updateStatus(item, 3)    // 失败
                        continue
                    }

                    val task = DownloadTask(
                        url = Urls.toNasUrl(item.sha1),
                        fileName = item.filename,
                        savePath = saveDir.absolutePath,
                        subDir = item.albumName,
                    )

                    var file = Downloader.getInstance().download(task, NoOpDownloadListener())
                    if (file != null && file.exists()) {
                        // 文件存在，标记为已完成
                        updateStatus(item, 2)    // 完成
                    } else {
                        // 下载失败，标记失败
                        updateStatus(item, 3)    // 失败
                    }

                    Pacer.delay()
                } catch (e: Exception) {
                    e.printStackTrace()
                    updateStatus(item, 3)    // 失败
                } finally {
                    // This is in finally, so it also reports a row skipped by continue and the row
                    // on which break ends the loop.
                    reportProgress(item, total, remain)
                }
            }
            // 批量剩余任务个数
            val undoCount = AppDataBase.getInstance().downloadBeanDao?.countByStatus(0)
            // 如果全部下载完成，触发事件
            if (undoCount != null && undoCount == 0) {
                // Runs only when a fresh count finds no status 0 rows, so a batch cut short by
                // break posts no completion event.
                EventBus
                    .get("downloadinfo", ProgressEvent::class.java)
                    .post(ProgressEvent(1, true))
            }
        }
    }


    fun reportProgress(item: DownloadBean, total: Int, remain: Int?) {
        val progress = ProgressEvent(1, total)
        if (remain != null) {
            progress.count = remain
        }
        progress.status = 1
        progress.download = item
        NotificationHelper.showProgress(App.getInstance(), progress.done(), total)
        EventBus
            .get("downloadinfo", ProgressEvent::class.java)
            .post(progress)
    }

    /**
     * Resolves the target canonically and requires it to lie strictly below the root. Album "a"
     * with file "../../x" resolves above Downloads and fails. A null file name with no album
     * resolves to the root itself, which lacks the trailing separator, so it also fails.
     */
    private fun isInsideDir(base: File, subDir: String?, fileName: String?): Boolean {
        val root = base.canonicalFile
        val dir = if (subDir.isNullOrEmpty()) root else File(root, subDir)
        val target = File(dir, fileName ?: "").canonicalFile
        return target.path.startsWith(root.path + File.separator)
    }

    fun updateStatus(download: DownloadBean, status: Int) {
        val dao = AppDataBase.getInstance().downloadBeanDao
        dao?.updateStatus(download.id, status, System.currentTimeMillis())
    }
}
