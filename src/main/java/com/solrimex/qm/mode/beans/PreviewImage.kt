package com.solrimex.qm.mode.beans

import java.io.Serializable

/**
 * One previewed item: itemType 0 a local image (url is its path), 2 a network video.
 */
data class PreviewImage(val itemType: Int, val url: String, val thumbUrl: String? = null, val title: String? = null) : Serializable
