/*
 * Callback for one upload's progress, identified by key: whether it completed, progress, speed,
 * total size and amount uploaded.
 */
package unnamed

interface UploadProgressListener {
    fun onUploadProgress(key: String?, isComplete: Boolean, progress: Int, speed: Long, total: Long, upsize: Long)
}
