/*
 * Mutable pair of a nullable debug flag and a nullable message.
 */
package com.solrimex.qm.mode.beans

data class ScanMessage(
    var debug: Boolean?,
    var message: String?
)
