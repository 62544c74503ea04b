/*
 * Returns a new empty MutableLiveData for a UserDirBean list, from which HomeViewModel lazily
 * builds userDirListLiveData.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData
import com.solrimex.qm.mode.db.beans.UserDirBean

object UserDirListFactory :  () -> MutableLiveData<List<UserDirBean>> {
    override fun invoke(): MutableLiveData<List<UserDirBean>> {
        return MutableLiveData()
    }
}
