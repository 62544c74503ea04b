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
    var isSelected = false
    /**
     * A directory compares greater than a file; two of a kind compare equal.
     */
    override fun compareTo(other: FileBean): Int {
        return this.isDir.compareTo(other.isDir)
    }
}
