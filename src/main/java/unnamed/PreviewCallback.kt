/*
 * Called with the tapped item's position and its PreviewImage.
 */
package unnamed

import com.solrimex.qm.mode.beans.PreviewImage

/**
 * Told of a tap on a previewed item.
 */
interface PreviewCallback {
    fun onItemClick(position: Int, image: PreviewImage)
}
