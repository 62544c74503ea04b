/*
 * Backs an upload list that mixes section titles (type 3) and upload rows (type 4), and adds an
 * edit mode in which upload rows can be selected. Selection is kept in selectedItems by bean id,
 * so it survives rebinding and scrolling. Each change of mode or selection ends by calling the
 * listener with the mode, the all-selected flag and the live map. convert reads editMode and
 * selectedItems on every bind, so state is changed before the notify calls.
 */
package com.solrimex.qm.ui.upload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UploadBean
import com.solrimex.qm.ui.upload.holder.TitleViewHolder
import com.solrimex.qm.ui.upload.holder.UploadViewHolder

class UploadListAdapter : BaseMultiItemQuickAdapter<UploadBean, BaseViewHolder>(null) {
    /**
     * Keyed by bean id, so adding the same id twice keeps one entry. getSelectedItems returns this
     * same map, not a copy.
     */
    private var selectedItems = HashMap<Long, UploadBean>()
    private var editMode = false
    private var allSelected = false
    /**
     * The count the selection size is compared with to decide allSelected. It is set from outside
     * and is not derived from data.
     */
    private var totalCount = 0
    private var listener: SelectionListener? = null

    fun getSelectedItems(): HashMap<Long, UploadBean> {
        return selectedItems
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setTotalCount(count: Int) {
        totalCount = count
    }

    /**
     * With totalCount 5, five selected gives true and four gives false. An empty selection is
     * always false, even when totalCount is 0.
     */
    fun refreshAllSelected(): Boolean {
        if (selectedItems.size == 0) {
            allSelected = false
        } else {
            allSelected = selectedItems.size == totalCount
        }
        return allSelected
    }

    override fun setNewInstance(list: MutableList<UploadBean>?) {
        super.setNewInstance(list)
        // Any new list drops the old selection. Only a null or empty list also leaves edit mode.
        selectedItems.clear()
        if (list == null || list.size == 0) {
            editMode = false
            selectedItems.clear()
        }
        listener?.onSelectionChanged(editMode, refreshAllSelected(), selectedItems)
    }

    fun toggleSelectAll() {
        // Flips the cached flag first. refreshAllSelected then recomputes it, so it stays true
        // only if the number of type 4 rows selected equals totalCount.
        allSelected = !allSelected
        if (allSelected) {
            for (bean in data) {
                if (bean.itemType == 4) {
                    selectedItems[bean.id] = bean
                }
            }
        } else {
            selectedItems.clear()
        }
        notifyDataSetChanged()
        listener?.onSelectionChanged(editMode, refreshAllSelected(), selectedItems)
    }

    /**
     * Toggles membership by id. The position is used only to redraw that one row.
     */
    fun toggleItemSelection(position: Int, bean: UploadBean) {
        if (selectedItems.containsKey(bean.id)) {
            selectedItems.remove(bean.id)
        } else {
            selectedItems[bean.id] = bean
        }
        notifyItemChanged(position)
        listener?.onSelectionChanged(editMode, refreshAllSelected(), selectedItems)
    }

    fun toggleEditMode() {
        setEditMode(!editMode)
    }

    fun setEditMode(editMode: Boolean) {
        // Returning early skips a full redraw and a repeated listener call when the mode is
        // unchanged.
        if (editMode == this.editMode) {
            return
        }
        this.editMode = editMode
        notifyDataSetChanged()
        listener?.onSelectionChanged(editMode, refreshAllSelected(), selectedItems)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is UploadViewHolder) {
            holder.registerListener()
        }
    }

    // Item type 4 is an upload entry, 3 is a section title
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder: BaseViewHolder
        when (viewType) {
            4 -> {
                holder = UploadViewHolder(inflater.inflate(R.layout.rv_item_uploadlist, parent, false))
            }
            3 -> {
                holder = TitleViewHolder(inflater.inflate(R.layout.rv_item_uploadlist_title, parent, false))
            }
            else -> {
                holder = super.onCreateViewHolder(parent, viewType)
            }
        }
        return holder
    }

    /**
     * Runs on each bind, so click listeners and the selection badge are set again whenever a row
     * is reused.
     */
    override fun convert(viewhoder: BaseViewHolder, item: UploadBean) {
        if (item.itemType == 4) {
            val holder = viewhoder as UploadViewHolder
            holder.bind(context, item)

            // A long press enters edit mode, which redraws all rows, and then selects or deselects
            // this row.
            holder.rootView?.setOnLongClickListener {
                setEditMode(true)
                // holder.position is read when the press happens, not at bind time, so it follows
                // the row if items shift.
                toggleItemSelection(holder.position, item)
                return@setOnLongClickListener true
            }

            if (editMode) {
                holder.rootView?.setOnClickListener {
                    toggleItemSelection(holder.position, item)
                }
                holder.selectView?.visibility = View.VISIBLE
                if (selectedItems.containsKey(item.id)) {
                    holder.selectView?.setBackgroundResource(R.drawable.album_share_bg_orige)
                    holder.selectView?.text = "已选中"
                } else {
                    holder.selectView?.setBackgroundResource(R.drawable.album_share_bg_gray)
                    holder.selectView?.text = "未选中"
                }
                holder.selectView?.setOnClickListener {
                    toggleItemSelection(holder.position, item)
                }
            } else {
                // Clears the row click so taps do nothing outside edit mode. The long-press
                // listener stays set.
                holder.rootView?.setOnClickListener(null)
                holder.selectView?.visibility = View.GONE
            }

        } else if (item.itemType == 3) {
            val holder = viewhoder as TitleViewHolder
            holder.bind(context, item)
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(
            editMode: Boolean,
            allSelected: Boolean,
            selectedItems: HashMap<Long, UploadBean>
        )
    }
}
