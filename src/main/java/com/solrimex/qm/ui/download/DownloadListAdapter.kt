/*
 * Backs a RecyclerView list of DownloadBean rows that has an optional multi-select edit mode. Rows
 * of item type 4 get a DownloadViewHolder, and convert binds them. A long press enters edit mode
 * and selects the row, and while editing, taps toggle the selection. The selection is a map keyed
 * by bean id that is created on the first mode switch. Every change to the mode or the selection
 * is followed by a redraw and a call to the registered SelectionListener with the current mode and
 * map.
 */
package com.solrimex.qm.ui.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.DownloadBean

class DownloadListAdapter :
    BaseMultiItemQuickAdapter<DownloadBean, BaseViewHolder>() {
    private var editMode = false      //编辑模式
    /**
     * Keyed by DownloadBean.id, so the same id is held only once. It stays null until setEditMode
     * first changes the mode, and until then the put and remove calls in toggleSelection and
     * selectAll are skipped.
     */
    private var selectedItems: HashMap<Long, DownloadBean>? = null//所有被编辑选中的item，多选
    private var listener: SelectionListener? = null

    fun toggleEditMode() = setEditMode(!editMode)

    fun setEditMode(editMode: Boolean) {
        // Returns early when the mode is unchanged, so the listener hears only real switches.
        // Leaving edit mode keeps the map's contents.
        if (editMode == this.editMode) return
        this.editMode = editMode

        if (selectedItems == null)
            selectedItems = HashMap<Long, DownloadBean>()

        // Full redraw, because every visible row must show or hide its selection label.
        notifyDataSetChanged()

        listener?.onSelectionChanged(editMode, selectedItems)
    }

    /**
     * Flips membership by id, then notifyItemChanged reruns convert for just this row so its label
     * matches the map.
     */
    fun toggleSelection(position: Int, item: DownloadBean) {
        val adapterItemId = item.id
        if (getSelectedItems()?.containsKey(item.id) == true) {
            getSelectedItems()?.remove(adapterItemId)
        } else {
            getSelectedItems()?.put(adapterItemId, item)
        }
        notifyItemChanged(position)

        getListener()?.onSelectionChanged(isEditMode(), getSelectedItems())
    }


    /**
     * Adds every type-4 row; rows already present are overwritten under the same id. It does not
     * check editMode itself.
     */
    fun selectAll() {
        data.forEach {
            //4: 下载条目类型
            if (it.itemType == 4
                && selectedItems != null
            ) {
                selectedItems!!.put(it.id, it)
            }
        }
        notifyDataSetChanged()

        listener?.onSelectionChanged(editMode, selectedItems)
    }

    /**
     * Any new list clears the selection, since old ids may not match the new rows. A null or empty
     * list also drops edit mode without a redraw, and the listener is told either way.
     */
    override fun setNewInstance(data: MutableList<DownloadBean>?) {
        super.setNewInstance(data)
        //重置选中项状态
        selectedItems?.clear()

        if (data == null || data.size == 0) {
            editMode = false
            selectedItems?.clear()
        }

        listener?.onSelectionChanged(editMode, selectedItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)

        // Only view type 4 uses the download row layout; other types fall back to the base
        // adapter.
        return when (viewType) {
            4 -> {
                val view = layoutInflater.inflate(
                    R.layout.rv_item_downloadlist,
                    parent,
                    false
                )
                DownloadViewHolder(view)
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun convert(viewhoder: BaseViewHolder, item: DownloadBean) {
        when (item.itemType) {
            4 -> {
                val holder = viewhoder as DownloadViewHolder
                holder.bind(context, item)

                //长按事件
                holder.rootView?.setOnLongClickListener {
                    // setEditMode runs first so the map exists and rows redraw before the toggle.
                    // If already editing it returns at once, and returning true consumes the press
                    // so no click follows.
                    setEditMode(true)
                    toggleSelection(holder.position, item)
                    return@setOnLongClickListener true
                }

                // Listeners and visibility are set on every bind because holders are reused across
                // rows; outside edit mode the click listener is removed.
                if (editMode) {
                    //点击事件
                    holder.rootView?.setOnClickListener {
                        //切换选中状态
                        toggleSelection(holder.position, item)
                    }
                    holder.selectText?.visibility = View.VISIBLE
                    if (selectedItems?.containsKey(item.id) == true){
                        holder.selectText?.setBackgroundResource(R.drawable.album_share_bg_orige)
                        holder.selectText?.text = "已选中"
                    } else {
                        holder.selectText?.setBackgroundResource(R.drawable.album_share_bg_gray)
                        holder.selectText?.text = "未选中"
                    }

                    holder.selectText?.setOnClickListener {
                        //切换选中状态
                        toggleSelection(holder.position, item)
                    }
                } else {
                    holder.rootView?.setOnClickListener(null)
                    holder.selectText?.visibility = View.GONE
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is DownloadViewHolder) {
            // Called as a row leaves the window, for both recycled and scrolled-away holders of
            // this type.
            holder.onRecycle()
        }
    }

    fun getSelectedItems() = selectedItems
    fun getListener() = listener
    fun isEditMode() = editMode

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onSelectionChanged(editMode: Boolean, selected: HashMap<Long, DownloadBean>?)
    }
}
