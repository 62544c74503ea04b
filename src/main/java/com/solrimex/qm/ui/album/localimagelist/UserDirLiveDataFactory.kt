/*
 * Each time this object is invoked, it returns a new, empty MutableLiveData for a list of user
 * directories.
 */
package com.solrimex.qm.ui.album.localimagelist

import androidx.lifecycle.MutableLiveData
import com.solrimex.qm.mode.db.beans.UserDirBean

internal object UserDirLiveDataFactory : () -> MutableLiveData<List<UserDirBean>> {
    override fun invoke(): MutableLiveData<List<UserDirBean>> = MutableLiveData()
}
