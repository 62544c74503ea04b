/*
 * Acts as the lazy initializer for FreeSpaceViewModel's list LiveData, returning a new, empty
 * MutableLiveData each time it is invoked.
 */
package com.solrimex.qm.ui.album.freespace

import androidx.lifecycle.MutableLiveData
import com.solrimex.qm.mode.db.beans.MediaInfo

object ListLiveDataProvider : Function0<MutableLiveData<List<MediaInfo>>> {
    override fun invoke(): MutableLiveData<List<MediaInfo>> {
        return MutableLiveData()
    }
}
