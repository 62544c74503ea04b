/*
 * Adds the full-screen and keep-screen-on window flags in one call; they stay on the window until
 * they are cleared.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager

object WindowUtils {
    /**
     * Full screen with the screen kept on while a video screen is shown; PlayerUtils.restoreWindow undoes it.
     */
    fun setupPlayerWindow(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
