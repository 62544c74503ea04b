/*
 * Room entity for one queued download that is also an adapter item; fields not marked @Ignore are
 * columns, so itemType stays out of the table.
 */
package com.solrimex.qm.mode.db.beans

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 下载表 downloadtbl；downloadStatus 0 等待，1 下载中，2 成功，3 失败。itemType 4 为下载条目（不入库）。
 */
@Entity(tableName = "downloadtbl")
class DownloadBean(
    var filename: String?,
    var pid: Long?,
    var sha1: String?,
    var sha1_pre: String?,
    var size: Long?,
    var type: Int?,
    var ftype: Int?,
    var minitype: String?,
    var duration: Long?,
    var video_duration: String?
) : MultiItemEntity {
    var albumName: String? = null
    var filesizeStr: String = ""
    var localpath: String? = null
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    /**
     * Set when the object is built; a row read back by Room gets its stored time over this
     * default.
     */
    var insertTime: Long = System.currentTimeMillis()
    var downloadStatus: Int = 0
    var downloadSuccessTime: Long? = null

    @Ignore
    override var itemType: Int = 4

    /**
     * Any status outside 0 to 2 reads as failed, e.g. 3 or a stray 7.
     */
    val statusStr: String
        get() = when (downloadStatus) {
            0 -> "等待下载"
            1 -> "下载中"
            2 -> "下载完成"
            else -> "下载失败"
        }
}
