/*
 * Provides a home-screen controller that hands its constructor arguments to BaseHomeController and
 * supplies its own layout resource.
 */
package com.solrimex.qm.ui.home.controller

import android.content.Context
import com.solrimex.qm.R
import com.solrimex.qm.ui.home.HomeFragment
import com.solrimex.qm.ui.home.HomeViewModel

/**
 * Each argument may be null and is passed to the base class unchanged.
 */
class ShareController(context: Context?, homeFragment: HomeFragment?, homeViewModel: HomeViewModel?) :
    BaseHomeController(context, homeFragment, homeViewModel) {
    override fun getLayoutId(): Int {
        return R.layout.home_controller_share
    }

}
