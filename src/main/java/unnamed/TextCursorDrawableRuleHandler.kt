/*
 * Sets a skin's drawable as the text cursor of TextView and its subclasses, such as EditText.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleDrawableHandler

/**
 * 皮肤规则 textCursorDrawable：编辑框光标
 */
class TextCursorDrawableRuleHandler : QMUISkinRuleDrawableHandler() {
    override fun handle(view: View, name: String, drawable: Drawable) {
        // setTextCursorDrawable exists only from API 29 (Q), so on older devices, and on views
        // that are not text views, the rule changes nothing.
        if (view is TextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.textCursorDrawable = drawable
        }
    }
}
