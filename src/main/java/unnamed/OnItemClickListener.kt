/*
 * Called with the tapped row's position and its FileBean.
 */
package unnamed

import com.solrimex.qm.mode.beans.FileBean

/**
 * Told of a folder row tapped in the file picker.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int, file: FileBean)
}
