/*
 * Room entity for one media upload and, through the secondary constructor, the group title rows of
 * the upload list; UploadWorker moves stored rows through the statuses and sets isHitPass and
 * uploadSuccessTime when one finishes.
 */
package com.solrimex.qm.mode.db.beans

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 上传表 uploadalbum；uploadStatus 0 等待，1 上传中，2 成功，3 失败。
 * itemType 4 为上传条目，3 为上传列表的分组标题（不入库）。
 */
@Entity(tableName = "uploadalbum")
class UploadBean(
    var mediainfoid: Long?,
    @ColumnInfo(name = "filename") var fileName: String?,
    @ColumnInfo(name = "filepath") var filePath: String?,
    @ColumnInfo(name = "filesize") var fileSize: Long?,
    @ColumnInfo(name = "mimetype") var mimeType: String?,
    @ColumnInfo(name = "createtime") var createTime: Long?,
    var pid: Long,
    var uploadStatus: Int,
    var sha1: String?,
    @ColumnInfo(name = "isvideo") var isVideo: Boolean?,
    var duration: Long?
) : MultiItemEntity {
    var filesizeStr: String = ""
    var upDirName: String? = null
    var isHitPass: Boolean? = null
    /**
     * Generated by Room on insert while 0; title rows built by the secondary constructor keep 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var uploadSuccessTime: Long? = null
    var insertTime: Long = System.currentTimeMillis()

    @Ignore
    override var itemType: Int = 4
    /** 标题行所代表的分组状态 */
    @Ignore
    var typeTitleStatus: Int = 0
    /** 标题行所代表的分组条目数 */
    @Ignore
    var typeTitleCount: Int = 0

    /** 分组标题行 */
    @Ignore
    constructor(itemType: Int, typeTitleStatus: Int, typeTitleCount: Int) :
            this(null, null, null, null, null, null, 0, 0, null, null, null) {
        // Every entity field is null or 0 here; only these three list fields carry meaning for a
        // title row.
        this.itemType = itemType
        this.typeTitleStatus = typeTitleStatus
        this.typeTitleCount = typeTitleCount
    }

    val statusStr: String
        get() = when (uploadStatus) {
            0 -> "等待上传"
            1 -> "上传中"
            2 -> "上传成功"
            else -> "上传失败"
        }

    /**
     * Wording for a title row's group, e.g. typeTitleStatus 1 gives 正在上传; as with statusStr, any
     * value other than 0 to 2 reads as failed.
     */
    val uploadStatusTitleStr: String
        get() = when (typeTitleStatus) {
            0 -> "等待上传"
            1 -> "正在上传"
            2 -> "上传完成"
            else -> "上传失败"
        }
}
