/*
 * Receives taps and long presses on a row with its position and UserDirBean; long presses also get
 * the view.
 */
package unnamed

import android.view.View
import com.solrimex.qm.mode.db.beans.UserDirBean

/**
 * Row clicks of the NAS disk list (DiskAdapter).
 */
interface ItemClickListener {
    fun onItemClick(position: Int, bean: UserDirBean)

    fun onItemLongClick(view: View, position: Int, bean: UserDirBean)
}
