/*
 * Runs the app under Robolectric as a manual launcher. It sets the process name and WorkManager,
 * starts the NAS stub, and can store an address, token and user first. It then opens the launcher
 * activity, or a chosen fragment inside MainActivity. Each activity is built and set up, and the
 * loop follows the activity it starts until one starts nothing within 3 seconds. The last activity
 * is printed with its visible texts and drawn to a PNG, and the stub is stopped in finally even if
 * a step throws.
 */
package com.solrimex.qm

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.solrimex.qm.ui.MainActivity
import kotlinx.coroutines.runBlocking
import nasstub.NasServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowApplication
import unnamed.ApiClient
import unnamed.ServerConfig
import unnamed.UserSession
import java.io.File

/**
 * The README's start command (not a test; surefire's default run leaves it out):
 * `mvn -q -B test -Dtest=AppStart [-Dstart.signedIn=true] [-Dstart.screen=<fragment class>]`. Starts the stub NAS
 * on 127.0.0.1, launches the manifest's launcher activity (or MainActivity on the given screen), follows the
 * activities it starts and prints the screen reached (+ target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // What Android does before the app runs and Robolectric doesn't: the app's own process and the
        // manifest's startup provider (WorkManager).
        ShadowApplication.setProcessName(app.packageName)
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        // Port 0 takes any free port; the address is read back through nas.host() and
        // nas.baseUrl().
        val nas = NasServer.start(0)
        try {
            // toBoolean gives false for an absent property, so by default the run is a first start
            // with nothing stored.
            val signedIn = System.getProperty("start.signedIn").toBoolean()
            if (signedIn) {
                // An address and a login stored, as NetCheckFragment and LoginFragment store them.
                ApiClient.getInstance().updateBaseUrl(nas.host())
                runBlocking {
                    UserSession.saveToken(ApiClient.getInstance().getUserToken("admin", "admin123").data)
                    // Both calls share one runBlocking, with the token saved before the current
                    // user is fetched.
                    UserSession.saveUser(ApiClient.getInstance().getCurrentUser().data)
                }
            }
            println("stub NAS: ${nas.baseUrl()}  (user admin / admin123)")
            // Prints what is actually stored rather than the mode flag, so an address or token
            // that is absent shows up here.
            println("mode: ${if (signedIn) "signed in" else "first start"}; address setting: \"${ServerConfig.host}\"; token: ${if (UserSession.hasToken) "stored" else "none"}")

            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // single() fails unless exactly one launcher activity is declared for the package.
            val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
            // -Dstart.screen=<fragment class>: a screen that no route reaches, opened as SplashActivity opens its screens.
            val screen = System.getProperty("start.screen").orEmpty()
            // With no screen, the launcher intent gets its component. With a screen, QMUI builds
            // an intent for MainActivity carrying that fragment class, and a class that is not a
            // QMUIFragment fails in asSubclass.
            var intent = if (screen.isEmpty()) launch.setClassName(app, launcher)
                else QMUIFragmentActivity.intentOf(app, MainActivity::class.java, Class.forName(screen).asSubclass(QMUIFragment::class.java))
            var activity: Activity
            // Each pass builds the activity the intent names and asks what it started. A launcher
            // that forwards once to MainActivity gives two passes, and the loop stops on
            // MainActivity.
            while (true) {
                println("-> ${intent.component!!.className}")
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
                intent = nextStarted(activity) ?: break
            }
            printScreen(activity)
            writePng(activity.window.decorView, File("target/screen.png").absoluteFile)
        } finally {
            nas.stop()
        }
    }

    /** Idles the main looper (the app's IO coroutines run meanwhile) until [activity] starts another one, or 3 s pass. */
    private fun nextStarted(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the start it returns, so each started intent is followed
            // once.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun printScreen(activity: Activity) {
        // QMUI activities report their current fragment directly; other FragmentActivities fall
        // back to their last visible fragment, and anything else prints none.
        val fragment = (activity as? QMUIFragmentActivity)?.currentFragment
            ?: (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }
        println("screen: ${activity.javaClass.name}")
        println("fragment: ${fragment?.javaClass?.name ?: "none"}")
        println("visible texts:")
        visibleTexts(activity.window.decorView).ifEmpty { listOf("(none)") }.forEach { println("  $it") }
    }

    /**
     * Walks the view tree depth first through shown views only. Edit fields are bracketed as their
     * text, or their hint when empty, and text views give their non-blank text.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // EditText is tested before TextView because it is a TextView subclass; in the other
        // order, fields would print without brackets or hint.
        view is EditText -> listOf(if (view.text.isNullOrEmpty()) "[${view.hint ?: ""}]" else "[${view.text}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // A separate branch, reached only when the view is not a TextView.
        view is QMUIQQFaceView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }) // QMUI top bar title
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Draws the decor view into an ARGB bitmap of its size and writes it as PNG. Any failure, such
     * as createBitmap refusing a zero width or height, only prints a line.
     */
    private fun writePng(view: View, file: File) {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // check turns a false return from compress into an exception, so a failed encode is
            // reported too; PNG ignores the quality value 100.
            file.outputStream().use { check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
            println("png: $file (${view.width}x${view.height})")
        } catch (e: Throwable) {
            println("no PNG written: $e")
        }
    }
}
