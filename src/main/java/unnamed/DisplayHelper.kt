/*
 * Converts dp to pixels, returning dp unchanged when no context is given.
 */
package unnamed

import android.content.Context
import com.qmuiteam.qmui.util.QMUIDisplayHelper

object DisplayHelper {
    fun dp2px(context: Context?, dp: Int): Int = if (context == null) dp else QMUIDisplayHelper.dp2px(context, dp)
}
