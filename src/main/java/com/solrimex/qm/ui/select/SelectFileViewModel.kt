/*
 * Keeps three LiveData for the picker: the offered media, the items checked at load time, and the
 * current selection, which toggle replaces on each tap and adapters query through isSelected.
 */
package com.solrimex.qm.ui.select

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.MediaInfo

/**
 * The media offered for picking and the picked ones. The selected list is always an ArrayList, a new
 * one for each change.
 */
class SelectFileViewModel : BaseViewModel() {
    private val mediaListLiveData = MutableLiveData<MutableList<MediaInfo>>()
    private val selectedMedia = MutableLiveData<List<MediaInfo>>()
    private val checkedMedia = MutableLiveData<List<MediaInfo>>()

    /**
     * A given list is offered as it is, its checked items already picked; without one, the phone's
     * media known to the app, less the deleted ones (status 3).
     */
    fun loadMediaList(mediaList: List<MediaInfo>?): MutableLiveData<MutableList<MediaInfo>> {
        launchGo({
            // A given list, even an empty one, is used instead of the database.
            val list = mediaList?.toMutableList()
                ?: AppDataBase.getInstance().getMediaInfoDao()?.all
                    ?.filter { it.uploadStatus != 3 }?.toMutableList()
                ?: mutableListOf()
            // One new list seeds both the checked snapshot and the selection; postValue lets this
            // run off the main thread.
            val checked = ArrayList(list.filter { it.isCheck })
            checkedMedia.postValue(checked)
            selectedMedia.postValue(checked)
            mediaListLiveData.postValue(list)
        })
        return mediaListLiveData
    }

    fun getSelectedMedia(): MutableLiveData<List<MediaInfo>> = selectedMedia

    fun getCheckedMedia(): MutableLiveData<List<MediaInfo>> = checkedMedia

    /**
     * Matches by id, not identity, so a reloaded copy of the same media still counts as picked.
     */
    fun isSelected(item: MediaInfo) = selectedMedia.value?.any { it.id == item.id } == true

    /**
     * Picks the item, or drops it when already picked.
     */
    fun toggle(item: MediaInfo) {
        val list = ArrayList(selectedMedia.value ?: emptyList())
        // removeAll returns true when it dropped a match, otherwise the item is added: a first tap
        // on an unpicked id adds it and a second tap removes it.
        if (!list.removeAll { it.id == item.id }) list.add(item)
        selectedMedia.value = list
    }
}
