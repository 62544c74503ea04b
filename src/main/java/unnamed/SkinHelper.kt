/*
 * Applies skin attributes for background, text color and cursor drawable to each EditText it is
 * given.
 */
package unnamed

import android.widget.EditText
import com.solrimex.qm.R

object SkinHelper {
    /**
     * 皮肤的中编辑框
     */
    fun applySkin(vararg editTextlist: EditText?) {
        for (temp_et in editTextlist) {
            // Null entries in the vararg are skipped without error.
            if (temp_et != null) {
                SkinEngine.applyConfig(temp_et) {
                    background(R.attr.app_skin_edit_bg_background) // 皮肤动态修改控件背景
                    textColor(R.attr.app_skin_common_textcolor_level1) // 皮肤动态修改控件字体颜色
                    custom("textCursorDrawable", R.attr.app_skin_textcursor_drawable) // 通过属性名 textCursorDrawable 修改光标样式
                }
            }
        }
    }
}
