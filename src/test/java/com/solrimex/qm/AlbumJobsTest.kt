/*
 * Robolectric tests that run AlbumViewModel, DiskViewModel and the new-album screen against a
 * NasServer stub, started fresh for each test. setUp clears the database and repository singletons
 * by reflection, installs a new WorkManager, points ApiClient at the stub and stores a login
 * token, so each test starts empty and signed in. Tests create data through the API with folder
 * and file, and read it back with names. waitFor idles the main looper and polls, because the view
 * models do their work on background coroutines and post results later.
 */
package com.solrimex.qm

import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.solrimex.qm.mode.beans.FileBean
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.ui.MainActivity
import com.solrimex.qm.ui.album.AlbumViewModel
import com.solrimex.qm.ui.album.newalbum.NewAlbum2Fragment
import com.solrimex.qm.ui.disk.DiskAdapter
import com.solrimex.qm.ui.disk.DiskViewModel
import kotlinx.coroutines.runBlocking
import nasstub.NasServer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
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
import org.robolectric.shadows.ShadowToast
import unnamed.AlbumUiState
import unnamed.ApiClient
import unnamed.DataRepository
import unnamed.EventBus
import unnamed.ItemClickListener
import unnamed.UserSession
import unnamed.ViewPosition

/** J5 new album, J6 album content, J9 NAS disk: the app's view models and screens against the stub NAS. */
@RunWith(RobolectricTestRunner::class)
class AlbumJobsTest {
    private val ctx = RuntimeEnvironment.getApplication() as App
    private lateinit var nas: NasServer
    /**
     * A getter, so each use fetches the current ApiClient singleton.
     */
    private val api get() = ApiClient.getInstance()

    @Before
    fun setUp() {
        // Singletons outlive Robolectric's per-test application: a fresh database, repository and WorkManager.
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run { (get(null) as AppDataBase?)?.close(); set(null, null) }
        DataRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val config = Configuration.Builder().build()
        // setDelegate makes WorkManager.getInstance return this instance; the final true selects
        // WorkManager's in-memory test database, so no test sees another's work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Port 0 asks for any free port, so the bound address is read back from the stub rather
        // than fixed.
        nas = NasServer.start(0)
        api.updateBaseUrl(nas.host())
        // Logs in once per test and stores the returned token through UserSession.
        UserSession.saveToken(runBlocking { api.getUserToken("admin", "admin123") }.data)
    }

    @After
    fun tearDown() {
        // Queued work is checked, never run here (no default process is named): nothing is left for the next test.
        WorkManager.getInstance(ctx).cancelAllWork().result.get()
        // runCatching ignores a failing stop, since a test may already have stopped the stub.
        runCatching { nas.stop() }
    }

    /**
     * Polls cond for up to 10 seconds, idling the main looper before each check so posted LiveData
     * values and main-thread callbacks run; a false check after the deadline fails the test with
     * the label.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            // The 10 ms pause gives background coroutines time between checks.
            Thread.sleep(10)
        }
    }

    /**
     * Creates a folder under pid on the stub, where -1 is the top level as these tests use it, and
     * returns the new entry.
     */
    private fun folder(pid: Long, name: String) = runBlocking { api.requireService().addUserDir(pid, name) }.data

    /**
     * The content is the file name's bytes, so "a.txt" is 5 bytes long.
     */
    private fun file(pid: Long, name: String): UserDirBean = runBlocking {
        val bytes = name.toByteArray()
        val part = MultipartBody.Part.createFormData("file", name, RequestBody.create(MediaType.parse("image/jpeg"), bytes))
        api.syncUserDir(name, pid, false, "", bytes.size.toLong(), part).data
    }

    /**
     * Returns the folder's filenames as a set, so order does not matter; the list must be present.
     */
    private fun names(pid: Long) = runBlocking { api.listUserDirs(pid, -1, -1) }.data.list!!.map { it.filename }.toSet()

    /**
     * Keys entries by id, the map shape that the view model's bulk actions take.
     */
    private fun map(vararg items: UserDirBean) = HashMap(items.associateBy { it.id })

