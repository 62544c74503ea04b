/*
 * Response wrapper where code 100 means success, -99 means expiry, and uploads also accept 101.
 */
package com.solrimex.qm.mode.beans

data class BaseResult<T>(
    val code: Int,
    val message: String,
    val data: T
) {

    fun code(): Int = code
    fun data(): T = data
    fun msg(): String = message
    fun isSuccess(): Boolean = code == 100
    /**
     * The renamed getter avoids a JVM signature clash with the isSuccess() function.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = code == 100
    fun isExpire(): Boolean = code == -99
    fun isUploadSuccess(): Boolean = code == 100 || code == 101
}
