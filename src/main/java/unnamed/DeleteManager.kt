/*
 * Checks local media that a screen wants to delete and reports the verdict through a callback. It
 * answers only while the attached fragment is added, so attach must come first or delete never
 * answers.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.solrimex.qm.mode.db.beans.MediaInfo

/**
 * Looks over the local media a screen wants to delete and tells it whether to ask first. The
 * answer goes only to a screen that is still shown.
 */
class DeleteManager {

    interface Callback {
        /**
         * allSelected: every item has a file to remove, so the user confirms first; hasItem: the
         * list is not empty; previewFileUri: the first item's file.
         */
        fun onConfirm(allSelected: Boolean, hasItem: Boolean, previewFileUri: String?)
    }

    private var owner: Fragment? = null

    fun attach(fragment: Fragment) {
        owner = fragment
    }

    /**
     * Adapts the Callback interface to the lambda form, so both paths share one check.
     */
    fun delete(list: List<MediaInfo>, callback: Callback) =
        delete(list) { allSelected, hasItem, uri -> callback.onConfirm(allSelected, hasItem, uri) }

    fun delete(list: List<MediaInfo>, callback: (Boolean, Boolean, String?) -> Unit) {
        if (owner?.isAdded != true) return
        val hasItem = list.isNotEmpty()
        // Example: two items that both have ids and paths give true. One item without a path, or
        // an empty list, gives false.
        val allSelected = hasItem && list.all { it.id != null && !it.filePath.isNullOrEmpty() }
        callback(allSelected, hasItem, list.firstOrNull()?.filePath)
    }
}
