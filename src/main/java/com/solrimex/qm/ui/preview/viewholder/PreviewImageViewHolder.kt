/*
 * Binds a local image preview by loading its path into the view and reporting taps with its
 * position.
 */
package com.solrimex.qm.ui.preview.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.solrimex.qm.R
import com.solrimex.qm.mode.beans.PreviewImage
import unnamed.PreviewCallback
import unnamed.ThumbLoader
import unnamed.click

/**
 * A local image, shown from its path.
 */
class PreviewImageViewHolder(context: Context, itemView: View, previewCallback: PreviewCallback) :
    BasePreviewHolder(context, itemView, previewCallback) {
    val image: ImageView = itemView.findViewById(R.id.image)

    override fun bindImage(position: Int, image: PreviewImage) {
        // The parameter image shadows the field, so this.image is the ImageView and image is the
        // bound item.
        ThumbLoader.load(image.url, this.image)
        this.image.click { previewCallback.onItemClick(position, image) }
    }
}
