package com.solrimex.qm.mode.db.beans

/**
 * One answer of checkFileHashes: whether the NAS holds the content with this sha1 (not a table).
 */
data class UserDirBeanCheck(val sha1: String?, val exists: Boolean?)
