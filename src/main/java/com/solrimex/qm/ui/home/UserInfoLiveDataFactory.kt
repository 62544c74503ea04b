package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData
import unnamed.EmptyResult

/**
 * Passed to lazy. Each call yields a new, empty MutableLiveData.
 */
object UserInfoLiveDataFactory : () -> MutableLiveData<EmptyResult> {
    override fun invoke(): MutableLiveData<EmptyResult> {
        return MutableLiveData()
    }
}
