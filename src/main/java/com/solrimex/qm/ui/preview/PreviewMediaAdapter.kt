/*
 * Shows a fixed list of preview items, choosing an image or video holder from each item's itemType
 * and binding through the matching holder method. Every created holder receives the shared preview
 * callback. When a video holder leaves the window, it is passed the item at its current adapter
 * position. Because getItemViewType, onCreateViewHolder and onBindViewHolder all key off itemType,
 * a value such as 1 gets a video holder through the fallback and is then bound with bindVideo, so
 * holder and binding stay consistent.
 */
package com.solrimex.qm.ui.preview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrimex.qm.R
import com.solrimex.qm.mode.beans.PreviewImage
import com.solrimex.qm.ui.preview.viewholder.BasePreviewHolder
import com.solrimex.qm.ui.preview.viewholder.PreviewImageViewHolder
import com.solrimex.qm.ui.preview.viewholder.PreviewVideoViewHolder

import unnamed.PreviewCallback

/**
 * 预览适配器
 * @param data 待预览的图片集
 */
class PreviewMediaAdapter(
    private val data: List<PreviewImage>,
    private val previewCallback: PreviewCallback
) : RecyclerView.Adapter<BasePreviewHolder>() {

    /**
     * Types 0 and 2 get their holders; any other value gets the video holder, as it binds as video.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePreviewHolder {
        // 0: local image, 2: network video
        return when (viewType) {
            0 -> PreviewImageViewHolder(
                parent.context,
                LayoutInflater.from(parent.context).inflate(R.layout.rv_item_preview_localimage, parent, false),
                previewCallback
            )
            2 -> PreviewVideoViewHolder(
                parent.context,
                LayoutInflater.from(parent.context).inflate(R.layout.rv_item_preview_netvideo, parent, false),
                previewCallback
            )
            else -> onCreateViewHolder(parent, 2)
        }
    }

    override fun onBindViewHolder(holder: BasePreviewHolder, position: Int) {
        val image = data[position]
        // Only type 0 binds as an image; every other type binds as video.
        if (getItemViewType(position) == 0) {
            holder.bindImage(position, image)
        } else {
            holder.bindVideo(position, image)
        }
    }

    override fun onViewDetachedFromWindow(holder: BasePreviewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PreviewVideoViewHolder) {
            // The position is looked up at detach time instead of being cached, so the item handed
            // over matches what the holder currently shows.
            val pos = holder.adapterPosition
            holder.onDetached(pos, data[pos])
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own itemType is used directly as the view type, so only 0 and 2 have
        // dedicated layouts.
        return data[position].itemType
    }
}
