/*
 * Caches one file-selection row's views, found once by id at creation, so binding can set icon,
 * selection mark, title and description without repeated lookups.
 */
package com.solrimex.qm.ui.disk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrimex.qm.R

class SelectFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.imageView)
    val selectView: ImageView = itemView.findViewById(R.id.select)
    val titleView: TextView = itemView.findViewById(R.id.textView)
    val descriptionView: TextView = itemView.findViewById(R.id.des)
}
