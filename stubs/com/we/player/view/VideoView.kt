// Stand-in for the video player library's VideoView (no renderer can be rebuilt here): keeps the state the screens set.
package com.we.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.we.player.controller.controller.StandardController
import com.we.player.player.AbstractPlayer
import com.we.player.render.RenderViewFactory

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
    }

    /** 0 default, 1 16:9, 2 4:3, 3 match parent, 4 original, 5 center crop */
    var mCurrentScreenScaleType = 0
    var currentUrl: String? = null; private set
    var playState = STATE_IDLE; private set
    var playSpeed = 1f; private set
    var mirrored = false; private set
    var rotationDegrees = 0; private set
    var loop = false; private set
    var muted = false; private set
    var player: AbstractPlayer? = null; private set
    var renderFactory: RenderViewFactory? = null; private set
    var controller: StandardController? = null; private set

    fun isPlaying() = playState == STATE_PLAYING

    fun setUrl(url: String) {
        currentUrl = url
    }

    fun setMediaPlayer(player: AbstractPlayer) {
        this.player = player
    }

    fun setRenderViewFactory(factory: RenderViewFactory) {
        renderFactory = factory
    }

    fun setIViewController(viewController: StandardController) {
        controller?.let { removeView(it); it.attach(null) }
        controller = viewController
        addView(viewController, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewController.attach(this)
    }

    /** Plays only with a URL set. */
    fun start() {
        // In this stub, start only records the playing state and tells the controller to hide its
        // preview; no player opens the URL and no frame is drawn, while the library's VideoView
        // plays the media through its player and render view.
        if (currentUrl != null) setState(STATE_PLAYING)
    }

    fun pause() {
        if (playState == STATE_PLAYING) setState(STATE_PAUSED)
    }

    fun resume() {
        if (playState == STATE_PAUSED) setState(STATE_PLAYING)
    }

    fun stop() = setState(STATE_IDLE)

    fun release() = setState(STATE_IDLE)

    fun setSpeed(speed: Float) {
        playSpeed = speed
    }

    fun setMirrorRotation(enable: Boolean) {
        mirrored = enable
    }

    fun setVideoRotation(rotation: Int) {
        rotationDegrees = rotation
    }

    fun setLooping(loop: Boolean) {
        this.loop = loop
    }

    fun setMute(mute: Boolean) {
        muted = mute
    }

    /** The stand-in has no full-screen mode, so back is never taken here. */
    fun onBackPressed() = false

    private fun setState(state: Int) {
        playState = state
        controller?.onPlayingChanged(state == STATE_PLAYING)
    }
}
