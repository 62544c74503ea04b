/*
 * Builds any requested ViewModel through its no-argument constructor by reflection; a class
 * without one makes getDeclaredConstructor throw.
 */
package com.library.base.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 用无参构造创建ViewModel
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}
