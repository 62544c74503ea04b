/*
 * Holds a VideoView wired once to a texture renderer, the default player and a StandardController;
 * each bind releases the previous playback and loads the item's URL through the proxy cache
 * without starting it.
 */
package com.solrimex.qm.ui.preview.viewholder

import android.content.Context
import android.view.View
import com.solrimex.qm.R
import com.solrimex.qm.mode.beans.PreviewImage
import com.we.player.controller.controller.StandardController
import com.we.player.view.VideoView
import unnamed.DefaultMediaPlayer
import unnamed.PreviewCallback
import unnamed.ProxyCacheHolder
import unnamed.TextureRenderViewFactory
import unnamed.ThumbLoader
import unnamed.click

/**
 * A network video, played through the proxy cache; it waits for a start from its controller.
 */
class PreviewVideoViewHolder(context: Context, itemView: View, previewCallback: PreviewCallback) :
    BasePreviewHolder(context, itemView, previewCallback) {
    val videoView: VideoView = itemView.findViewById(R.id.videoview)
    private val controller = StandardController(context)

    init {
        videoView.setRenderViewFactory(TextureRenderViewFactory())
        videoView.setMediaPlayer(DefaultMediaPlayer())
        videoView.setIViewController(controller)
    }

    override fun bindVideo(position: Int, image: PreviewImage) {
        // Holders are reused, so the old playback is released before the new URL is set.
        videoView.release()
        videoView.setUrl(ProxyCacheHolder.getProxy(context).getProxyUrl(image.url))
        controller.titleControlView?.title?.text = image.title
        // The thumbnail is loaded and shown only when the item has a thumbUrl and the controller
        // has a thumb view.
        controller.previewControlView?.thumb?.let { thumb ->
            image.thumbUrl?.let {
                ThumbLoader.load(it, thumb)
                thumb.visibility = View.VISIBLE
            }
        }
        controller.click { previewCallback.onItemClick(position, image) }
    }

    /**
     * A video leaving the screen stops playing.
     */
    fun onDetached(position: Int, image: PreviewImage) {
        // Releasing here frees the player, so the next bind starts from a clean state.
        videoView.release()
    }
}
