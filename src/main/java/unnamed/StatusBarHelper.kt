/*
 * Reads the app's status bar color resource, resolved against the activity's current theme and
 * configuration.
 */
package unnamed

import android.app.Activity
import androidx.core.content.ContextCompat
import com.solrimex.qm.R

object StatusBarHelper {
    fun getStatusBarColor(activity: Activity): Int = ContextCompat.getColor(activity, R.color.app_status_bar)
}
