/*
 * Drives the app's start routing, NAS address entry, login, session expiry, skin switching, image
 * loading and download hand-off under Robolectric, against a NasServer stub on a free port. setUp
 * clears UserSession and points ApiClient at the stub, so every test starts logged out with a
 * reachable NAS; tearDown stops the stub. Asynchronous results are awaited with waitFor, which
 * keeps idling the main looper while the app's IO threads work. routeFromSplash launches
 * SplashActivity and replays the intent it starts into a real MainActivity, so the first fragment
 * that routing picks can be checked.
 */
package com.solrimex.qm

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.solrimex.qm.ui.MainActivity
import com.solrimex.qm.ui.SplashActivity
import com.solrimex.qm.ui.check.NetCheckFragment
import com.solrimex.qm.ui.home.HomeFragment
import com.solrimex.qm.ui.user.ChangePasswordFragment
import com.solrimex.qm.ui.user.LoginFragment
import kotlinx.coroutines.runBlocking
import nasstub.NasServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.app.DownloadManager
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import unnamed.ApiClient
import unnamed.DownloadEnqueuer
import unnamed.ThumbPaths
import unnamed.AppPreferences
import unnamed.ServerConfig
import unnamed.UserSession

/** J1 start, J2 NAS address, J3 login / 401, J19 dark mode, J20 images, J21 system download: the app against the stub NAS on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    /**
     * Made fresh in setUp and stopped in tearDown. Tests that need an unreachable address use
     * deadHost instead of stopping this server.
     */
    private lateinit var nas: NasServer
    /**
     * This is a getter, read on each use, because Robolectric gives every test its own application
     * instance.
     */
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and host() then gives the address the app must
        // be pointed at.
        nas = NasServer.start(0)
        // Without this, a token saved by an earlier test would send the splash straight past
        // login.
        UserSession.clear()
        ApiClient.getInstance().updateBaseUrl(nas.host())
    }

    @After
    fun tearDown() = nas.stop()

    /** Runs the main looper until [done] holds; IO work of the app runs on its own threads meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // The limit is ten seconds. After that, check throws IllegalStateException("timed out"),
        // so the test fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs main-thread work that is already posted, such as callbacks of finished
            // requests. The sleep gives background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Starts a stub only to take a free port, then stops it at once. The returned host names a
     * port with no listener, so connections to it are refused.
     */
    private fun deadHost() = NasServer.start(0).apply { stop() }.host()

    /** Starts the launcher activity and returns the activity it goes on to, started from its intent. */
    private fun routeFromSplash(): QMUIFragmentActivity {
        // setup() runs create, start and resume, and that starts the splash's NAS check.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        // nextStartedActivity removes the recorded intent, unlike the peek used while waiting.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The splash must finish itself, so that Back cannot return to it.
        assertTrue(splash.isFinishing)
        // Robolectric records started intents but does not launch them, so the intent is replayed
        // into a new MainActivity here.
        return open(next)
    }

    private fun open(intent: Intent): QMUIFragmentActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling lets the fragment transaction named in the intent commit, so currentFragment is
        // set when the activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * intentOf builds a MainActivity intent that names the first fragment to show, which skips the
     * splash routing.
     */
    private fun openWith(fragment: Class<out com.qmuiteam.qmui.arch.QMUIFragment>) =
        open(QMUIFragmentActivity.intentOf(app, MainActivity::class.java, fragment))

    /**
     * Blocks on the token call with the stub's admin account and returns only the token from the
     * answer's data.
     */
    private fun login(): String = runBlocking { ApiClient.getInstance().getUserToken("admin", "admin123").data }

    @Test
    fun startRoutesByNasAndToken() {
        // The same start is routed three ways. An unreachable NAS leads to the address screen, a
        // reachable NAS with no token leads to login, and a saved token leads to home.
        ApiClient.getInstance().updateBaseUrl(deadHost())
        assertTrue(routeFromSplash().currentFragment is NetCheckFragment)

        ApiClient.getInstance().updateBaseUrl(nas.host())
        assertTrue(routeFromSplash().currentFragment is LoginFragment)

        UserSession.saveToken(login())
        assertTrue(routeFromSplash().currentFragment is HomeFragment)

        // sent to the background while a slow NAS is checked, then back: the check runs again and routes on
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            ApiClient.getInstance().updateBaseUrl("127.0.0.1:${silent.localPort}")
            // Nothing ever accepts on that socket, so the check gets no reply and is still pending
            // when the splash is paused and stopped.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop()
            // The address is switched to the live stub before the splash resumes. The repeated
            // check then succeeds and must start MainActivity.
            ApiClient.getInstance().updateBaseUrl(nas.host())
            splash.restart().start().resume()
            waitFor { shadowOf(splash.get()).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun nasAddressRefusedWhenEmptyOrUnreachableAndKeptWhenReachable() {
        // The address screen is opened directly, with no splash.
        val activity = openWith(NetCheckFragment::class.java)
        val fragment = activity.currentFragment as NetCheckFragment
        val address = fragment.rootView.findViewById<EditText>(R.id.et_address)

        // An empty address must produce the enter-address toast.
        address.setText("")
        fragment.nextButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入NAS地址" }

        // A refused connection must give a toast that starts with the cannot-connect text, and
        // must leave the address screen in place.
        val dead = deadHost()
        address.setText(dead)
        fragment.nextButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("无法连接NAS") == true }
        assertTrue(activity.currentFragment is NetCheckFragment)

        address.setText(nas.host())
        fragment.nextButton.performClick()
        waitFor { activity.currentFragment is LoginFragment }
        // A reachable address moves on to login. It is kept in ServerConfig in exactly the host
        // form the stub gave.
        assertEquals(nas.host(), ServerConfig.host)
    }

    @Test
    fun loginRefusedThenAcceptedKeepsTokenAndUser() {
        val activity = openWith(LoginFragment::class.java)
        val fragment = activity.currentFragment as LoginFragment
        fragment.nameEdit.setText("admin")
        fragment.passwordEdit.setText("wrong")
        fragment.loginButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        // A refused login must leave no token stored.
        assertNull(UserSession.token)

        fragment.passwordEdit.setText("admin123")
        fragment.loginButton.performClick()
        // On success the login activity starts MainActivity and finishes itself.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        val token = UserSession.token!!
        // load() reads the stored session back. This shows the token and user were written out,
        // not just held in memory.
        UserSession.load()
        assertEquals(token, UserSession.token)
        assertEquals("admin", UserSession.user!!.user_name)
    }

    @Test
    fun unauthorizedAnswerClearsSessionAndGoesBackToStart() {
        // The stub does not know this token, so the call is answered unauthorized. runCatching
        // absorbs the failure because only its side effects are checked.
        UserSession.saveToken("stale")
        runCatching { runBlocking { ApiClient.getInstance().getCurrentUser() } }
        // The token in memory is cleared to null, while the stored token reads back as an empty
        // string after load.
        assertNull(UserSession.token)
        UserSession.load()
        assertEquals("", UserSession.token)
        // The restart comes from the application itself, which starts SplashActivity so routing
        // begins again.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun darkModeSkinFollowsSystemOnlyForSkinThree() {
        // With skin index 1, night mode keeps skin 1. With index 3 the skin follows the system:
        // night gives skin 2 and day gives skin 1.
        val skin = QMUISkinManager.defaultInstance(app)
        // Copies the current configuration and replaces only the night bits of uiMode, keeping its
        // other mode bits.
        fun night(on: Boolean) = Configuration(app.resources.configuration).apply {
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                if (on) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        }
        AppPreferences.skinIndex = 1
        app.onConfigurationChanged(night(true))
        assertEquals(1, skin.currentSkin)

        // A screen is opened so that a skinned view's background color can be read before and
        // after the switch.
        val edit = (openWith(ChangePasswordFragment::class.java).currentFragment as ChangePasswordFragment).passwordEdit
        fun editColor() = (edit.background as GradientDrawable).color!!.defaultColor
        AppPreferences.skinIndex = 3
        app.onConfigurationChanged(night(true))
        assertEquals(2, skin.currentSkin)
        val nightColor = editColor()
        app.onConfigurationChanged(night(false))
        assertEquals(1, skin.currentSkin)
        // The field's background color itself must change with the skin, not only the skin index.
        assertNotEquals(nightColor, editColor())
    }

    @Test
    fun nasImagesLoadThroughTheAppsOkHttpClient() {
        // imageUrl joins the stub's base URL, "thumbs/" and the id. For example, "abc" gives
        // baseUrl() + "thumbs/abc".
        val url = ThumbPaths.imageUrl("abc")
        assertEquals(nas.baseUrl() + "thumbs/abc", url)
        val loaders = Glide.get(app).registry.getModelLoaders(GlideUrl(url))
        // Exactly one loader, the OkHttp one, must be registered for GlideUrl, so NAS images go
        // through OkHttp.
        assertTrue(loaders.single() is OkHttpUrlLoader)
    }

    @Test
    fun downloadIsHandedToTheSystemDownloadManager() {
        val url = nas.baseUrl() + "files/abc"
        // The returned id is the DownloadManager id. The shadow keeps the request under that id
        // for the checks below.
        val id = DownloadEnqueuer.enqueueDownload(app, url, "QM", "update")
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(dm).getRequest(id)
        assertEquals(url, shadowOf(request).uri.toString())
        assertEquals("QM", shadowOf(request).title)
    }
}
