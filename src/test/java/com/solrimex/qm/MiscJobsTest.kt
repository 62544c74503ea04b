/*
 * Tests the media and file pickers, the base fragment's lazy load, the preview list, password
 * change, both video player screens and the caching video proxy, all inside one MainActivity. Each
 * screen is opened from MiscHostFragment by open, which starts it normally or for a result and
 * idles until it is current and has a view; the host records any result it gets back. The activity
 * and host are built on first use. Only tests that call startNas get a NAS stub, which tearDown
 * stops. LazyLoadFragment counts lazyLoad calls so the base class's single load can be checked.
 */
package com.solrimex.qm

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.library.base.BaseFragment
import com.library.base.base.NoViewModel
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.solrimex.qm.mode.beans.FileBean
import com.solrimex.qm.mode.beans.PreviewImage
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.ui.MainActivity
import com.solrimex.qm.ui.preview.PreviewMediaAdapter
import com.solrimex.qm.ui.preview.viewholder.PreviewImageViewHolder
import com.solrimex.qm.ui.preview.viewholder.PreviewVideoViewHolder
import com.solrimex.qm.ui.select.selectfile.SelectFileAdapter
import com.solrimex.qm.ui.select.selectmedia.SelectMediaFragment
import com.solrimex.qm.ui.user.ChangePasswordFragment
import com.solrimex.qm.ui.video.TestVideoPlayerFragment
import com.solrimex.qm.ui.video.VideoPlayerFragment
import com.sun.net.httpserver.HttpServer
import com.we.player.view.VideoView
import kotlinx.coroutines.runBlocking
import nasstub.NasServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiClient
import unnamed.MediaSelectListener
import unnamed.OnItemClickListener
import unnamed.PreviewCallback
import unnamed.ProxyCacheHolder
import unnamed.UserSession
import unnamed.VideoDataSource
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration

/** A first screen that starts the screen under test and keeps the result it gets back. */
class MiscHostFragment : QMUIFragment() {
    /**
     * Null until a result arrives. It then holds the request code, the result code and the intent.
     */
    var result: Triple<Int, Int, Intent?>? = null
    /**
     * An empty FrameLayout. The preview test adds its RecyclerView to it.
     */
    override fun onCreateView(): View = FrameLayout(requireContext())
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        result = Triple(requestCode, resultCode, data)
    }
}

/** A screen on the base fragment that counts its lazy loads. */
class LazyLoadFragment : BaseFragment<NoViewModel>() {
    /**
     * Goes up by one on each lazyLoad call.
     */
    var loads = 0
    override fun getLayoutId() = R.layout.item_empty
    override fun lazyLoad() { loads++ }
}

