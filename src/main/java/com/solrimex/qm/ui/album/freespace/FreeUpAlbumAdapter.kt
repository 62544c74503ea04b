/*
 * Binds MediaInfo items into a selectable grid: item types 0 and 2 get a thumbnail cell with a
 * select toggle, an upload-status badge and, for videos, the item's timestr text, while other
 * types fall back to the base adapter. The selection lives in a map keyed by item id that outlasts
 * rebinding, so each bind redraws the checkmark from it. Selection changes from a cell tap,
 * toggleSelectAll or a list replacement are reported through the FreeCallBack together with the
 * all-selected flag and the map.
 */
package com.solrimex.qm.ui.album.freespace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.MediaInfo
import unnamed.FreeCallBack
import unnamed.ThumbLoader
import unnamed.click

class FreeUpAlbumAdapter(val freeCallBack: FreeCallBack) : BaseMultiItemQuickAdapter<MediaInfo, FreeUpAlbumViewHolder>() {
    /**
     * True only after a tap fills the selection up to data.size or after toggleSelectAll turns it
     * on; any deselection clears it.
     */
    var allSelected = false
    /**
     * Keyed by MediaInfo.id, so ids must be non-null (every access uses !!), and items sharing an
     * id occupy one entry.
     */
    val selectedItems = HashMap<Long, MediaInfo>()
    override fun convert(viewhoder: FreeUpAlbumViewHolder, item: MediaInfo) {
        // Captured at bind time and used later by the select click to refresh just this cell.
        val position = viewhoder.adapterPosition
        // Only item types 0 and 2 are bound here; cells of other types are left as the base holder
        // produced them.
        if (item.itemType == 0 || item.itemType == 2) {
            viewhoder.image?.run {
                ThumbLoader.load(item.filePath!!, this)
                setOnLongClickListener { false }
                //拦截图片的点击事件
                click { }

                viewhoder.select?.run {
                    click {
                        val added: Boolean
                        if (selectedItems[item.id!!] == null) {
                            //加入
                            selectedItems[item.id!!] = item
                            added = true
                        } else {
                            //移除
                            selectedItems.remove(item.id!!)
                            added = false
                        }
                        // Rebinding this cell redraws the checkmark from selectedItems below.
                        notifyItemChanged(position)
                        // Example with 3 items: selecting the third while two are selected gives
                        // size 3 == data.size, so allSelected becomes true; deselecting any one
                        // sets it back to false.
                        if (!added) {
                            allSelected = false
                        } else if (selectedItems.size == data.size) {
                            allSelected = true
                        }
                        freeCallBack.onSelectionChanged(allSelected, added, selectedItems)
                    }
                    visibility = View.VISIBLE
                }

                val selected = selectedItems.containsKey(item.id!!)
                //处理选中状态和未选中状态的显示
                if (!selected) {
                    viewhoder.select?.setImageResource(R.mipmap.ic_image_unselected)
                } else {
                    viewhoder.select?.setImageResource(R.mipmap.ic_image_selected)
                }
            }

            // Status 2 shows the cloud icon, 1 the clock icon, and any other value hides the
            // badge, which matters because a recycled holder may still show a previous item's
            // icon.
            if (item.uploadStatus == 2) {
                viewhoder.status?.visibility = View.VISIBLE
                viewhoder.status?.setImageResource(R.mipmap.manulmake_ic_dialog_cloud)
            } else if (item.uploadStatus == 1) {
                viewhoder.status?.visibility = View.VISIBLE
                viewhoder.status?.setImageResource(R.drawable.ic_access_time)
            } else {
                viewhoder.status?.run {
                    visibility = View.GONE
                }
            }

            if (item.isVideo!!) {
                viewhoder.timestamp?.run {
                    visibility = View.VISIBLE
                    text = item.timestr
                }
            } else {
                viewhoder.timestamp?.run {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeUpAlbumViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0 || viewType == 2) {
            val view = inflater.inflate(R.layout.rv_item_picture_image, parent, false)
            return FreeUpAlbumViewHolder(view)
        } else return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Any non-null report, true or false, re-sends the current state to the callback without
     * changing it; null only refreshes the cells.
     */
    fun updateSelectAll(report: Boolean?) {
        report?.let {
            freeCallBack.onSelectionChanged(allSelected, false, selectedItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Flips the flag and either puts every item of data into the map or empties it, reports the
     * new state as the changed value, redraws all cells and returns the flag so the caller can
     * relabel its button.
     */
    fun toggleSelectAll(): Boolean {
        allSelected = !allSelected
        if (allSelected) {
            data.forEach {
                selectedItems[it.id!!] = it
            }
        } else {
            selectedItems.clear()
        }
        freeCallBack.onSelectionChanged(allSelected, allSelected, selectedItems)
        notifyDataSetChanged()
        return allSelected
    }

    /**
     * The selection and the all-selected flag are reset whenever the list is replaced, so it never
     * holds items from an earlier list. The callback then refreshes the title and the button text.
     */
    override fun setNewInstance(list: MutableList<MediaInfo>?) {
        super.setNewInstance(list)
        selectedItems.clear()
        allSelected = false
        freeCallBack.onSelectionChanged(allSelected, false, selectedItems)
    }
}
