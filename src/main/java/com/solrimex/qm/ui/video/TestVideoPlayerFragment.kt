/*
 * Hosts a test screen for a VideoView. onViewCreated attaches a StandardController, a texture
 * render factory and a DefaultMediaPlayer, loads videoList's first entry muted and looping, and
 * sends seven buttons to onClick. onClick updates the shared fields rotation, mirrored, speed and
 * itemIndex and passes each new value to the player. It can also move to another entry, either in
 * place through the proxy cache or in a new VideoPlayerFragment. The lifecycle callbacks act on
 * the same player, which onViewCreated must have set.
 */
package com.solrimex.qm.ui.video

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.qmuiteam.qmui.arch.QMUIFragment
import com.we.player.controller.component.TitleControlView
import com.we.player.controller.controller.StandardController
import com.we.player.view.VideoView
import com.solrimex.qm.R
import unnamed.DefaultMediaPlayer
import unnamed.Logger
import unnamed.ProxyCacheHolder
import unnamed.TextureRenderViewFactory
import unnamed.VideoDataSource
import unnamed.VideoItem

class TestVideoPlayerFragment : QMUIFragment(), View.OnClickListener {
    private var videoView: VideoView? = null
    private var speedButton: Button? = null
    private var mirrored = false
    private var rotation = 0
    private val tag = "TestVideoPlayerFragment"
    private var itemIndex = 0
    private val videoList: List<VideoItem> = VideoDataSource.createVideoList()
    private var speed = 1.0f
    override fun onBackPressed() {
        // The player gets the back event first; the default back handling runs only when it
        // returns false.
        if (videoView != null && videoView!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.start -> videoView?.start()
            R.id.Rotation -> {
                // Wraps at a full turn, e.g. 270 + 90 = 360 becomes 0, so the value stays at 0,
                // 90, 180 or 270.
                rotation = (rotation + 90) % 360
                videoView?.setVideoRotation(rotation)
            }
            R.id.scaletype -> {
                // Cycle through the six screen scale types
                videoView?.let {
                    // Values outside 0 to 5 match no branch and stay unchanged.
                    when (it.mCurrentScreenScaleType) {
                        0 -> it.mCurrentScreenScaleType = 1
                        1 -> it.mCurrentScreenScaleType = 2
                        2 -> it.mCurrentScreenScaleType = 3
                        3 -> it.mCurrentScreenScaleType = 4
                        4 -> it.mCurrentScreenScaleType = 5
                        5 -> it.mCurrentScreenScaleType = 0
                    }
                }
            }
            R.id.nextV -> {
                // Wraps before incrementing, so with three entries the order is 1, 2, 1, 2; index
                // 0 is only played from onViewCreated.
                if (itemIndex >= videoList.size - 1) {
                    itemIndex = 0
                }
                itemIndex++
                val item = videoList[itemIndex]

                // Later videos play through the proxy cache's URL for the item rather than the
                // item's own URL.
                val proxy = ProxyCacheHolder.getProxy(requireContext())
                val proxyUrl = proxy.getProxyUrl(item.videoUrl)
                // Releases the current playback before the new URL is set and started.
                videoView?.release()
                videoView?.setUrl(proxyUrl)
                videoView?.start()
            }
            R.id.mirrorRotion -> {
                mirrored = !mirrored
                videoView?.setMirrorRotation(mirrored)
            }
            R.id.Speeds -> {
                speed += 0.5F
                // From 10.0 the next step gives 10.5, which resets to 1.0, so the range is 1.0 to
                // 10.0 in steps of 0.5.
                if (speed > 10) {
                    speed = 1F
                }
                videoView?.setSpeed(speed)
                speedButton?.text = "speed$speed"
            }
            R.id.startNew -> {

                // Same wrap-and-advance on the shared itemIndex, so this button and nextV step
                // through one sequence.
                if (itemIndex >= videoList.size - 1) {
                    itemIndex = 0
                }
                itemIndex++
                val item = videoList[itemIndex]
                // With autoPlay false, the new fragment does not call start itself.
                val fragment = VideoPlayerFragment(item.videoUrl, item.thumbUrl, item.title, false)
                startFragment(fragment)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.i(tag, " onOrientationChanged  onConfigurationChanged!!!! $newConfig")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only onDestroy releases the player; the other lifecycle callbacks pause, resume or stop
        // it.
        videoView?.release()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onStop() {
        super.onStop()
        videoView?.stop()
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // The first entry is set by its own URL, without the proxy used by nextV.
        videoView = rootView.findViewById(R.id.videoview)
        videoView?.setUrl(videoList[0].videoUrl)
        videoView?.setRenderViewFactory(TextureRenderViewFactory())
        videoView?.setMediaPlayer(DefaultMediaPlayer())
        val controller = StandardController(requireContext())
        videoView?.setIViewController(controller)
        videoView?.setLooping(true)
        videoView?.setMute(true)
        rootView.findViewById<View>(R.id.start)
                .setOnClickListener(this)
        rootView.findViewById<View>(R.id.scaletype)
                .setOnClickListener(this)
        rootView.findViewById<View>(R.id.mirrorRotion)
                .setOnClickListener(this)
        rootView.findViewById<View>(R.id.Rotation)
                .setOnClickListener(this)
        rootView.findViewById<View>(R.id.startNew)
                .setOnClickListener(this)
        rootView.findViewById<View>(R.id.nextV)
                .setOnClickListener(this)
        // Kept as a field so onClick can relabel it with the current speed.
        speedButton = rootView.findViewById(R.id.Speeds)
        speedButton?.setOnClickListener(this)
        val titleControlView = controller.titleControlView
        // The title bar back button calls popBackStack after the default onBack.
        titleControlView?.setBackListener(object : TitleControlView.BackListener {
            override fun onBack() {
                super.onBack()
                this@TestVideoPlayerFragment.popBackStack()
            }
        })
    }

    override fun onCreateView(): View {
        return LayoutInflater.from(activity)
                .inflate(R.layout.test_fragment_videoplayer, null)
    }

    /**
     * Only calls the superclass; the player is released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
