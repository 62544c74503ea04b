package com.solrimex.qm.ui.home.controller

import com.solrimex.qm.ui.home.adapter.OnLineAlbumAdapter
import unnamed.AlbumListener

/** What the home pages report to their fragment: taps on online albums and on local folders. */
interface HomeControlListener : OnLineAlbumAdapter.AlbumActionListener, AlbumListener
