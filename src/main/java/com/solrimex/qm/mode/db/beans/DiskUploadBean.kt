/*
 * Room entity for one file queued for the NAS disk; UploadWorker reads rows in status 0, moves
 * them to 1 and then to 2 or 3, and stores a computed sha1 back here.
 */
package com.solrimex.qm.mode.db.beans

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 网盘上传表 diskuploadbean；uploadStatus 同 UploadBean，pid 为目标目录 id。
 */
@Entity(tableName = "diskuploadbean")
class DiskUploadBean(
    @ColumnInfo(name = "filename") var fileName: String?,
    @ColumnInfo(name = "filepath") var filePath: String?,
    @ColumnInfo(name = "filesize") var fileSize: Long?,
    var pid: Long,
    var uploadStatus: Int
) {
    var sha1: String? = null
    @ColumnInfo(name = "isvideo")
    var isVideo: Boolean? = null
    @ColumnInfo(name = "mimetype")
    var mimeType: String? = null
    /**
     * Room assigns the id on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var uploadSuccessTime: Long? = null
}
