/*
 * Returns a new empty UserBean MutableLiveData, the lazy initializer of HomeViewModel's
 * userInfoLiveData.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData
import unnamed.UserBean

object UserInfoLiveDataFactory : () -> MutableLiveData<UserBean> {
    override fun invoke(): MutableLiveData<UserBean> {
        return MutableLiveData()
    }
}
