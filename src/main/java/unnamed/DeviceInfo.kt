/*
 * Logs the device maker, model and SDK level each time collect is called.
 */
package unnamed

import android.os.Build

object DeviceInfo {
    fun collect() {
        Logger.i("DeviceInfo", "${Build.MANUFACTURER} ${Build.MODEL} SDK ${Build.VERSION.SDK_INT}")
    }
}
