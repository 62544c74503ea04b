/*
 * Shows a short toast from any thread by posting it to the main looper with the application
 * context. Null or empty text shows nothing, and showShort makes the same call.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils

/**
 * 提示（任意线程）
 */
object ToastUtils {
    fun show(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }

    fun showShort(msg: CharSequence?) = show(msg)
}
