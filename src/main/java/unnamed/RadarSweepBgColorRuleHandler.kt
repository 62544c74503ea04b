/*
 * Paints the view's background with the color the skin rule resolves; setBackgroundColor replaces
 * any earlier background drawable with a plain color.
 */
package unnamed

import android.view.View
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleColorHandler

/**
 * 皮肤规则 RadarSweepViewbgcolor：背景色
 */
class RadarSweepBgColorRuleHandler : QMUISkinRuleColorHandler() {
    override fun handle(view: View, name: String, color: Int) {
        view.setBackgroundColor(color)
    }
}
