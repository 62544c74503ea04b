/*
 * Lists device images and videos from MediaStore as MediaInfo and groups them by folder. scanMedia
 * merges image and video results, sorts them newest first and keeps the merged list for reuse;
 * callers always get a copy, so adding or removing in it leaves the kept list intact. getInstance
 * hands out one shared instance, so that kept list is shared too.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo
import java.io.File

/**
 * Reads the phone's images and videos from MediaStore and groups them into folders.
 */
class MediaSource private constructor() {

    /**
     * Null until the first scan; after that scanMedia reuses it unless clearLocal is true.
     */
    private var scanned: ArrayList<MediaInfo>? = null

    /** All images and videos, newest first; clearLocal drops the last scan and reads again. */
    fun scanMedia(clearLocal: Boolean): ArrayList<MediaInfo> {
        val last = scanned
        if (!clearLocal && last != null) return ArrayList(last)
        val list = getImageList("")
        list.addAll(getVideoList(""))
        // A missing createTime counts as 0, so undated items come last.
        list.sortByDescending { it.createTime ?: 0L }
        scanned = list
        return ArrayList(list)
    }

    fun getImageList(mediaPath: String): ArrayList<MediaInfo> =
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaPath, false)

    fun getVideoList(mediaPath: String): ArrayList<MediaInfo> =
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaPath, true)

    /** One folder per parent directory, in the order of the list. */
    fun buildFolderList(list: List<MediaInfo>): ArrayList<Folder> {
        val folders = LinkedHashMap<String, Folder>()
        for (media in list) {
            // Items with no path, or a path with no parent directory, join no folder.
            val parent = File(media.filePath ?: continue).parentFile ?: continue
            // Keyed by absolute path, so same-named folders in different places stay apart.
            folders.getOrPut(parent.absolutePath) { Folder(parent.name, parent.absolutePath) }.images.add(media)
        }
        return ArrayList(folders.values)
    }

    private fun query(uri: Uri, mediaPath: String, video: Boolean): ArrayList<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        val cursor = Utils.getApp().contentResolver.query(
            uri, null, MediaStore.MediaColumns.DATA + " like ?", arrayOf("$mediaPath%"),
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        ) ?: return list
        cursor.use { c ->
            while (c.moveToNext()) {
                val path = c.str(MediaStore.MediaColumns.DATA) ?: continue
                // LIKE ignores ASCII case and treats % and _ in the prefix as wildcards, so
                // startsWith keeps only true prefix matches; rows whose file no longer exists are
                // dropped too.
                if (!path.startsWith(mediaPath) || !File(path).exists()) continue
                val duration = if (video) c.long(MediaStore.Video.Media.DURATION) ?: 0L else 0L
                list.add(MediaInfo().apply {
                    id = c.long(MediaStore.MediaColumns._ID)
                    fileName = c.str(MediaStore.MediaColumns.DISPLAY_NAME) ?: File(path).name
                    filePath = path
                    fileSize = c.long(MediaStore.MediaColumns.SIZE) ?: File(path).length()
                    mimeType = c.str(MediaStore.MediaColumns.MIME_TYPE)
                    createTime = c.long(MediaStore.MediaColumns.DATE_ADDED)
                    width = c.long(MediaStore.MediaColumns.WIDTH)?.toInt()
                    height = c.long(MediaStore.MediaColumns.HEIGHT)?.toInt()
                    isVideo = video
                    if (video) {
                        this.duration = duration
                        // Whole minutes and seconds: 125000 ms gives 02:05; minutes are not
                        // wrapped, so 3725000 ms gives 62:05.
                        timestr = String.format("%02d:%02d", duration / 60000, duration / 1000 % 60)
                    }
                })
            }
        }
        return list
    }

    /**
     * A column the provider lacks (index below 0) and a NULL value both give null, which lets
     * callers fall back.
     */
    private fun Cursor.str(col: String): String? =
        getColumnIndex(col).let { if (it < 0 || isNull(it)) null else getString(it) }

    private fun Cursor.long(col: String): Long? =
        getColumnIndex(col).let { if (it < 0 || isNull(it)) null else getLong(it) }

    companion object {
        @Volatile
        private var instance: MediaSource? = null

        /**
         * Double-checked: the volatile read skips the lock once set, and the second check stops
         * two threads each making an instance.
         */
        fun getInstance(): MediaSource = instance ?: synchronized(this) {
            instance ?: MediaSource().also { instance = it }
        }
    }
}
