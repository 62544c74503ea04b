/*
 * Builds the album page view: a vertical list of online albums, a three-column grid of phone
 * folders, and the user's name and avatar, with both adapters reporting to the controller's
 * listener.
 */
package com.solrimex.qm.ui.home.controller

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrimex.qm.R
import com.solrimex.qm.ui.home.HomeFragment
import com.solrimex.qm.ui.home.HomeViewModel
import com.solrimex.qm.ui.home.adapter.OnLineAlbumAdapter
import com.solrimex.qm.ui.home.localalbum.LocalAlbumAdapterV2
import unnamed.UserBean
import unnamed.ThumbLoader
import unnamed.ThumbPaths

/** The album page: the user, the online albums and the phone's folders. */
class AlbumController(context: Context?, homeFragment: HomeFragment?, homeViewModel: HomeViewModel?) :
    BaseHomeController(context, homeFragment, homeViewModel) {

    /**
     * Property initializers run after the base constructor and in declaration order, which is why
     * controlListener and itemView are already usable here and in init.
     */
    val onLineAlbumAdapter = OnLineAlbumAdapter(controlListener)
    val localAlbumAdapter = LocalAlbumAdapterV2(controlListener)
    private val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    private val userName: TextView = itemView.findViewById(R.id.tv_username)

    init {
        itemView.findViewById<RecyclerView>(R.id.rv_online_album).run {
            layoutManager = LinearLayoutManager(context)
            adapter = onLineAlbumAdapter
        }
        itemView.findViewById<RecyclerView>(R.id.rv_local_album).run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = localAlbumAdapter
        }
    }

    /**
     * A null user blanks the name; the avatar loads only for a non-empty photo sha1, with the
     * default album icon as placeholder, and otherwise keeps whatever image it held.
     */
    fun showUser(user: UserBean?) {
        userName.text = user?.user_name ?: ""
        val sha1 = user?.photo_file_sha1
        if (!sha1.isNullOrEmpty())
            ThumbLoader.load(ThumbPaths.imageUrl(sha1), avatar, R.mipmap.cloud_album_icon_album_default)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_controller_album
    }
}
