/*
 * Takes a pooled QMUI skin value builder, lets the caller's lambda fill it, and attaches the
 * result to the view.
 */
package unnamed

import android.view.View
import com.qmuiteam.qmui.skin.QMUISkinHelper
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder

/**
 * 给控件设置皮肤属性
 */
object SkinEngine {
    fun applyConfig(view: View, config: QMUISkinValueBuilder.() -> Unit) {
        val builder = QMUISkinValueBuilder.acquire()
        builder.config()
        // The value goes onto the view before release returns the builder to the pool for reuse.
        QMUISkinHelper.setSkinValue(view, builder)
        builder.release()
    }
}
