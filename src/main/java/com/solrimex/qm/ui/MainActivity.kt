package com.solrimex.qm.ui

import com.library.base.BaseFragmentActivity
import com.library.base.base.NoViewModel
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment
import com.solrimex.qm.ui.home.HomeFragment

/**
 * 主界面：首个页面取自 intent（QMUIFragmentActivity.intentOf），否则是首页
 */
@DefaultFirstFragment(HomeFragment::class)
class MainActivity : BaseFragmentActivity<NoViewModel>()
