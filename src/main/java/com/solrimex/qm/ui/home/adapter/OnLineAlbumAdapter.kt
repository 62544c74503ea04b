/*
 * Binds UserDirBean album entries into rv_item_album rows of a RecyclerView and forwards taps and
 * long presses to an AlbumActionListener. The adapter owns a mutable list, and setNewData replaces
 * its contents in place before a full refresh. Each bind loads a thumbnail, fills the name and
 * time texts and styles the share badge.
 */
package com.solrimex.qm.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UserDirBean
import unnamed.ThumbLoader
import unnamed.ThumbPaths

class OnLineAlbumAdapter

constructor(private val listener: AlbumActionListener,
                          val data: MutableList<UserDirBean> = mutableListOf()) :
    RecyclerView.Adapter<OnLineAlbumAdapter.RvItemAlbumViewHolder>() {

    public interface AlbumActionListener {
        fun onItemClick(view: View, position: Int, data: UserDirBean)
        fun onItemLongClick(anchor: View, position: Int, data: UserDirBean)
    }

    class RvItemAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerImage: ImageView = itemView.findViewById(R.id.iv_header)
        val nameText: TextView = itemView.findViewById(R.id.name)
        val descText: TextView = itemView.findViewById(R.id.des)
        val updateText: TextView = itemView.findViewById(R.id.tv_update)
        val shareText: TextView = itemView.findViewById(R.id.share)
    }

    // Returns null instead of throwing for any position outside the list; for example, getItem(3)
    // on a three-item list gives null.
    fun getItem(position: Int): UserDirBean? {
        try {
            return data[position]
        } catch (e: Exception) {
        }
        return null
    }

    // A null list keeps the current rows but still triggers a full refresh. A non-null list has
    // its elements copied into data, so later changes to the caller's list are not seen here.
    public fun setNewData(list: MutableList<UserDirBean>?) {
        if (list != null) {
            data.clear()
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvItemAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_album, parent, false)
        return RvItemAlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: RvItemAlbumViewHolder, position: Int) {
        val bean = data[position]

        run {
            ThumbLoader.load(ThumbPaths.imageUrl(bean.sha1_pre), holder.headerImage
                    , R.mipmap.cloud_album_icon_album_default)
        }


        holder.nameText.text = bean.filename
        holder.descText.text = bean.updatattimestr
        holder.updateText.text = "(" + bean.createattimestr + ")";

        // The badge shows only when isShare is exactly 1; null or any other value hides it.
        val share = bean.isShare
        if (share == null || share != 1) {
            holder.shareText.visibility = View.GONE
        } else {
            holder.shareText.visibility = View.VISIBLE
            val isShareFromMe = bean.isShareFromMe
            // Any isShareFromMe other than 1 means shared by someone else: the badge gets the
            // orange background and the sharer's user_name, or shareFrom when shareuserinfo is
            // null. A value of 1 gives the green own-share label.
            if (isShareFromMe == null || isShareFromMe != 1) {
                holder.shareText.setBackgroundResource(R.drawable.album_share_bg_orige)
                if (bean.shareuserinfo != null) {
                    holder.shareText.text = bean.shareuserinfo!!.user_name + " 的共享"
                } else {
                    holder.shareText.text = bean.shareFrom + " 的共享";
                }
            } else {
                holder.shareText.text = "我的共享";
                holder.shareText.setBackgroundResource(R.drawable.album_share_bg_green)
            }
        }

        // The listener gets the position and bean captured at bind time. The anchor passed is
        // always the row's itemView, not the lambda's view argument.
        holder.itemView.setOnClickListener { view: View ->
            listener.onItemClick(holder.itemView, position, bean);
        }

        // Returning true consumes the long press, so no click follows on release.
        holder.itemView.setOnLongClickListener { view: View ->
            listener.onItemLongClick(holder.itemView, position, bean);
            true;
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


}
