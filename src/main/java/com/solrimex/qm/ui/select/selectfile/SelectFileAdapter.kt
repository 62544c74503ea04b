/*
 * Shows a list of FileBean rows in a RecyclerView, inflating each row and filling it through
 * SelectFileViewHolder. Tapping a file flips its selection and records it in a list the caller can
 * read. Tapping a directory hands the position and bean to the listener instead. setNewData swaps
 * in a new list and drops earlier selections.
 */
package com.solrimex.qm.ui.select.selectfile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrimex.qm.R
import com.solrimex.qm.mode.beans.FileBean

import unnamed.OnItemClickListener
import unnamed.ThreadUtils

/**
 * Keeps selectedFiles matching each file's isSelected flag; directories are never selected, only
 * reported to the listener.
 */
class SelectFileAdapter(private var itemClickListener: OnItemClickListener, files: MutableList<FileBean>) : RecyclerView.Adapter<SelectFileViewHolder>() {

    /**
     * Held as the caller's own list and replaced whole by setNewData.
     */
    private var files = files
    private val selectedFiles = ArrayList<FileBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectFileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_selectfile, parent, false)
        return SelectFileViewHolder(view)
    }

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: SelectFileViewHolder, position: Int) {
        val file = files[position]
        holder.bind(file)
        // The lambda captures the position from this bind, so it is only correct while rows are
        // rebound after changes; notifyItemChanged below rebinds the tapped row.
        holder.itemView.setOnClickListener { itemView: View ->
            if (file.isDir) {
                itemClickListener.onItemClick(position, file)
            } else {
                // The list is updated before the flag flips, so a selected file that is tapped
                // leaves the list and ends up unselected.
                if (file.isSelected) {
                    selectedFiles.remove(file)
                } else {
                    selectedFiles.add(file)
                }
                file.isSelected = !file.isSelected
                notifyItemChanged(position)
                ThreadUtils.sleep(10L)
            }
        }
    }

    fun setNewData(files: MutableList<FileBean>) {
        this.files = files
        // Clearing here means getSelectedFiles never returns beans from the previous list.
        selectedFiles.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, so later taps and setNewData change what the caller already holds.
     */
    fun getSelectedFiles(): ArrayList<FileBean> {
        return selectedFiles
    }
}
