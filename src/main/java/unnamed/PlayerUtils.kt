/*
 * Registers the light and dark skins with QMUI, applies the saved skin unless it is 3, and clears
 * the full-screen and keep-screen-on flags when a video screen closes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.solrimex.qm.R

/**
 * 皮肤：1 浅色，2 深色（3 跟随系统，由 App.updateDarkMode 选 1 或 2）
 */
object PlayerUtils {
    fun init(context: Context) {
        val skinManager = QMUISkinManager.defaultInstance(context)
        skinManager.addSkin(1, R.style.app_skin_light)
        skinManager.addSkin(2, R.style.app_skin_dark)
        // Only skins 1 and 2 are registered, so 3 must not reach changeSkin.
        if (AppPreferences.skinIndex != 3) {
            changeSkin(AppPreferences.skinIndex)
        }
    }

    fun changeSkin(index: Int) {
        QMUISkinManager.defaultInstance(Utils.getApp()).changeSkin(index)
    }

    /**
     * Undoes WindowUtils.setupPlayerWindow when a video screen closes.
     */
    fun restoreWindow(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
