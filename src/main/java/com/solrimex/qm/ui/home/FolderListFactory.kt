/*
 * Returns a new empty MutableLiveData for a folder list, from which HomeViewModel lazily builds
 * folderListLiveData.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData
import com.solrimex.qm.mode.db.beans.Folder

object FolderListFactory : () -> MutableLiveData<ArrayList<Folder>> {
    override fun invoke(): MutableLiveData<ArrayList<Folder>> {
        return MutableLiveData()
    }
}
