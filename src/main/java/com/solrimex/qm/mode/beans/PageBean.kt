/*
 * One page of results; every field is nullable, so callers must handle absent values.
 */
package com.solrimex.qm.mode.beans

data class PageBean<T>(
    val nextpageid: Long?,
    val pageNo: Long?,
    val pageSize: Long?,
    val total: Long?,
    val list: T?
)
