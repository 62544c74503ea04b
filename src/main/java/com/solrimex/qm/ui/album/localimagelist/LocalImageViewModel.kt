/*
 * Backs a screen that shows the local media of one folder. It tracks the chosen folder and its
 * image count, marks selected media as deleted and removes their files, queues selected media for
 * upload to a server directory, and publishes the user's online directories. The deleting, listing
 * and saving methods hand their work to launchCornGo and return before that work runs. The
 * directory list reaches callers through one LiveData, created lazily for each view model. Both
 * getOnlineUserDirlist and getUserDirLiveData return that LiveData.
 */
package com.solrimex.qm.ui.album.localimagelist

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UploadBean
import com.solrimex.qm.mode.db.beans.UserDirBean
import unnamed.DataRepository
import unnamed.Logger
import unnamed.EventBus
import unnamed.TransferTaskHelper
import unnamed.deleteFile

class LocalImageViewModel : BaseViewModel() {
    var imageCount = 0
    var currentFolder: Folder? = null
    val TAG = "AlbumViewModel"
    private val userDirData by lazy { UserDirLiveDataFactory() }
    var folderName: String = ""
    fun deleteLocalSelect(mediaInfoList: HashMap<Long, MediaInfo>) {
        val mediaList = ArrayList(mediaInfoList.values)
        // The count drops at once, before any row or file is touched, and it stays lowered even if
        // a deletion fails.
        imageCount -= mediaList.size
        launchCornGo(handler = {
            mediaList.forEach {
                // A failure on one item, such as a null id that makes !! throw, is printed, and
                // the loop goes on to the next item.
                try {
                    val mediaInfoDao = AppDataBase.getInstance().getMediaInfoDao()
                    // status 3 marks the media entry as deleted
                    mediaInfoDao?.updateStatusById(it.id!!, 3)
                    // An item with no path keeps its status-3 row but has no file to delete.
                    val filePath = it.filePath ?: return@forEach
                    filePath.deleteFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            EventBus.get("updateHomeMedialist", Int::class.java).post(1)
        }, complete = {
            mediaList.clear()
        })
    }

    fun getOnlineUserDirlist(excludeDirId: Long = -1): MutableLiveData<List<UserDirBean>> {
        launchCornGo(handler = {
            val userDirList = DataRepository.getInstance().getUserDirList(true)
            DataRepository.getInstance().filterUserDirs(excludeDirId)
            if (userDirList != null) {
                var data: List<UserDirBean?>
                // The default of -1 excludes nothing. With excludeDirId 5, a directory whose id is
                // 5 is left out of the posted list.
                if (excludeDirId != -1L) {
                    data = ArrayList()
                    userDirList!!.forEach { item ->
                        if (item.id != excludeDirId)
                            data.add(item)
                    }
                    getUserDirLiveData().postValue(data as List<UserDirBean>)
                } else {
                    data = userDirList
                    getUserDirLiveData().postValue(data)
                }
            }
        })
        // This LiveData is returned right away. The list is posted to it later, and nothing is
        // posted when the repository returns null.
        return getUserDirLiveData()
    }

    /**
     * 保存选中的本地媒体资源
     */
    fun saveMedianInfo(
        serverDirid: Int,
        mediaHashMap: HashMap<Long, MediaInfo>
    ) {
        // The selected values are copied before the work is launched.
        val mediaList = ArrayList(mediaHashMap.values)
        launchCornGo(handler = {
            launchFlow {
                val userDirBean = DataRepository.getInstance().getDirUserDirBean(serverDirid)
                if (userDirBean != null) {
                    Logger.i("saveMedianInfoBBB", Thread.currentThread().getName())
                    val uploadBeanArrayList: java.util.ArrayList<UploadBean?> =
                        java.util.ArrayList()
                    mediaList.forEach { mediainfo ->
                        uploadBeanArrayList.add(TransferTaskHelper.toUploadBean(mediainfo, userDirBean))
                    }
                    Logger.i("uploadlist size", uploadBeanArrayList.size)
                    val uploadBeanDao = AppDataBase.getInstance().getUploadBeanDao()
                    // The upload rows are inserted before the upload work is enqueued.
                    uploadBeanDao?.insertAll(uploadBeanArrayList)
                    TransferTaskHelper.enqueueUploadWork()
                } else {
                    // When no directory matches serverDirid, nothing is inserted or enqueued, and
                    // null goes to the collector.
                    return@launchFlow null
                }
            }.collect(
                UploadResultCollector()
            )
        })
    }

    fun setFolder(folder: Folder) {
        this.currentFolder = folder
        // deleteLocalSelect later lowers this count.
        this.imageCount = folder.images.size
        this.folderName = folder.name
    }

    fun getUserDirLiveData(): MutableLiveData<List<UserDirBean>> {
        return userDirData
    }

    override fun onCleared() {
        super.onCleared()
    }



}
