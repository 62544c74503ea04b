/*
 * Returns QMUI's default skin manager for the given context, or null when the context is null.
 */
package unnamed

import android.content.Context
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * 对话框跟随皮肤
 */
object ThemeUtils {
    fun skinManager(context: Context?): QMUISkinManager? = context?.let { QMUISkinManager.defaultInstance(it) }
}
