/*
 * Plays one video given at construction. onViewCreated sets up the window, sets the URL, and
 * attaches a texture render factory, a DefaultMediaPlayer and a StandardController. It also loads
 * thumbUrl into the controller's preview thumbnail, sets the title and starts playback only when
 * autoPlay is true. The lifecycle callbacks pause, resume and stop the same player, and onDestroy
 * releases it and restores the window.
 */
package com.solrimex.qm.ui.video

import android.view.LayoutInflater
import android.view.View
import com.qmuiteam.qmui.arch.QMUIFragment
import com.we.player.controller.component.TitleControlView
import com.we.player.controller.controller.StandardController
import com.we.player.view.VideoView
import com.solrimex.qm.R
import unnamed.DefaultMediaPlayer
import unnamed.PlayerUtils
import unnamed.ProxyCacheHolder
import unnamed.TextureRenderViewFactory
import unnamed.ThumbLoader
import unnamed.WindowUtils

class VideoPlayerFragment(
  private var videourl: String,
  var thumbUrl: String,
  private var title: String,
  private var autoPlay: Boolean) : QMUIFragment(), View.OnClickListener {

    private var videoView: VideoView? = null
    private val tag = "VideoPlayerFragment"

    override fun onBackPressed() {
        if (videoView != null && videoView!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
      // Restores the window that WindowUtils.setupPlayerWindow configured in onViewCreated.
      PlayerUtils.restoreWindow(activity)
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
        WindowUtils.setupPlayerWindow(requireActivity())

        videoView = rootView.findViewById(R.id.videoview)
        // Any URL beginning with http, https included, goes through the proxy cache; any other
        // string is set unchanged.
        if (videourl.startsWith("http")) {
            val proxy = ProxyCacheHolder.getProxy(requireContext())
            val proxyUrl = proxy.getProxyUrl(videourl)
            videoView?.setUrl(proxyUrl)
        } else {
            videoView?.setUrl(videourl)
        }
        videoView?.setRenderViewFactory(TextureRenderViewFactory())
        videoView?.setMediaPlayer(DefaultMediaPlayer())
        val controller = StandardController(requireContext())
        // Read from the controller's preview view; if either is null, no thumbnail is loaded.
        val thumb = controller.previewControlView?.thumb
        videoView?.setIViewController(controller)
        videoView?.setLooping(true)
        if (thumb != null) {
          ThumbLoader.load(thumbUrl, thumb)
          thumb.visibility = View.VISIBLE
        }
      // With autoPlay false nothing here starts playback, which is how TestVideoPlayerFragment
      // opens this screen.
      if (autoPlay){
        videoView?.start()
      }
      // The ?. chain leaves the title unset when the title view or its text view is null.
      controller.titleControlView?.title?.text = title
        val titleControlView = controller.titleControlView
        // Back from the title bar runs the default onBack, then pops this fragment.
        titleControlView?.setBackListener(object : TitleControlView.BackListener {
            override fun onBack() {
                super.onBack()
                this@VideoPlayerFragment.popBackStack()
            }
        })

    }

    override fun onCreateView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_videoplayer, null)
    }

}
