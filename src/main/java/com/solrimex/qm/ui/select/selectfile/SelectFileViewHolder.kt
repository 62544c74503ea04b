/*
 * Holds the name, icon and check views of one file row, and bind fills them from a FileBean.
 * Directories get a folder icon and hide the check view. Files show the check view with the
 * selected or unselected image.
 */
package com.solrimex.qm.ui.select.selectfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solrimex.qm.R
import com.solrimex.qm.mode.beans.FileBean

class SelectFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.textView)
    val iconView: ImageView = itemView.findViewById(R.id.imageView)
    val selectView: ImageView = itemView.findViewById(R.id.select)

    fun bind(fileBean: FileBean) {
        nameView.text = fileBean.fileName
        if (fileBean.isDir) {
            iconView.setImageResource(R.mipmap.icon_select_dir2)
            // INVISIBLE rather than GONE keeps the check view's space, so directory rows line up
            // with file rows.
            selectView.visibility = View.INVISIBLE
        } else {
            iconView.setImageResource(R.mipmap.icon_select_file2)
            selectView.visibility = View.VISIBLE
            // Both branches set an image, so a recycled holder never keeps the previous row's
            // check state.
            if (fileBean.isSelected)
                selectView.setImageResource(R.mipmap.ic_image_selected)
            else
                selectView.setImageResource(R.mipmap.ic_image_unselected)
        }
    }

}
