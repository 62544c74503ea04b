/*
 * Returns a new empty String MutableLiveData, the lazy initializer behind HomeViewModel's title.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData

object TitleLiveDataFactory :  () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
