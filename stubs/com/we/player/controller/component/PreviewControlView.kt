// Stand-in for the video player library's preview control: the thumb and a play button, shown until playback starts.
package com.we.player.controller.component

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class PreviewControlView(context: Context) : FrameLayout(context) {
    val thumb = ImageView(context).apply { visibility = View.GONE; scaleType = ImageView.ScaleType.CENTER_CROP }
    val play = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }

    init {
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(play, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
