/*
 * Returns a new, empty MutableLiveData<ItemData> each time it is invoked, so it can serve as a
 * lazy initializer.
 */
package com.solrimex.qm.ui.album.freespace

import androidx.lifecycle.MutableLiveData
import unnamed.ItemData

object ItemLiveDataProvider : Function0<MutableLiveData<ItemData>> {
    override fun invoke(): MutableLiveData<ItemData> {
        return MutableLiveData()
    }
}
