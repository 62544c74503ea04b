package com.solrimex.qm.mode.beans

import androidx.annotation.DrawableRes
import java.io.Serializable

data class FileBean(
    val isDir: Boolean,
    val fileName: String?,
    val filePath: String?,
    @DrawableRes val resIcon: Int?,
    val size: Long?,

    ) : Serializable, Comparable<FileBean> {
    var __isSelect = false
    /**
     * Ignores other: a directory always compares greater, a file always smaller.
     */
    override fun compareTo(other: FileBean): Int {
        return if (this.isDir) 1 else -1
    }
}
