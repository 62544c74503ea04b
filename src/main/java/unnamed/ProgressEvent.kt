/*
 * Progress of a batch sent as an event: with total 10 and count 4 left, done() gives 6; the
 * two-argument constructor sets total to 0.
 */
package unnamed

import com.solrimex.qm.mode.db.beans.DownloadBean

/**
 * Payload of the "downloadinfo" event. type 1 is a download; count is the rows still left in the
 * batch, finished marks the event posted when no waiting rows remain.
 */
class ProgressEvent(val type: Int, val total: Int, val finished: Boolean = false) {
    constructor(type: Int, finished: Boolean) : this(type, 0, finished)

    var count = 0
    var status = 0
    var download: DownloadBean? = null

    /** Rows handled so far. */
    fun done() = total - count
}
