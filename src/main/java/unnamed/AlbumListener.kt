/*
 * Callback contract that a folder list uses to report taps and selection changes to its host.
 */
package unnamed

import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo

/** Hears the local folder list: a folder tapped, and the selection mode or selected media changed. */
interface AlbumListener {
    fun onItemClick(position: Int, item: Folder)

    /**
     * item is nullable, so the host must handle a selection change that names no single media.
     */
    fun onSelectStateChanged(selectedAll: Boolean, selected: Boolean, selectedItem: Boolean, item: MediaInfo?)
}
