/*
 * Binds folder entries into a multi-type list, where type 5 rows show a thumbnail of the folder's
 * first image, its name and its image count. Row clicks go to the listener. Select mode is stored
 * here, reported to the listener, and applied by redrawing every row.
 */
package com.solrimex.qm.ui.home.localalbum

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.Folder

import unnamed.AlbumListener
import unnamed.ThumbLoader
import unnamed.onClick

class LocalAlbumAdapterV2(
    listener: AlbumListener?,
) : BaseMultiItemQuickAdapter<Folder, BaseViewHolder>() {

    init {
        // 5: picture album item
        addItemType(5, R.layout.rv_item_picture_album)
    }

    /**
     * The constructor argument is unwrapped with !!, so building the adapter with a null listener
     * throws immediately.
     */
    val listener: AlbumListener = listener!!

    var selectMode = false


    override fun convert(holder: BaseViewHolder, item: Folder) {
        when (item.itemType) {
            5 -> {
                val ivImage = holder.getView<QMUIRadiusImageView>(R.id.image)
                val tvTitle = holder.getView<TextView>(R.id.title)
                val tvCount = holder.getView<TextView>(R.id.count)

                // Expects a non-empty images list whose first entry has a non-null filePath;
                // otherwise the index or the !! throws while binding.
                ThumbLoader.load(item.images[0].filePath!!, ivImage)
                tvTitle.text = item.name
                tvCount.text = item.images.size.toString()

                holder.itemView.onClick {
                    // The position is read when the click happens rather than at bind time.
                    listener.onItemClick(holder.position, item)
                }
            }
        }
    }


    fun refreshSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // The listener hears the new mode first, then all rows rebind so they reflect it.
        listener.onSelectStateChanged(false, selectMode, false, null)
        notifyDataSetChanged()
    }
}
