/*
 * Exercises the home screen, phone media scanning, album actions, the repository and the
 * free-up-space screen, using a NasServer stub, a logged-in session and TestMediaStore files under
 * the app's files directory. setUp resets the statics that outlive each Robolectric application:
 * the database, the repository, the EventBus channels and WorkManager. It then starts the stub,
 * logs in and installs the test media store. Every MainActivity a test builds goes into activities
 * so tearDown can destroy it before stopping the stub. Asynchronous results are awaited with
 * waitFor, and findText and clickText search a view tree by text so dialog buttons can be pressed.
 */
package com.solrimex.qm

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.ui.MainActivity
import com.solrimex.qm.ui.album.freespace.FreeUpAlbumSpaceFragment
import com.solrimex.qm.ui.album.localimagelist.LocalImageViewModel
import com.solrimex.qm.ui.album.newalbum.NewAlbum2Fragment
import com.solrimex.qm.ui.home.HomeFragment
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import org.robolectric.android.controller.ActivityController
import nasstub.NasServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiClient
import unnamed.DataRepository
import unnamed.EventBus
import unnamed.UserSession
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * The outage test replaces this with a new stub, so tearDown always stops whichever server the
     * field holds.
     */
    private lateinit var server: NasServer
    private val ctx get() = RuntimeEnvironment.getApplication() as App
    /**
     * Folder under filesDir where the tests add files. The home lists it under the name "Camera".
     */
    private val camera get() = File(ctx.filesDir, "DCIM/Camera")

    @Before
    fun setUp() {
        // Statics outlive Robolectric's per-test application: a fresh database, repository and WorkManager.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run { (get(null) as AppDataBase?)?.close(); set(null, null) }
        // The repository instance is dropped, so album lists it holds from an earlier test are
        // gone.
        DataRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (EventBus::class.java.getDeclaredField("channels").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The shadow's process name and WorkManager's default process name are both set to the
        // package name, so WorkManager treats this as its default process.
        ShadowApplication.setProcessName(ctx.packageName)
        val config = Configuration.Builder().setDefaultProcessName(ctx.packageName).build()
        // A WorkManagerImpl built on this test's application becomes the delegate, replacing one
        // bound to an earlier application.
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        server = NasServer.start(0)
        ApiClient.getInstance().updateBaseUrl(server.host())
        // Logs in with the stub's admin account and stores the token, so screens load as a
        // signed-in user.
        UserSession.saveToken(runBlockingMain { ApiClient.getInstance().getUserToken("admin", "admin123") }.data)
        // The app's network flag is forced on.
        ctx.isNetworkAvailable = true
        TestMediaStore.install()
    }

    /**
     * Every MainActivity built is recorded so that tearDown can pause, stop and destroy it.
     */
    private val activities = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        activities.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * Runs a suspend block to completion on the test thread and returns its value.
     */
    private fun <T> runBlockingMain(block: suspend () -> T): T = kotlinx.coroutines.runBlocking { block() }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // The limit is five seconds. The condition is checked before the deadline, so a result
        // that lands in the last round still passes.
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(10)
        }
        // One more idle after the condition holds, so UI updates posted by the step that met it
        // are applied before the asserts run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun home(): HomeFragment {
        // With no fragment extra, MainActivity shows HomeFragment, which is then taken from the
        // fragment manager.
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { activities.add(it) }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    }

    /** Clicks the view showing [text], or the nearest parent that takes clicks. */
    private fun View.clickText(text: String) {
        // findText must find the text, or the !! fails. The walk then climbs to the first view
        // with a click listener, and the cast fails if it reaches the top without finding one.
        var v: View = findText(text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun View.findText(text: String): View? {
        // Depth-first: the view itself is checked first, then each child in order. The first match
        // in layout order wins.
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
        return null
    }

    @Test
    fun homeShowsServerAlbumsAndPhoneFolders() {
        runBlockingMain {
            // Two albums are made on the stub before the home opens, so its first load must list
            // both.
            ApiClient.getInstance().requireService().addUserDir(-1L, "旅行")
            ApiClient.getInstance().requireService().addUserDir(-1L, "家人")
        }
        TestMediaStore.add(camera, "a.jpg")
        TestMediaStore.add(camera, "b.jpg")
        // The video goes in a second folder, so two phone folders are expected.
        TestMediaStore.add(File(ctx.filesDir, "Movies"), "c.mp4", video = true)

        val home = home()
        val albums = home.albumController.onLineAlbumAdapter
        val folders = home.albumController.localAlbumAdapter
        // Both lists fill asynchronously, so the wait covers both counts.
        waitFor("albums and folders") { albums.itemCount == 2 && folders.data.size == 2 }

        assertEquals(setOf("旅行", "家人"), albums.data.map { it.filename }.toSet())
        assertEquals(mapOf("Camera" to 2, "Movies" to 1), folders.data.associate { it.name to it.images.size })
        assertEquals("01:05", folders.data.first { it.name == "Movies" }.images[0].timestr)
        // The title counts the two server albums.
        assertEquals("相册(2)", home.topBar.titleView?.text.toString())
        // All three scanned files are stored as MediaInfo rows.
        assertEquals(3, AppDataBase.getInstance().getMediaInfoDao()!!.all.size)

        // A new album (NewAlbum2Fragment posts "updateAlbum") shows on the home without a reload.
        val newAlbum = Robolectric.buildActivity(MainActivity::class.java, QMUIFragmentActivity.intentOf(ctx, MainActivity::class.java,
            NewAlbum2Fragment::class.java)).also { activities.add(it) }.setup().get()
        // A name is typed on the new-album screen and the add button is pressed. The home's
        // adapter from above, still live, must gain the album.
        newAlbum.currentFragment!!.view!!.findViewById<EditText>(R.id.et_albumName).setText("海边")
        newAlbum.findViewById<View>(R.id.topbar_right_add_button).performClick()
        waitFor("new album on home") { albums.data.any { it.filename == "海边" } }
    }

    @Test
    fun shareRenameAndAvatarReachTheServer() {
        runBlockingMain { ApiClient.getInstance().requireService().addUserDir(-1L, "旅行") }
        val home = home()
        val albums = home.albumController.onLineAlbumAdapter
        waitFor("album") { albums.itemCount == 1 }

        // a long press is taken whole: no click (opening the album) follows on release
        val row = home.requireView().findViewById<RecyclerView>(R.id.rv_online_album).findViewHolderForAdapterPosition(0)!!
        // performLongClick returns true only when the long press is consumed. That is what keeps a
        // click from following on release.
        assertTrue(row.itemView.performLongClick())

        val vm = home.viewModel
        // Status 1 shares the first album. The adapter changes once the update has gone through.
        vm.updateDirStatus(albums.data[0], 1)
        waitFor("shared") { albums.data.getOrNull(0)?.isShare == 1 }
        vm.updateUserDirName(albums.data[0].id, "旅行2")
        waitFor("renamed") { albums.data.getOrNull(0)?.filename == "旅行2" }
        // The stub's own list must show both the share and the new name, so both reached the
        // server.
        val onServer = runBlockingMain { ApiClient.getInstance().listUserDirs(-1L, -1L) }.data.list!!.single()
        assertEquals("旅行2" to 1, onServer.filename to onServer.isShare)

        // A 4x4 bitmap is enough to go through the save and upload path.
        vm.saveBitmapAndUpload(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // Waits until both the view model's uploaded file and the session user's photo sha1 are
        // set.
        waitFor("avatar") { vm.getUserDirLiveData().value != null && UserSession.user?.photo_file_sha1 != null }
        val current = runBlockingMain { ApiClient.getInstance().getCurrentUser() }.data
        // The server's current user must carry the uploaded file's sha1, and the cached session
        // user must carry the same value.
        assertEquals(vm.getUserDirLiveData().value!!.sha1, current.photo_file_sha1)
        assertEquals(current.photo_file_sha1, UserSession.user!!.photo_file_sha1)
    }

    @Test
    fun localImagesDeleteMarksAndQueueUploads() {
        val a = TestMediaStore.add(camera, "a.jpg")
        val b = TestMediaStore.add(camera, "b.jpg")
        val (trip, family) = runBlockingMain {
            listOf("旅行", "家人").map { ApiClient.getInstance().requireService().addUserDir(-1L, it).data }
        }
        val repo = DataRepository.getInstance()
        // Scans phone media. single() requires both files to fall into the one Camera folder.
        val folder = runBlockingMain { repo.getMediaImageAndVideoListNoSha1(true) }.single()
        var refreshed = 0
        var armed = false // observeForever also hands over a value posted before (another test's)
        EventBus.get("updateHomeMedialist", Int::class.java).observeForever { if (armed) refreshed++ }
        armed = true

        val vm = LocalImageViewModel()
        // The view model works on this folder's images, which the image count below is measured
        // against.
        vm.setFolder(folder)
        val media = folder.images.first { it.filePath == a.path }
        // The map is keyed by MediaInfo id. Here it holds one entry, for a.jpg.
        vm.deleteLocalSelect(hashMapOf(media.id!! to media))
        // The home-refresh event marks the end of the delete.
        waitFor("deleted") { refreshed > 0 }
        assertFalse(a.exists())
        assertEquals(1, vm.imageCount)
        // The database row stays, with uploadStatus 3, rather than being removed. The next scan
        // leaves it out.
        assertEquals(3, AppDataBase.getInstance().getMediaInfoDao()!!.all.first { it.id == media.id }.uploadStatus)
        // the home's next scan drops it
        assertEquals(listOf(b.path), runBlockingMain { repo.getMediaImageAndVideoListNoSha1(true) }.single().images.map { it.filePath })

        // Asking for albums with trip's id returns the others, so only family is listed.
        val dirs = vm.getOnlineUserDirlist(trip.id)
        waitFor("albums") { dirs.value != null }
        assertEquals(listOf(family.id), dirs.value!!.map { it.id })

        val other = folder.images.first { it.filePath == b.path }
        // saveMedianInfo takes a position in the repository's cached album list, so trip's index
        // is looked up there.
        val position = repo.cachedUserDirs!!.indexOfFirst { it.id == trip.id }
        vm.saveMedianInfo(position, hashMapOf(other.id!! to other))
        val uploads = AppDataBase.getInstance().getUploadBeanDao()
        // Counts across statuses 0 to 3, so the wait holds whatever state the worker has moved the
        // row to.
        waitFor("queued") { (0..3).sumOf { uploads.countByStatus(it) } == 1 }
        // The upload worker may move the row on (0, 1, 2 or 3) while the statuses are read one by one.
        val row = (0..3).flatMap { uploads.getByStatus(it) }.distinctBy { it.id }.single()
        // The queued row carries the file path, the album id as pid, and the album name.
        assertEquals(Triple(b.path, trip.id, "旅行"), Triple(row.filePath, row.pid, row.upDirName))
    }

    @Test
    fun repositoryKeepsLocalStateAcrossScansAndOutages() {
        TestMediaStore.add(camera, "a.jpg")
        val repo = DataRepository.getInstance()
        val dao = AppDataBase.getInstance().getMediaInfoDao()!!
        // The first scan stores a.jpg. Its status is then set to 2 directly in the database.
        runBlockingMain { repo.getMediaImageAndVideoListNoSha1(true) }
        dao.updateStatusById(dao.all.single().id!!, 2)
        val c = TestMediaStore.add(camera, "c.jpg")
        // a rescan adds only the new file: the uploaded row keeps its status, the new one comes first
        val images = runBlockingMain { repo.getMediaImageAndVideoListNoSha1(true) }.single().images
        assertEquals(listOf(c.path, File(camera, "a.jpg").path), images.map { it.filePath })
        assertEquals(listOf(0, 2), images.map { it.uploadStatus })
        assertEquals(1, dao.allMediaInfo.size)

        runBlockingMain { listOf("旅行", "家人").forEach { ApiClient.getInstance().requireService().addUserDir(-1L, it) } }
        // nothing loaded yet: the user's own album is given, no second root album is made
        repo.clearCachedUserDirs()
        // With nothing cached, index 0 gives an existing album (family). The server list
        // afterwards still holds only the two albums.
        val family = runBlockingMain { repo.getDirUserDirBean(0) }!!
        assertEquals(listOf("家人", "旅行"), runBlockingMain { ApiClient.getInstance().listUserDirs(-1L, -1L) }.data.list!!.map { it.filename })
        // an excluded album is back in every later unfiltered list
        repo.filterUserDirs(family.id)
        // After family was left out once, two calls with -1 check that the exclusion did not
        // stick: the second call still gives both albums.
        repo.filterUserDirs(-1)
        assertEquals(2, repo.filterUserDirs(-1)!!.size)

        // albums stored on the last good answer are shown when the NAS is gone
        runBlockingMain { repo.getUserDirList(true, true) }
        // Stopping the stub and clearing the cache forces the next call to fall back on what the
        // previous good answer stored.
        server.stop()
        repo.clearCachedUserDirs()
        assertEquals(setOf("旅行", "家人"), runBlockingMain { repo.getUserDirList(true, true) }!!.map { it.filename }.toSet())
        // A new stub goes into the field so tearDown has a running server to stop. ApiClient is
        // not repointed, since the test ends here.
        server = NasServer.start(0)
    }

    /**
     * Adds each named file to the camera folder and a MediaInfo row for it with uploadStatus 2 and
     * ids counting from 500. For example, ("a.jpg", "b.jpg") gives ids 500 and 501. It then opens
     * the free-up screen and waits until its list shows every file.
     */
    private fun freeUp(vararg names: String): FreeUpAlbumSpaceFragment {
        val rows = names.mapIndexed { i, n ->
            val f = TestMediaStore.add(camera, n)
            MediaInfo(id = 500L + i, fileName = n, filePath = f.path, isVideo = false).apply { uploadStatus = 2 }
        }
        AppDataBase.getInstance().getMediaInfoDao()!!.insert(rows)
        val intent = QMUIFragmentActivity.intentOf(ctx, MainActivity::class.java, FreeUpAlbumSpaceFragment::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).also { activities.add(it) }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val f = activity.supportFragmentManager.fragments.filterIsInstance<FreeUpAlbumSpaceFragment>().first()
        waitFor("list") { f.adapter.data.size == names.size }
        return f
    }

    private fun confirm() {
        // The latest dialog must be showing. Its confirm button is found by its text in the
        // window's decor view and clicked.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.window!!.decorView.clickText("确定")
    }

    @Test
    fun freeUpSpaceDeletesSelectedThenAll() {
        val f = freeUp("a.jpg", "b.jpg", "c.jpg")
        // The title carries the count of listed files.
        assertEquals("释放手机空间(3)", f.title.text.toString())

        val first = f.adapter.data[0]
        // Tapping the first row's select icon switches the title to the selected count.
        f.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select)!!.performClick()
        assertEquals("已选中 1 项", f.title.text.toString())
        f.tv_delete_select.performClick()
        confirm()
        // Deleting the selection leaves two rows and removes the first file from disk.
        waitFor("selected deleted") { f.adapter.data.size == 2 }
        assertFalse(File(first.filePath!!).exists())

        // Delete-all must empty the list and the folder, show the scan tip, and leave no MediaInfo
        // rows.
        f.tv_delete_all.performClick()
        confirm()
        waitFor("all deleted") { f.adapter.data.isEmpty() }
        assertTrue(camera.listFiles()!!.isEmpty())
        assertEquals(View.VISIBLE, f.scanTip.visibility)
        assertTrue(AppDataBase.getInstance().getMediaInfoDao()!!.allMediaInfo.isEmpty())
    }

    @Test
    fun deleteSelectedWithNothingChosenOnlyToasts() {
        val f = freeUp("a.jpg")
        // The dialog count is taken before the click, so that any new dialog would show up as a
        // change.
        val dialogs = ShadowDialog.getShownDialogs().size
        f.tv_delete_select.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing selected, only the choose toast appears, no dialog opens and the file stays
        // on disk.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(File(f.adapter.data[0].filePath!!).exists())
    }
}