@RunWith(RobolectricTestRunner::class)
class MiscJobsTest {
    /**
     * Null unless startNas ran, so tearDown stops a stub only when one exists.
     */
    private var nas: NasServer? = null
    /**
     * Built on first use: a MainActivity opened on MiscHostFragment.
     */
    private val activity by lazy {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java,
            QMUIFragmentActivity.intentOf(app, MainActivity::class.java, MiscHostFragment::class.java)).setup().get()
    }
    private val host by lazy { activity.currentFragment as MiscHostFragment }

    @After
    fun tearDown() {
        nas?.stop()
    }

    private fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // idleFor moves the main looper's clock forward 20 ms, so posts with a delay run as
            // well as ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private fun <T : QMUIFragment> open(fragment: T, forResult: Boolean = false): T {
        // Request code 1 is the one the select-media tests check in the host's result.
        if (forResult) host.startFragmentForResult(fragment, 1) else host.startFragment(fragment)
        // The identity check needs this exact instance on screen, not just any fragment of the
        // same class.
        idleUntil("screen") { activity.currentFragment === fragment && fragment.view != null }
        return fragment
    }

    /**
     * Builds a MediaInfo whose name and path come from the id. For example, id 2 gives m2.jpg
     * under /sdcard/DCIM. status sets uploadStatus and checked sets isCheck.
     */
    private fun media(id: Long, status: Int = 0, checked: Boolean = false) =
        MediaInfo(id, "m$id.jpg", "/sdcard/DCIM/m$id.jpg", 10L, null, "image/jpeg", false, id).apply {
            uploadStatus = status
            isCheck = checked
        }

    // J14: the phone's media (not the deleted ones) in a grid, picks counted in the title, confirm hands them back
    @Test
    fun selectMediaHandsBackPickedListAsResult101() {
        // Three rows go in, and the picker lists only two. The row with status 3, the status a
        // local delete sets, is left out.
        AppDataBase.getInstance().getMediaInfoDao()!!.insert(listOf(media(1), media(2, status = 2), media(3, status = 3)))
        var picked: List<MediaInfo>? = null
        val f = open(SelectMediaFragment().apply {
            listener = object : MediaSelectListener {
                override fun onSelected(list: ArrayList<MediaInfo>) { picked = list }
            }
        }, forResult = true)
        // Also waits for the second row's holder, since the clicks need bound views.
        idleUntil("media list") { f.adapter.data.size == 2 && f.recyclerView!!.findViewHolderForAdapterPosition(1) != null }
        assertEquals("请选择", f.title.text.toString())
        // The confirm button stays hidden until something is picked.
        assertEquals(View.GONE, f.rightButton.visibility)
        val rv = f.recyclerView!!
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("已选中2项", f.title.text.toString())
        // Picking rebinds rows, so the second holder is looked up again before the third tap,
        // which unpicks it.
        idleUntil("rebind") { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("已选中1项", f.title.text.toString())
        // Confirm hands the list to the listener and closes with result code 101 and the list
        // under the "data" extra.
        f.rightButton.performClick()
        idleUntil("back on host") { activity.currentFragment === host }
        assertEquals(listOf(1L), picked!!.map { it.id })
        val (request, code, data) = host.result!!
        assertEquals(1, request)
        assertEquals(101, code)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(1L), (data!!.getSerializableExtra("data") as List<MediaInfo>).map { it.id })
    }

    // J14, given list: its checked items start picked; cancel closes with no result
    @Test
    fun selectMediaGivenListStartsWithCheckedItemsAndCancelGivesNoResult() {
        // A given list is shown as it is. Its checked items start picked, so the title counts one
        // and confirm is visible at once.
        val f = open(SelectMediaFragment().apply { mediaList = listOf(media(5, checked = true), media(6)) }, forResult = true)
        idleUntil("given list") { f.adapter.data.size == 2 }
        assertEquals("已选中1项", f.title.text.toString())
        assertEquals(View.VISIBLE, f.rightButton.visibility)
        // Cancel closes the screen with RESULT_CANCELED.
        f.leftCancel.performClick()
        idleUntil("back on host") { activity.currentFragment === host }
        assertEquals(QMUIFragment.RESULT_CANCELED, host.result!!.second)
    }

    // J15: a folder is reported, files go in and out of the selection
    @Test
    fun selectFilesTogglesFilesAndReportsFolders() {
        val clicked = ArrayList<Pair<Int, FileBean>>()
        val files = mutableListOf(
            FileBean(true, "DCIM", "/sdcard/DCIM", null, null),
            FileBean(false, "a.txt", "/sdcard/a.txt", null, 3L),
        )
        val adapter = SelectFileAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int, file: FileBean) { clicked.add(position to file) }
        }, files)
        val parent = FrameLayout(activity)
        // Holders are created and bound by hand, one per file, with no RecyclerView.
        val holders = files.indices.map { i -> adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) } }
        // A folder shows no select mark.
        assertEquals(View.INVISIBLE, holders[0].selectView.visibility)
        // Tapping a folder reports it with its position. Tapping a file toggles its selection and
        // is not reported.
        holders[0].itemView.performClick()
        holders[1].itemView.performClick()
        assertEquals(listOf(0 to files[0]), clicked)
        assertEquals(listOf(files[1]), adapter.getSelectedFiles())
        assertTrue(files[1].isSelected)
        holders[1].itemView.performClick()
        assertTrue(adapter.getSelectedFiles().isEmpty())
        assertFalse(files[1].isSelected)
        // sorting keeps its contract: files before folders, two of a kind equal
        val mixed = listOf(files[0], files[1], FileBean(true, "Music", "/sdcard/Music", null, null), FileBean(false, "b.txt", "/sdcard/b.txt", null, 1L))
        // sorted is stable, so items that compare equal keep their input order. The result is
        // files a.txt, b.txt, then folders DCIM, Music.
        assertEquals(listOf("a.txt", "b.txt", "DCIM", "Music"), mixed.sorted().map { it.fileName })
        assertEquals(0, files[0].compareTo(mixed[2]))
    }

    // A base-class screen loads its lazy data once its view is made
    @Test
    fun baseFragmentLazyLoadsOnce() {
        // open returns only after the view exists, and by then lazyLoad must have run exactly
        // once.
        val f = open(LazyLoadFragment())
        assertEquals(1, f.loads)
    }

    // J16: a local image gets the image holder, a network video the video holder on the proxy cache; a video leaving stops
    @Test
    fun previewBindsImageAndVideoHolders() {
        val tapped = ArrayList<Int>()
        // Item type 2 with URL, thumb and title is a network video. Type 0 with a local temp file
        // is an image.
        val items = listOf(
            PreviewImage(2, "http://127.0.0.1:9/v.mp4", "http://127.0.0.1:9/v.jpg", "clip"),
            PreviewImage(0, File.createTempFile("pre", ".jpg").path),
        )
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        (host.requireView() as FrameLayout).addView(rv, FrameLayout.LayoutParams(400, 400))
        // The callback records the position of each tapped item.
        rv.adapter = PreviewMediaAdapter(items, object : PreviewCallback {
            override fun onItemClick(position: Int, image: PreviewImage) { tapped.add(position) }
        })
        idleUntil("video holder") { rv.findViewHolderForAdapterPosition(0) != null }
        val video = rv.findViewHolderForAdapterPosition(0) as PreviewVideoViewHolder
        // The holder plays the proxy's local http URL for the item, not the origin URL.
        assertEquals(ProxyCacheHolder.getProxy(activity).getProxyUrl(items[0].url), video.videoView.currentUrl)
        assertTrue(video.videoView.currentUrl!!.startsWith("http://127.0.0.1:"))
        val controller = video.videoView.controller!!
        assertEquals("clip", controller.titleControlView!!.title.text.toString())
        assertEquals(View.VISIBLE, controller.previewControlView!!.thumb.visibility)
        controller.previewControlView!!.play.performClick()
        assertTrue(video.videoView.isPlaying())
        // Scrolling to the image takes the video off screen, and its playback must stop.
        rv.scrollToPosition(1)
        idleUntil("image holder") { rv.findViewHolderForAdapterPosition(1) != null }
        assertFalse(video.videoView.isPlaying())
        val image = rv.findViewHolderForAdapterPosition(1) as PreviewImageViewHolder
        // Tapping the image reports position 1.
        image.image.performClick()
        assertEquals(listOf(1), tapped)
        // an unknown item type binds as video, so it gets the video holder
        assertTrue(rv.adapter!!.onCreateViewHolder(rv, 1) is PreviewVideoViewHolder)
    }

    /**
     * Starts a stub on a free port and keeps it for tearDown. Then points ApiClient at it and logs
     * in as admin.
     */
    private fun startNas() = NasServer.start(0).also {
        nas = it
        ApiClient.getInstance().updateBaseUrl(it.host())
        UserSession.saveToken(runBlocking { ApiClient.getInstance().getUserToken("admin", "admin123") }.data)
    }

    // J17: empty fields give their tips, a wrong old password is reported, a change closes the screen
    @Test
    fun changePasswordTipsWrongOldPasswordAndSuccess() {
        startNas()
        val f = open(ChangePasswordFragment())
        val v = f.requireView()
        val button = v.findViewById<QMUIRoundButton>(R.id.bt_changepassword)
        // Fills the three fields, presses change, and idles so local checks and their toasts show.
        fun fill(old: String, new: String, again: String) {
            v.findViewById<EditText>(R.id.et_oldpassword).setText(old)
            v.findViewById<EditText>(R.id.et_password).setText(new)
            v.findViewById<EditText>(R.id.et_password2).setText(again)
            button.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Empty fields are caught in order: the old password first, then the new one.
        fill("", "", "")
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast())
        fill("admin123", "", "")
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast())
        // A wrong old password gets the server's refusal toast, and the screen stays open.
        fill("wrong", "n3w", "n3w")
        idleUntil("refusal") { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertTrue(activity.currentFragment === f)
        fill("admin123", "n3w", "n3w")
        idleUntil("screen closed") { activity.currentFragment === host }
        // Logging in with the new password must now answer code 100, so the change was stored on
        // the stub.
        assertEquals(100, runBlocking { ApiClient.getInstance().getUserToken("admin", "n3w") }.code)
    }

    // J18: the player screen plays an http URL through the proxy, shows title, back closes and restores the window
    @Test
    fun videoPlayerScreenUsesProxyAndTitleAndBackCloses() {
        val url = "http://127.0.0.1:9/movie.mp4"
        val f = open(VideoPlayerFragment(url, "http://127.0.0.1:9/movie.jpg", "Movie", true))
        val vv = f.requireView().findViewById<VideoView>(R.id.videoview)
        // The view plays the proxied URL in a loop, with the title and thumbnail shown.
        assertEquals(ProxyCacheHolder.getProxy(activity).getProxyUrl(url), vv.currentUrl)
        assertTrue(vv.isPlaying() && vv.loop)
        assertEquals("Movie", vv.controller!!.titleControlView!!.title.text.toString())
        assertEquals(View.VISIBLE, vv.controller!!.previewControlView!!.thumb.visibility)
        // Reads only the keep-screen-on bit of the window flags. It is set while the player shows
        // and cleared once back closes it.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertTrue(flags() != 0)
        vv.controller!!.titleControlView!!.back.performClick()
        idleUntil("back on host") { activity.currentFragment === host }
        assertFalse(vv.isPlaying())
        assertEquals(0, flags())
    }

    // J18: the test screen's buttons change the player
    @Test
    fun testPlayerButtonsChangeThePlayer() {
        val f = open(TestVideoPlayerFragment())
        val v = f.requireView()
        val vv = v.findViewById<VideoView>(R.id.videoview)
        // The same list the screen plays from, so URLs and titles can be matched against it.
        val list = VideoDataSource.createVideoList()
        // The first video is set from its raw URL. The later ones, via next and startNew, are
        // checked against proxy URLs.
        assertEquals(list[0].videoUrl, vv.currentUrl)
        assertTrue(vv.muted && vv.loop)
        v.findViewById<View>(R.id.start).performClick()
        assertTrue(vv.isPlaying())
        // Two taps on scaletype leave scale type 2.
        repeat(2) { v.findViewById<View>(R.id.scaletype).performClick() }
        assertEquals(2, vv.mCurrentScreenScaleType)
        v.findViewById<View>(R.id.mirrorRotion).performClick()
        assertTrue(vv.mirrored)
        // One tap on the speed button sets 1.5 and relabels the button.
        v.findViewById<Button>(R.id.Speeds).apply { performClick() }
        assertEquals(1.5f, vv.playSpeed)
        assertEquals("speed1.5", v.findViewById<Button>(R.id.Speeds).text.toString())
        v.findViewById<View>(R.id.nextV).performClick()
        assertEquals(ProxyCacheHolder.getProxy(activity).getProxyUrl(list[1].videoUrl), vv.currentUrl)
        assertTrue(vv.isPlaying())
        // startNew opens a VideoPlayerFragment on the third video, not playing, with that video's
        // title.
        v.findViewById<View>(R.id.startNew).performClick()
        idleUntil("new player") { activity.currentFragment is VideoPlayerFragment && activity.currentFragment!!.view != null }
        val nv = activity.currentFragment!!.requireView().findViewById<VideoView>(R.id.videoview)
        assertEquals(ProxyCacheHolder.getProxy(activity).getProxyUrl(list[2].videoUrl), nv.currentUrl)
        assertFalse(nv.isPlaying())
        assertEquals(list[2].title, nv.controller!!.titleControlView!!.title.text.toString())
    }

    // The proxy passes the video on and keeps it: the next URL is the kept file, with the same bytes
    @Test
    fun proxyCacheStreamsThenServesTheKeptFile() {
        // 200,000 bytes of a repeating pattern, so a short or altered copy fails the comparison.
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        // Counts requests that reach the origin.
        var hits = 0
        val origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v.mp4") { ex ->
                hits++
                ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
            }
            // Answers 404, and the -1 length means no body is sent.
            createContext("/gone.mp4") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
            start()
        }
        try {
            val base = "http://127.0.0.1:${origin.address.port}"
            val proxy = ProxyCacheHolder.getProxy(activity)
            val first = proxy.getProxyUrl("$base/v.mp4")
            assertTrue(first.startsWith("http://127.0.0.1:"))
            // Reading through the proxy must give the origin's bytes unchanged.
            assertTrue(bytes.contentEquals(URL(first).readBytes()))
            // Once the proxy has kept the whole file, getProxyUrl answers with a file: URL
            // instead.
            idleUntil("kept") { proxy.getProxyUrl("$base/v.mp4").startsWith("file:") }
            val kept = proxy.getProxyUrl("$base/v.mp4")
            assertTrue(bytes.contentEquals(File(android.net.Uri.parse(kept).path!!).readBytes()))
            // Only the first read reached the origin. The kept file served the rest.
            assertEquals(1, hits)
            val gone = proxy.getProxyUrl("$base/gone.mp4")
            // The proxy passes an origin 404 on as a 502.
            assertEquals(502, (URL(gone).openConnection() as java.net.HttpURLConnection).responseCode)
            // A failed fetch is not kept, so the URL stays an http proxy URL.
            assertTrue(proxy.getProxyUrl("$base/gone.mp4").startsWith("http:"))
        } finally {
            // Runs even when an assert fails, so the origin server's port is always freed.
            origin.stop(0)
        }
    }
}
