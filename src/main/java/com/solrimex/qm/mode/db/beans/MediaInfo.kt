/*
 * Room entity for one media item on the phone that doubles as a picker and preview list item; the
 * id is taken as given, not generated by Room, and the extra fields below are columns too.
 */
package com.solrimex.qm.mode.db.beans

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 本地媒体表 mediainfo，id 为 MediaStore 的 id；uploadStatus 0 未上传，1 上传中，2 已上传，3 已删除。
 */
@Entity(tableName = "mediainfo")
class MediaInfo(
    @PrimaryKey var id: Long? = null,
    @ColumnInfo(name = "filename") var fileName: String? = null,
    @ColumnInfo(name = "filepath") var filePath: String? = null,
    @ColumnInfo(name = "filesize") var fileSize: Long? = null,
    var duration: Long? = null,
    @ColumnInfo(name = "mimetype") var mimeType: String? = null,
    @ColumnInfo(name = "isvideo") var isVideo: Boolean? = null,
    @ColumnInfo(name = "createtime") var createTime: Long? = null
) : MultiItemEntity, Serializable {
    @ColumnInfo(name = "thumbnailpath")
    var thumbnailPath: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var width: Int? = null
    var height: Int? = null
    var pid: Long = 0
    var uploadStatus: Int = 0
    /**
     * Read by SelectFileViewModel.loadMediaList: items checked here start out picked.
     */
    @ColumnInfo(name = "ischeck")
    var isCheck: Boolean = false
    var sha1: String? = null
    var timestr: String? = null

    /**
     * Not a column; the default 0 matches the image cell type of SelectMediaAdapter, which takes 2
     * for videos.
     */
    @Ignore
    override var itemType: Int = 0
}
