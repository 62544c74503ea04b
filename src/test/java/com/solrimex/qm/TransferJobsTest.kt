/*
 * Robolectric tests that run the app's download and upload work through WorkManager against a
 * NasServer started for each test. They check the files on disk, the database rows, the progress
 * events and the notification, and two further tests drive the download and upload list screens
 * through MainActivity. setUp resets the AppDataBase singleton and WorkManager, points the client
 * at the server, logs in and makes the "Trip" album that every test writes into. The workers run
 * off the main thread while events and UI updates arrive on it, so runWork and waitFor poll while
 * idling the main looper.
 */
package com.solrimex.qm

import android.app.Notification
import android.app.NotificationManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.DiskUploadBean
import com.solrimex.qm.mode.db.beans.DownloadBean
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UploadBean
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.ui.MainActivity
import com.solrimex.qm.ui.download.DownloadListAdapter
import com.solrimex.qm.ui.download.DownloadListFragment
import com.solrimex.qm.ui.download.DownloadViewHolder
import com.solrimex.qm.ui.upload.UploadListAdapter
import com.solrimex.qm.ui.upload.UploadListFragment
import com.solrimex.qm.ui.upload.holder.UploadViewHolder
import kotlinx.coroutines.runBlocking
import nasstub.NasServer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiClient
import unnamed.EventBus
import unnamed.Pacer
import unnamed.ProgressEvent
import unnamed.TransferTaskHelper
import unnamed.UploadProgressListener
import unnamed.UploadProgressManager
import unnamed.UserSession
import java.io.File
import java.time.Duration

/** J10-J13: transfers both ways through WorkManager against the stub NAS, and the two list screens. */
@RunWith(RobolectricTestRunner::class)
class TransferJobsTest {
    private val ctx get() = RuntimeEnvironment.getApplication() as App
    private lateinit var nas: NasServer
    private lateinit var album: UserDirBean
    /**
     * This is read on every use, so it picks up the instance made after setUp has cleared the old
     * one.
     */
    private val db get() = AppDataBase.getInstance()

    @Before
    fun setUp() {
        // Statics outlive Robolectric's per-test application: a fresh database and WorkManager each test.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run { (get(null) as AppDataBase?)?.close(); set(null, null) }
        // WorkManager runs work only in the app's default process; Robolectric names no process.
        ShadowApplication.setProcessName(ctx.packageName)
        val config = Configuration.Builder().setDefaultProcessName(ctx.packageName).build()
        // setDelegate makes this instance the one that WorkManager.getInstance returns, replacing
        // the one from the previous test.
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        nas = NasServer.start(0)
        // The base url is moved to this test's server before the login, so every later call goes
        // to it.
        ApiClient.getInstance().updateBaseUrl(nas.host())
        // The token is saved before the album is made, and both calls run inside runBlocking.
        UserSession.saveToken(runBlocking { ApiClient.getInstance().getUserToken("admin", "admin123") }.data)
        // Downloads of this album land in a folder named Trip, and uploads target its id.
        album = runBlocking { ApiClient.getInstance().requireService().addUserDir(-1L, "Trip") }.data
        ctx.isNetworkAvailable = true
        Pacer.intervalMs = 0
    }

    @After
    fun tearDown() {
        // screen is null in the transfer tests, so nothing is destroyed there.
        screen?.destroy() // its fragment observes the app-wide events
        nas.stop()
    }

    /** Lets WorkManager run the unique work to its end, the main looper turning meanwhile. */
    private fun runWork(name: String) {
        waitFor("work $name") {
            // An empty list means the work is not known yet, so the wait goes on. Otherwise every
            // WorkInfo under the name must be in a finished state: succeeded, failed or cancelled.
            WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(name).get().let { l -> l.isNotEmpty() && l.all { it.state.isFinished } }
        }
        shadowOf(Looper.getMainLooper()).idle() // what the worker posted last
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // The limit is 20 seconds of wall time. cond is checked before the deadline each round, so
        // it can still pass on the last round; after the deadline a false cond fails the test with
        // "timed out: ...".
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Files go under filesDir/DCIM, and the folder is created first.
     */
    private fun localFile(name: String, bytes: ByteArray) =
        File(ctx.filesDir, "DCIM/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    /** A file put on the NAS the way the app sends one, listed as the album's entry. */
    private fun nasFile(name: String, bytes: ByteArray): UserDirBean = runBlocking {
        // The part is sent under the form field "file", with the name given and a JPEG media type.
        val part = MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse("image/jpeg"), bytes))
        ApiClient.getInstance().syncUserDir(name, album.id, false, "", bytes.size.toLong(), part).data
    }

