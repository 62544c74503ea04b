/*
 * Returns a new empty Boolean MutableLiveData per call, serving as HomeViewModel's lazy
 * initializer.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData

object BooleanLiveDataFactory :  () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
