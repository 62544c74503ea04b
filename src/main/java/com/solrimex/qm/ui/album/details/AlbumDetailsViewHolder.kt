/*
 * Looks up the item view's image, selection icon and video-time text once by id, so an adapter can
 * bind them without repeated lookups.
 */
package com.solrimex.qm.ui.album.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrimex.qm.R

class AlbumDetailsViewHolder(view: View) : BaseViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val selectIcon: ImageView = view.findViewById(R.id.iv_select)
    val videoTime: TextView = view.findViewById(R.id.video_time)
}
