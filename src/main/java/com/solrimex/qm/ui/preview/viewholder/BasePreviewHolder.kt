/*
 * Base for preview page holders: an adapter can call either bind on any holder, since the one not
 * overridden does nothing, and subclasses report taps through previewCallback.
 */
package com.solrimex.qm.ui.preview.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrimex.qm.mode.beans.PreviewImage
import unnamed.PreviewCallback

/**
 * Each holder binds the kind of item it shows; the other bind does nothing.
 */
open class BasePreviewHolder(
    val context: Context,
    itemView: View,
    val previewCallback: PreviewCallback
) : RecyclerView.ViewHolder(itemView) {

    open fun bindImage(position: Int, image: PreviewImage) {}

    open fun bindVideo(position: Int, image: PreviewImage) {}
}
