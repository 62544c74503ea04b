/*
 * Looks up the four views of a free-space grid cell once per holder, so binding code reuses them.
 */
package com.solrimex.qm.ui.album.freespace

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrimex.qm.R

/** A cell of the free-space grid: thumbnail, select mark, upload status and video length. */
class FreeUpAlbumViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Nullable because findViewById returns null when the inflated layout lacks that id.
     */
    val image: ImageView? = view.findViewById(R.id.image)
    val select: ImageView? = view.findViewById(R.id.iv_select)
    val status: ImageView? = view.findViewById(R.id.iv_isexist)
    val timestamp: TextView? = view.findViewById(R.id.video_time)
}
