/*
 * Base view for home-screen controllers: it inflates a subclass-chosen layout into itself and
 * keeps the home fragment, its listener role and the view model.
 */
package com.solrimex.qm.ui.home.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.solrimex.qm.ui.home.HomeFragment
import com.solrimex.qm.ui.home.HomeViewModel

abstract class BaseHomeController : QMUIWindowInsetLayout {
    lateinit var itemView: View
    lateinit var controlListener: HomeControlListener
    lateinit var mHomeFragment: HomeFragment
    lateinit var mHomeViewModel: HomeViewModel
    constructor(context: Context?, homeFragment: HomeFragment?, homeViewModel: HomeViewModel?) :
            super(context) {
        // getLayoutId() runs inside the base constructor, before subclass fields are set; with a
        // root given, inflate returns this layout itself.
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), this)
        // Throws if the fragment is null or does not implement HomeControlListener.
        this.controlListener = homeFragment as HomeControlListener
        this.mHomeFragment = homeFragment
        this.mHomeViewModel = homeViewModel!!
    }

    abstract fun getLayoutId(): Int
}
