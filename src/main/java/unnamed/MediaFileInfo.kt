/*
 * Immutable counts and total sizes for all files, images and videos; toString prints them under
 * the label MediafileInfo.
 */
package unnamed

data class MediaFileInfo(
    val fileTotal: Long,
    val fileTotalSize: Long,
    val imageTotal: Long,
    val imageTotalSize: Long,
    val videoTotal: Long,
    val videoTotalSize: Long,
) {
    override fun toString(): String {
        return "MediafileInfo(fileTotal=$fileTotal, fileTotalSize=$fileTotalSize, imageTotal=$imageTotal, imageTotalSize=$imageTotalSize, videoTotal=$videoTotal, videoTotalSize=$videoTotalSize)"
    }
}