    /** The next AlbumUiState the view model posts. */
    private fun AlbumViewModel.next(action: AlbumViewModel.() -> Unit): AlbumUiState {
        val live = getAlbumStateLiveDataValue()
        val before = live.value
        action()
        waitFor("album state") { live.value !== before && live.value != null }
        return live.value!!
    }

    /**
     * Starts MainActivity with QMUI's intent for NewAlbum2Fragment and idles so the fragment is
     * attached; the cast fails if another fragment is current.
     */
    private fun openNewAlbum(): Pair<QMUIFragmentActivity, NewAlbum2Fragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            QMUIFragmentActivity.intentOf(ctx, MainActivity::class.java, NewAlbum2Fragment::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.currentFragment as NewAlbum2Fragment
    }

    @Test
    fun newAlbumIsCreatedWithTrimmedNameAndAnEmptyNameIsRefused() {
        val events = mutableListOf<Int>()
        // Records every value posted on updateAlbum during the test.
        EventBus.get("updateAlbum", Int::class.java).observeForever { events.add(it) }
        val (activity, fragment) = openNewAlbum()
        val name = fragment.rootView.findViewById<EditText>(R.id.et_albumName)
        val done = activity.findViewById<android.view.View>(R.id.topbar_right_add_button)
        val tips = mutableListOf<String?>()
        // Records each loading tip the view model posts.
        fragment.viewModel.events.showLoadingEvent.observeForever { tips.add(it) }

        // Spaces only, which trim to nothing: the screen must show the empty-name toast, create no
        // album and stay open.
        name.setText("   ")
        done.performClick()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "请输入相册名称" }
        assertEquals(emptySet<String>(), names(-1))
        assertFalse(activity.isFinishing)