    private fun media(id: Long, file: File) = MediaInfo(id, file.name, file.path, file.length(), null, "image/jpeg", false, 0)

    @Test
    fun queuedDownloadsLandInTheAlbumFolderAndFailuresAreMarked() {
        val bytes = ByteArray(5000) { it.toByte() }
        val good = nasFile("a.jpg", bytes)
        // gone names a file that was never put on the NAS. escaping reuses good's sha1 under a
        // name that climbs out of the album folder. Both rows are expected to end at status 3.
        val gone = UserDirBean(99, null, null, "b.jpg", null, album.id, "0".repeat(40), null, 1, 0, null, null, null, null, null, null, null, null)
        val escaping = UserDirBean(98, null, null, "../../x.jpg", null, album.id, good.sha1, null, 1, 0, null, null, null, null, null, null, null, null)
        val events = mutableListOf<ProgressEvent>()
        // observeForever collects events without a lifecycle owner, and only the last event is
        // checked after the work.
        EventBus.get("downloadinfo", ProgressEvent::class.java).observeForever { events.add(it) }
        db.downloadBeanDao.insertAll(listOf(good, gone, escaping).map { TransferTaskHelper.toDownloadBean(album, it) })
        ApiClient.getInstance().service = null // as in a fresh process, before any screen asked the NAS
        TransferTaskHelper.enqueueDownloadWork()
        runWork(TransferTaskHelper.DOWNLOAD_WORK)

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // a.jpg lands in Downloads/Trip with exactly the bytes sent to the NAS.
        assertArrayEquals(bytes, File(downloads, "Trip/a.jpg").readBytes())
        // Trip/../../x.jpg would resolve to the parent of Downloads, and no file may appear there.
        assertFalse(File(downloads.parentFile, "x.jpg").exists())
        val status = db.downloadBeanDao.getAll().associate { it.filename to it.downloadStatus }
        // Status 2 marks the finished download and 3 the failed ones.
        assertEquals(mapOf("a.jpg" to 2, "b.jpg" to 3, "../../x.jpg" to 3), status)
        assertTrue(events.last().finished)
        val note = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Exactly one notification is left, and it counts all three rows as handled, the failed
        // ones included: 3/3.
        assertEquals("3/3", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun queuedUploadsReachTheNasAndTheSameFileAgainIsAHitPass() {
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        val file = localFile("p.jpg", bytes)
        val info = media(1, file)
        db.mediaInfoDao.insert(listOf(info))
        db.uploadBeanDao.insertAll(listOf(TransferTaskHelper.toUploadBean(info, album)))
        TransferTaskHelper.enqueueUploadWork()
        runWork(TransferTaskHelper.UPLOAD_WORK)

        // getByStatus(2) holds the finished uploads, and single() checks that the one queued row
        // ended there.
        val first = db.uploadBeanDao.getByStatus(2).single()
        assertEquals(false, first.isHitPass)
        // 40 characters is the length of a SHA-1 in hex. The server then serves the stored bytes
        // under files/ plus that sha1.
        assertEquals(40, first.sha1!!.length)
        assertArrayEquals(bytes, java.net.URL(nas.baseUrl() + "files/" + first.sha1).readBytes())
        // The MediaInfo row is marked with status 2 as well.
        assertEquals(2, db.mediaInfoDao.all.single().uploadStatus)

        // The same file from the disk page: the NAS already has it, so only a link is made.
        db.diskUploadBeanDao.insertAll(listOf(DiskUploadBean(file.name, file.path, file.length(), album.id, 0)))
        // A second UploadBean for the same file. The check below tells the two rows apart by id.
        db.uploadBeanDao.insertAll(listOf(TransferTaskHelper.toUploadBean(info, album)))
        TransferTaskHelper.enqueueUploadWork()
        runWork(TransferTaskHelper.UPLOAD_WORK)
        assertEquals(true, db.uploadBeanDao.getByStatus(2).first { it.id != first.id }.isHitPass)
        // The disk-page row is finished too, carries the first upload's sha1 and has a success
        // time set.
        val disk = db.diskUploadBeanDao.queryByUploadStatus(2).single()
        assertEquals(first.sha1, disk.sha1)
        assertTrue(disk.uploadSuccessTime!! > 0)
    }

    @Test
    fun uploadsWaitForTheNetworkAndAMissingFileFails() {
        val ok = media(1, localFile("q.jpg", ByteArray(100) { 1 }))
        val missing = MediaInfo(7, "gone.jpg", File(ctx.filesDir, "none.jpg").path, 10, null, "image/jpeg", false, 0)
        db.uploadBeanDao.insertAll(listOf(ok, missing).map { TransferTaskHelper.toUploadBean(it, album) })
        ctx.isNetworkAvailable = false
        TransferTaskHelper.enqueueUploadWork()
        runWork(TransferTaskHelper.UPLOAD_WORK)
        // With no network both rows stay at status 0, yet the unique work finishes, so runWork
        // returns.
        assertEquals(2, db.uploadBeanDao.countByStatus(0))

        ctx.isNetworkAvailable = true
        ctx.todoDone = true
        ctx.onNetworkRestored()
        runWork(TransferTaskHelper.UPLOAD_WORK)
        val status = db.uploadBeanDao.getByStatus(2).map { it.fileName } to db.uploadBeanDao.getByStatus(3).map { it.fileName }
        // q.jpg reaches status 2 while the missing file ends at status 3, so one bad row does not
        // stop the rest of the queue.
        assertEquals(listOf("q.jpg") to listOf("gone.jpg"), status)
    }

    @Test
    fun onlyVideosOver20MbReportUploadProgress() {
        // 21 shl 20 is 22020096 bytes, 21 MiB, which is just over the 20 MB named in the test.
        // small has only 1000 bytes.
        val big = MediaInfo(11, "big.mp4", localFile("big.mp4", ByteArray(21 shl 20)).path, 21L shl 20, null, "video/mp4", true, 0)
        val small = MediaInfo(12, "small.mp4", localFile("small.mp4", ByteArray(1000) { 3 }).path, 1000, null, "video/mp4", true, 0)
        val seen = mutableMapOf<String, MutableList<Int>>()
        // Listeners are keyed by the MediaInfo id as a string, "11" and "12", matching the ids
        // given above.
        for (key in listOf("11", "12")) UploadProgressManager.getInstance().addListener(key, object : UploadProgressListener {
            override fun onUploadProgress(key: String?, isComplete: Boolean, progress: Int, speed: Long, total: Long, upsize: Long) {
                // A completion is recorded as -1, so the big file's list ends 100 then -1. The
                // small file must record nothing, so its key never appears in seen.
                seen.getOrPut(key!!) { mutableListOf() }.add(if (isComplete) -1 else progress)
            }
        })
        db.uploadBeanDao.insertAll(listOf(big, small).map { TransferTaskHelper.toUploadBean(it, album) })
        TransferTaskHelper.enqueueUploadWork()
        runWork(TransferTaskHelper.UPLOAD_WORK)
        assertEquals(2, db.uploadBeanDao.countByStatus(2))
        assertEquals(setOf("11"), seen.keys)
        assertEquals(listOf(100, -1), seen["11"]!!.takeLast(2))
        // Removed so that these listeners do not reach later tests through the shared
        // UploadProgressManager instance.
        listOf("11", "12").forEach { UploadProgressManager.getInstance().removeListener(it) }

        // a row that showed the big video's progress, rebound to an uploading small file, shows none
        val holder = UploadListAdapter().onCreateViewHolder(android.widget.FrameLayout(ctx), 4) as UploadViewHolder
        // Binding one holder twice mimics RecyclerView reuse. Both binds use uploadStatus 1, and
        // the second bind must hide the progress and speed views that the first one showed.
        holder.bind(ctx, TransferTaskHelper.toUploadBean(big, album).apply { uploadStatus = 1 })
        assertEquals(View.VISIBLE, holder.progressLayout!!.visibility)
        holder.bind(ctx, TransferTaskHelper.toUploadBean(small, album).apply { uploadStatus = 1 })
        assertEquals(View.GONE to View.GONE, holder.progressLayout!!.visibility to holder.speedView!!.visibility)
    }

    /**
     * This is set only by startList, and tearDown destroys it.
     */
    private var screen: ActivityController<MainActivity>? = null
    private val activity get() = screen!!.get()

    private fun startList(fragment: Class<out QMUIFragment>): RecyclerView {
        screen = Robolectric.buildActivity(MainActivity::class.java,
            QMUIFragmentActivity.intentOf(ctx, MainActivity::class.java, fragment)).setup()
        // Both list fragments are expected to show their rows in a RecyclerView with the id
        // recyclerView.
        return activity.findViewById(R.id.recyclerView)
    }

    /**
     * A depth-first collection of every TextView's text, used to look for labels anywhere on the
     * screen.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the view showing that text on the screen's top bar / bottom bar / dialog. */
    private fun click(root: View, text: String) {
        // The search is depth-first and the first exact match wins. The !! below fails the test
        // when no view shows that text.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * "确定" is the label on the confirm button of the dialog that the last delete or clear click
     * opened.
     */
    private fun confirmDialog() = click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")

    @Test
    fun downloadListDeletesTheLongPressedRowThenClears() {
        // n % 3 gives f1.jpg status 1, f2.jpg status 2 and f3.jpg status 0.
        db.downloadBeanDao.insertAll((1..3).map { n ->
            DownloadBean("f$n.jpg", album.id, "s$n", "s$n", 10, 0, 0, null, null, null).apply { downloadStatus = n % 3 }
        })
        val list = startList(DownloadListFragment::class.java)
        val adapter = list.adapter as DownloadListAdapter
        waitFor("rows") { adapter.data.size == 3 }
        val root = list.rootView
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // Idling 100 ms of looper time also runs what the long press posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val fragment = activity.currentFragment as DownloadListFragment
        assertEquals("已选(1)", fragment.title.text.toString())
        // Only row 0 is selected. The delete below shows that row 0 held f3.jpg, because only
        // f2.jpg and f1.jpg remain.
        assertEquals(listOf("已选中", "未选中", "未选中"), (0..2).map { (list.findViewHolderForAdapterPosition(it) as DownloadViewHolder).selectText!!.text.toString() })
        click(root, "删除")
        confirmDialog()
        waitFor("deleted") { adapter.data.size == 2 }
        assertEquals(listOf("f2.jpg", "f1.jpg"), db.downloadBeanDao.getAll().map { it.filename })
        click(root, "清空")
        confirmDialog()
        waitFor("cleared") { adapter.data.isEmpty() }
        // With every row gone, the list shows its empty-state text.
        assertTrue(db.downloadBeanDao.getAll().isEmpty() && texts(root).contains("下载列表为空,快去添加吧！"))
    }

    @Test
    fun uploadListGroupsByStatusWithTitlesAndDeletesASelection() {
        // One row for each status from 0 to 3, with ids 0 to 3.
        db.uploadBeanDao.insertAll((0..3).map { s ->
            UploadBean(s.toLong(), "u$s.jpg", "/x/u$s.jpg", 10, "image/jpeg", 0, album.id, s, null, false, null)
        })
        val list = startList(UploadListFragment::class.java)
        val adapter = list.adapter as UploadListAdapter
        // 8 items: each of the four status groups has a title item (type 3) followed by its file
        // row (type 4).
        waitFor("rows") { adapter.data.size == 8 }
        // Groups come in the order 1, 0, 3, 2, and the file rows follow the same order.
        assertEquals(listOf(1, 0, 3, 2), adapter.data.filter { it.itemType == 3 }.map { it.typeTitleStatus })
        assertEquals(listOf("u1.jpg", "u0.jpg", "u3.jpg", "u2.jpg"), adapter.data.filter { it.itemType == 4 }.map { it.fileName })
        val root = list.rootView
        // out of edit mode again, a tap on a row selects nothing
        click(root, "编辑")
        // Leaves edit mode through the top bar's back item before the row is tapped.
        activity.findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (list.findViewHolderForAdapterPosition(1) as UploadViewHolder).rootView!!.performClick()
        assertTrue(adapter.getSelectedItems().isEmpty())
        click(root, "编辑")
        click(root, "全选")
        assertTrue(texts(root).contains("取消全选"))
        click(root, "删除")
        confirmDialog()
        waitFor("deleted") { adapter.data.isEmpty() }
        // The selection covered every group, so no status is left with any rows in the database.
        assertEquals(0, (0..3).sumOf { db.uploadBeanDao.countByStatus(it) })
    }
}
