/*
 * Keeps one grid cell's views, looked up by id once when the holder is created, so binding code
 * reaches the image, select icon, video time text and mark without repeated lookups.
 */
package com.solrimex.qm.ui.select.selectmedia

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.solrimex.qm.R

class SelectAlbumViewHolder(view: View) : BaseViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val selectIcon: ImageView = view.findViewById(R.id.iv_select)
    val videoTime: TextView = view.findViewById(R.id.video_time)
    val existMark: QMUIRadiusImageView2 = view.findViewById(R.id.iv_isexist)
}