        // Leading and trailing spaces are dropped: one loading tip, the album stored as "Summer
        // 2026", the screen closed and one updateAlbum event with value 1.
        name.setText("  Summer 2026 ")
        done.performClick()
        waitFor("screen closed") { activity.isFinishing }
        assertEquals(listOf<String?>("加载中"), tips)
        assertEquals(setOf("Summer 2026"), names(-1))
        assertEquals(listOf(1), events)
    }

    @Test
    fun albumPagesByCursorToItsEnd() {
        val album = folder(-1, "Trip")
        (1..25).forEach { file(album.id, "p$it.jpg") }
        val vm = AlbumViewModel()

        // 25 files give a first page of 20 with loadState 0 and total 25, beginning with p25.jpg,
        // the last one uploaded.
        val first = vm.next { refreshOnLineAlbumListResult(album.id, true) }
        assertEquals(listOf(20, 0, 25), listOf(first.data.size, first.loadState, first.total))
        assertTrue(first.isRefresh)
        assertEquals("p25.jpg", first.data.first().filename)

        // Continuing from the stored cursor returns the other 5 (25 − 20) with loadState 1. The 20
        // + 5 entries hold 25 distinct names, so the two pages do not overlap.
        val second = vm.next { refreshOnLineAlbumListResult(album.id, false) }
        assertEquals(listOf(5, 1), listOf(second.data.size, second.loadState))
        assertFalse(second.isRefresh)
        assertEquals((1..25).map { "p$it.jpg" }.toSet(), (first.data + second.data).map { it.filename }.toSet())

        // A refresh starts again from the top, whatever cursor is stored.
        val again = vm.next { refreshOnLineAlbumListResult(album.id, true) }
        assertEquals("p25.jpg", again.data.first().filename)
    }

    @Test
    fun failedPageLoadsReportStateTwoAndKeepTheCursor() {
        val album = folder(-1, "Trip")
        (1..21).forEach { file(album.id, "p$it.jpg") }
        // 21 files are one more than a page of 20, so the first load leaves more to fetch and sets
        // a cursor.
        val vm = AlbumViewModel()
        vm.next { refreshOnLineAlbumListResult(album.id, true) }
        val cursor = vm.getNextPageIdValue()

        // The stub refuses folder id 12345: loadState is 2 and the cursor from the earlier load is
        // unchanged.
        val refused = vm.next { refreshOnLineAlbumListResult(12345, false) }
        assertEquals(2, refused.loadState)
        assertEquals(cursor, vm.getNextPageIdValue())

        // With the stub stopped the request fails outright; a refresh still reports loadState 2
        // and keeps isRefresh.
        nas.stop()
        val down = vm.next { refreshOnLineAlbumListResult(album.id, true) }
        assertEquals(2, down.loadState)
        assertTrue(down.isRefresh)
    }

    @Test
    fun deleteCopyAndMoveReachTheNas() {
        val a = folder(-1, "A")
        val b = folder(-1, "B")
        val (x, y, z) = listOf("x.jpg", "y.jpg", "z.jpg").map { file(a.id, it) }
        val vm = AlbumViewModel()

        // A has only B listed as a target, so the source folder is left out.
        val targets = vm.getOnlineUserDirlist(a.id)
        waitFor("albums") { targets.value != null }
        assertEquals(listOf("B"), targets.value!!.map { it.filename })

        // Deleting x leaves y and z in A.
        assertTrue(vm.next { deleteOnlineList(a.id, map(x)) }.isDeleted)
        assertEquals(setOf("y.jpg", "z.jpg"), names(a.id))

        // Copying keeps y in A and adds it to B.
        assertTrue(vm.next { fileOption("copy", a.id, b.id, map(y)) }.isCopy)
        assertEquals(setOf("y.jpg", "z.jpg") to setOf("y.jpg"), names(a.id) to names(b.id))

        // Moving y and z empties A, and the posted state holds the two moved entries. B already
        // had y from the copy, so its name set is {y.jpg, z.jpg} whether or not the move adds a
        // second y.
        val moved = vm.next { fileOption("move", a.id, b.id, map(y, z)) }
        assertTrue(moved.isMove)
        assertEquals(2, moved.data.size)
        assertEquals(emptySet<String>() to setOf("y.jpg", "z.jpg"), names(a.id) to names(b.id))
    }

    @Test
    fun downloadsAndUploadsAreQueuedWithTheirWork() {
        val album = folder(-1, "Trip")
        val x = file(album.id, "x.jpg")
        val vm = AlbumViewModel()
        val db = AppDataBase.getInstance()
        // Writes one download row for x; its albumName is expected to be the album's name.
        vm.addDownload(album, map(x))
        val media = MediaInfo(5, "m.jpg", ctx.filesDir.path + "/m.jpg", 3, null, "image/jpeg", false, 0)
        // Two media items are passed, but the checks below expect exactly one upload row: m.jpg in
        // the album.
        vm.saveMedianInfo(arrayListOf(media, MediaInfo(6)), album)
        // Collects rows with statuses 0 to 3 into one list, whichever status the view model gave
        // them.
        val uploads = { (0..3).flatMap { db.uploadBeanDao.getByStatus(it) } }
        // True once any work is recorded under that unique name.
        val work = { name: String -> WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(name).get().isNotEmpty() }
        // Rows and work both come from background coroutines, so this waits for them before the
        // rows are read.
        waitFor("rows and work") { work("download") && work("upload") }
        assertEquals("Trip", db.downloadBeanDao.getAll().single().albumName)
        assertEquals(album.id to "m.jpg", uploads().single().let { it.pid to it.fileName })
    }

    @Test
    fun diskIsWalkedDownAndBackWithFoldersAddedRenamedAndDeleted() {
        val docs = folder(-1, "Docs")
        file(docs.id, "a.txt")
        val vm = DiskViewModel()
        // Clears the list first, so the wait sees the new folder's list and not the previous one,
        // and also waits for currentDirId to become id.
        fun load(id: Long) {
            vm.dirListLiveData.value = null
            vm.getDiskDirlist(id)
            waitFor("list $id") { vm.dirListLiveData.value != null && vm.currentDirId == id }
        }
        load(-1)
        assertEquals(listOf("Docs"), vm.dirListLiveData.value!!.map { it.filename })
        // A scroll position stored at the top level, expected back when the walk returns there.
        vm.saveViewPosition(ViewPosition(7, -30))

        load(docs.id)
        // Docs then holds two entries, Sub and a.txt.
        vm.addUserDir("Sub")
        waitFor("added") { vm.dirListLiveData.value!!.size == 2 }
        val sub = vm.dirListLiveData.value!!.first { it.filename == "Sub" }

        // Rows as the disk list shows them; a click hands back the row's entry.
        val clicked = mutableListOf<Long>()
        val adapter = DiskAdapter(object : ItemClickListener {
            override fun onItemClick(position: Int, bean: UserDirBean) { clicked.add(bean.id) }
            override fun onItemLongClick(view: android.view.View, position: Int, bean: UserDirBean) {}
        }, vm.dirListLiveData.value!!.toMutableList())
        // Creates and binds one holder per row with a throwaway parent, the way RecyclerView
        // would.
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(FrameLayout(ctx), 0).also { adapter.onBindViewHolder(it, i) }
        }
        assertEquals(listOf("Sub", "a.txt"), rows.map { it.titleView.text.toString() })
        // a.txt's 5 bytes, set by file(), appear in its row description.
        assertTrue(rows[1].descriptionView.text.endsWith(" 5 B"))
        // Clicking the first row reports Sub's id through the listener.
        rows[0].itemView.performClick()
        assertEquals(listOf(sub.id), clicked)

        load(sub.id)
        // From Sub, goBack returns false and moves up to Docs; it returns true only at the top, as
        // the last assert shows.
        assertFalse(vm.goBack())
        waitFor("back in Docs") { vm.currentDirId == docs.id }
        vm.updateUserDirName(sub.id, "Sub2")
        waitFor("renamed") { vm.dirListLiveData.value!!.any { it.filename == "Sub2" } }
        // deleteDirs takes the ids as a string and returns a LiveData that turns true when done;
        // afterwards Docs holds only a.txt.
        val deleted = vm.deleteDirs("${sub.id}")
        waitFor("deleted") { deleted.value == true }
        assertEquals(setOf("a.txt"), names(docs.id))

        // Cleared so that the assert below sees the position restored on returning to the top, not
        // one left from earlier.
        vm.viewPositionLiveData.value = null
        assertFalse(vm.goBack())
        waitFor("back at the top") { vm.currentDirId == -1L }
        assertEquals(ViewPosition(7, -30), vm.viewPositionLiveData.value)
        assertTrue(vm.goBack())
    }

    @Test
    fun diskFileUploadsAreQueuedInTheCurrentFolder() {
        val docs = folder(-1, "Docs")
        val vm = DiskViewModel()
        vm.getDiskDirlist(docs.id)
        waitFor("in Docs") { vm.currentDirId == docs.id }
        vm.saveFileBeanList(arrayListOf(FileBean(false, "f.txt", ctx.filesDir.path + "/f.txt", null, 4)))
        val dao = AppDataBase.getInstance().diskUploadBeanDao
        waitFor("work") { WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("upload").get().isNotEmpty() }
        // single() requires exactly one row across statuses 0 to 3.
        val row = (0..3).flatMap { dao.queryByUploadStatus(it) }.single()
        assertEquals(docs.id to "f.txt", row.pid to row.fileName)
    }

    @Test
    fun failedDiskListingKeepsTheFolderAndItsWayBack() {
        val docs = folder(-1, "Docs")
        val vm = DiskViewModel()
        vm.getDiskDirlist(docs.id)
        waitFor("in Docs") { vm.currentDirId == docs.id }
        // The stub does not know 99999, and the refusal appears as a toast event.
        vm.getDiskDirlist(99999)
        waitFor("refused") { vm.events.toastEvent.value != null }
        // The failed listing leaves currentDirId on Docs, and goBack still leads to the top.
        assertEquals(docs.id, vm.currentDirId)
        assertFalse(vm.goBack())
        waitFor("top") { vm.currentDirId == -1L }
    }
}
