package com.solrimex.qm.ui.home

import com.library.base.BaseFragment
import com.library.base.base.NoViewModel
import com.solrimex.qm.R

// Placeholder until the home branch's HomeFragment lands (core needs MainActivity's first fragment).
class HomeFragment : BaseFragment<NoViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_home_placeholder_core
}
