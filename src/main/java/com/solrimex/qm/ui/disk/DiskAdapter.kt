/*
 * Shows a list of UserDirBean entries in a RecyclerView, one row per bean, with a file or
 * directory icon, the name, and a description built from the creation time plus, for files with a
 * known size, the formatted size. Taps and long presses go to the ItemClickListener with the row
 * position and its bean. setNewData replaces the whole list and redraws every row.
 */
package com.solrimex.qm.ui.disk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UserDirBean
import unnamed.FileSizeFormatter
import unnamed.ItemClickListener

class DiskAdapter(clickItem: ItemClickListener, data: MutableList<UserDirBean>) :
    RecyclerView.Adapter<SelectFileViewHolder>() {

    /**
     * Holds the caller's list by reference, so outside changes show up only after a notify call.
     */
    private var fileBeans = data
    private val selectedBeans = ArrayList<UserDirBean>()
    private var itemListener = clickItem

    override fun onBindViewHolder(holder: SelectFileViewHolder, position: Int) {
        val bean = fileBeans[position]
        holder.titleView.text = bean.filename
        // The selection marker is hidden on every bind.
        holder.selectView.visibility = View.INVISIBLE
        // 类型不是 1（目录）时按文件显示，附带文件大小
        if (bean.type != 1) {
            holder.icon.setImageResource(R.mipmap.icon_select_file2)
            if (bean.size != null) {
                holder.descriptionView.text =
                    bean.createattimestr.toString() + " " + FileSizeFormatter.format(bean.size!!)
            } else {
                holder.descriptionView.text = bean.createattimestr
            }
        } else {
            holder.icon.setImageResource(R.mipmap.icon_select_dir2)
            holder.descriptionView.text = bean.createattimestr
        }
        holder.itemView.setOnClickListener {
            // The position is captured at bind time and refreshed when rows are rebound.
            itemListener.onItemClick(position, bean)
        }
        holder.itemView.setOnLongClickListener {
            itemListener.onItemLongClick(holder.titleView, position, bean)
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
    }

    fun setNewData(data: MutableList<UserDirBean>) {
        fileBeans = data
        selectedBeans.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectFileViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.rv_item_disk, parent, false)
        return SelectFileViewHolder(v)
    }

    override fun getItemCount(): Int {
        return fileBeans.size
    }
}
