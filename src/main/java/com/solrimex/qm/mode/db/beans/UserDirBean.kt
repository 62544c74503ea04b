/*
 * Server file or folder entry, parsed by Gson by field name and cached as a Room row keyed by the
 * server id.
 */
package com.solrimex.qm.mode.db.beans

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 服务端目录/文件条目（Gson 按字段名解析），缓存于 userdirlist。type 1 为目录。
 */
@Entity(tableName = "userdirlist")
class UserDirBean(
    @PrimaryKey var id: Long,
    var createattimelong: Long?,
    var createattimestr: String?,
    var filename: String?,
    var path: String?,
    var pid: Long?,
    var sha1: String?,
    var sha1_pre: String?,
    var size: Long?,
    var type: Int?,
    var isShare: Int?,
    var isShareFromMe: Int?,
    @SerializedName("ShareFrom") @ColumnInfo(name = "ShareFrom") var shareFrom: String?,
    var ftype: Int?,
    var updatattimelong: Long?,
    var minitype: String?,
    var video_duration: String?,
    var updatattimestr: String?
) : MultiItemEntity {
    var localPath: String? = null
    var vduration: Long? = null
    override var itemType: Int = 0

    /** 共享者信息，仅来自服务端 */
    @Ignore
    var shareuserinfo: ShareUserInfo? = null
}

/**
 * Holds only the sharer's user_name, filled by Gson from the field of the same name.
 */
class ShareUserInfo(var user_name: String?)
