/*
 * Receives the list of media the user selected.
 */
package unnamed

import com.solrimex.qm.mode.db.beans.MediaInfo

interface MediaSelectListener {
    fun onSelected(list: ArrayList<MediaInfo>)
}
