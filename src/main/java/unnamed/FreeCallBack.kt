/*
 * Tells the screen how the media selection changed after each tap.
 */
package unnamed

import com.solrimex.qm.mode.db.beans.MediaInfo

interface FreeCallBack {
    /** allSelected: every item chosen; changed: the last tap added an item; map: the chosen items by id */
    fun onSelectionChanged(allSelected: Boolean, changed: Boolean, map: HashMap<Long, MediaInfo>)
}
