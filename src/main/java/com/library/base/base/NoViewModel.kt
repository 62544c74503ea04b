package com.library.base.base

/**
 * 一些页面没有用到viewModel，有时要抽出一些函数扔掉，可以用这个
 */
class NoViewModel : BaseViewModel()
