/*
 * Deletes a file by path, with a String extension that forwards to the same delete.
 */
package unnamed

import java.io.File

object FileUtil {
    /** Deletes the file at path; a null or missing path deletes nothing. */
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return File(path).delete()
    }
}

fun String.deleteFile(): Boolean = FileUtil.delete(this)
