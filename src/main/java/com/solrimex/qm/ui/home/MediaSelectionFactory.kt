/*
 * Returns a new empty MutableLiveData of a mutable MediaInfo list, used lazily for HomeViewModel's
 * selection.
 */
package com.solrimex.qm.ui.home

import androidx.lifecycle.MutableLiveData
import com.solrimex.qm.mode.db.beans.MediaInfo

object MediaSelectionFactory : () -> MutableLiveData<MutableList<MediaInfo>> {
    override fun invoke(): MutableLiveData<MutableList<MediaInfo>> {
        return MutableLiveData()
    }

}
