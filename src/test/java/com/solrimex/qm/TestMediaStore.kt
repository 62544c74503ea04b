/*
 * Backs MediaStore queries in Robolectric tests with an in-memory list of rows. add writes a real
 * file of patterned bytes and records a row for it, and query answers the image or the video table
 * from those rows. rows lives in the companion object and outlasts each test's application, so
 * install must run first to clear it and register the provider under the "media" authority.
 */
package com.solrimex.qm

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.Video
import org.robolectric.Robolectric
import java.io.File

/** Test stand-in for the phone's MediaStore provider: rows for the media files a test made. */
class TestMediaStore : ContentProvider() {
    class Row(val id: Long, val file: File, val video: Boolean)

    companion object {
        val rows = mutableListOf<Row>()

        /** Makes a media file of `size` bytes under dir and gives it to MediaStore. */
        fun add(dir: File, name: String, video: Boolean = false, size: Int = 64): File {
            dir.mkdirs()
            // Each byte depends on the row count at the time of the call, so two files of one size
            // differ: in the first file byte n is n*7, and in the second it is n*7+1.
            val f = File(dir, name).apply { writeBytes(ByteArray(size) { (it * 7 + rows.size).toByte() }) }
            // Ids start at 1000 and follow the order of insertion. query also reports the id as
            // DATE_ADDED.
            rows.add(Row(1000L + rows.size, f, video))
            return f
        }

        fun install() {
            rows.clear()
            Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // A uri with a "video" path segment lists only video rows, and any other uri lists only
        // images. Projection, selection, args and sort are not read, so every matching row comes
        // back with all seven columns.
        val video = uri.pathSegments.contains("video")
        val c = MatrixCursor(arrayOf(MediaColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME, MediaColumns.SIZE,
            MediaColumns.MIME_TYPE, MediaColumns.DATE_ADDED, Video.Media.DURATION))
        rows.filter { it.video == video }.forEach {
            c.addRow(arrayOf<Any?>(it.id, it.file.path, it.file.name, it.file.length(),
                if (video) "video/mp4" else "image/jpeg", it.id, if (video) 65000L else null))
        }
        return c
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
