package com.solrimex.qm.ui.home.controller

import com.solrimex.qm.R

class ShareController protected constructor() : BaseHomeController(null, null, null) {
    /**
     * This is the only override; all other behaviour comes from BaseHomeController.
     */
    override fun getLayoutId(): Int {
        return R.layout.home_controller_share
    }

}
