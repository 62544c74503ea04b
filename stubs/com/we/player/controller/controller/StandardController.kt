// Stand-in for the video player library's standard controller: holds the title and preview controls over the video.
package com.we.player.controller.controller

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.we.player.controller.component.PreviewControlView
import com.we.player.controller.component.TitleControlView
import com.we.player.view.VideoView

class StandardController(context: Context) : FrameLayout(context) {
    val titleControlView: TitleControlView? = TitleControlView(context)
    val previewControlView: PreviewControlView? = PreviewControlView(context)
    private var videoView: VideoView? = null

    init {
        addView(previewControlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(titleControlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        previewControlView?.play?.setOnClickListener { videoView?.start() }
    }

    fun attach(view: VideoView?) {
        videoView = view
    }

    /** The preview (thumb and play button) hides while the video plays. */
    fun onPlayingChanged(playing: Boolean) {
        previewControlView?.visibility = if (playing) View.GONE else View.VISIBLE
    }
}
