/*
 * Binds picker cells from MediaInfo items, reading the selection state from SelectFileViewModel on
 * every bind.
 */
package com.solrimex.qm.ui.select.selectmedia

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.ui.select.SelectFileViewModel
import unnamed.ThumbLoader
import unnamed.click

/**
 * Images (type 0) and videos (type 2) in one cell layout; a tap picks or drops the item in the view
 * model's selection. The exist mark shows media already on the NAS (uploadStatus 2).
 */
class SelectMediaAdapter(val viewModel: SelectFileViewModel, val mode: Int) :
    BaseMultiItemQuickAdapter<MediaInfo, SelectAlbumViewHolder>() {

    /**
     * Items whose itemType is neither 0 nor 2 have no registered layout.
     */
    init {
        addItemType(0, R.layout.rv_item_selectmedia_misc)
        addItemType(2, R.layout.rv_item_selectmedia_misc)
    }

    override fun convert(holder: SelectAlbumViewHolder, item: MediaInfo) {
        item.filePath?.let { ThumbLoader.load(it, holder.image) }
        holder.selectIcon.setImageResource(
            if (viewModel.isSelected(item)) R.mipmap.ic_image_selected else R.mipmap.ic_image_unselected
        )
        // Each mark is set both ways on every bind, since cells are recycled.
        holder.videoTime.visibility = if (item.isVideo == true) View.VISIBLE else View.GONE
        holder.videoTime.text = item.timestr
        holder.existMark.visibility = if (item.uploadStatus == 2) View.VISIBLE else View.GONE
        // After toggling only this cell is redrawn, so its select icon follows the new selection;
        // adapterPosition is read at tap time, not bind time.
        holder.itemView.click {
            viewModel.toggle(item)
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
