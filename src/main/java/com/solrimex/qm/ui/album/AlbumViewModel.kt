/*
 * Runs the album screen's network and database work inside BaseViewModel's coroutine launchers and
 * publishes results through lazily created LiveData holders, which the request methods and
 * accessors return as the same instances. Paging keeps a cursor in nextPageId: a refresh resets it
 * to -1, and each successful page with items moves it forward. Delete, copy and move join the
 * selected items' sha1 values with semicolons, and on success they post an AlbumUiState that
 * carries the operation flag and the affected items. Download and upload selections become
 * database rows that are inserted in bulk, and then the matching transfer work is enqueued.
 */
package com.solrimex.qm.ui.album

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.DownloadBean
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UploadBean
import com.solrimex.qm.mode.db.beans.UserDirBean
import unnamed.AlbumUiState
import unnamed.ApiClient
import unnamed.DataRepository
import unnamed.Logger
import unnamed.TransferTaskHelper

class AlbumViewModel : BaseViewModel() {

    val TAG = "AlbumViewModel"
    private val userDirLiveData: MutableLiveData<UserDirBean> by lazy { MutableLiveData<UserDirBean>() }
    private val albumStateLiveData: MutableLiveData<AlbumUiState> by lazy { MutableLiveData<AlbumUiState>() }
    private val userDirListLiveData: MutableLiveData<List<UserDirBean>> by lazy { MutableLiveData<List<UserDirBean>>() }
    /**
     * Page cursor sent with each listing request; -1 asks for the first page.
     */
    private var nextPageId = -1L

    fun addOnLineUserDir(filename: String): MutableLiveData<UserDirBean> {
        launchNetWorkGo({
            // Only a successful result replaces userDirLiveData's value, so a failure leaves the
            // old value in place; the result is still handed back to launchNetWorkGo.
            val userDirResult = DataRepository.getInstance().addUserDir(-1L, filename)
            if (userDirResult.isSuccess) {
                userDirLiveData.value = userDirResult.data
            }
            userDirResult
        }, isShowDialog = true)
        // Returned at once, before the request finishes, so callers observe the holder rather than
        // read a value.
        return userDirLiveData
    }

    /**
     * 获取网络目录
     */
    fun getOnlineUserDirlist(id: Long): MutableLiveData<List<UserDirBean>> {
        launchGo {
            val list = DataRepository.getInstance().getUserDirList(true)
            DataRepository.getInstance().filterUserDirs(id)
            list?.also {
                // When an id is given, that directory is left out: ids [1,2,3] with id 2 post
                // [1,3]. When the list is null, nothing is posted.
                if (id != -1L) {
                    val mList = ArrayList<UserDirBean>()
                    it.forEach { item ->
                        if (item.id != id) {
                            mList.add(item)
                        }
                    }
                    userDirListLiveData.postValue(mList)
                } else {
                    userDirListLiveData.postValue(it)
                }
            }
        }
        return userDirListLiveData
    }

    /**
     * 刷新网络相册
     */
    fun refreshOnLineAlbumListResult(
        id: Long,
        isRefresh: Boolean
    ): MutableLiveData<AlbumUiState> {
        launchNetWorkGo({
            val albumUiState = AlbumUiState()
            if (isRefresh) {
                nextPageId = -1L
            }
            albumUiState.setRefresh(isRefresh)
            val listReult =
                ApiClient.getInstance().listUserDirsPage(
                    id,
                    20,
                    nextPageId
                )
            if (listReult.isSuccess) {
                albumUiState.setData(listReult.data.list)
                // Another page is expected only if the server's nextpageid differs from the cursor
                // just sent and this page had items. For example, sending -1 and getting back 20
                // items with nextpageid 40 gives loadState 0 and cursor 40; a repeated id or an
                // empty page gives loadState 1 and keeps the cursor.
                if (nextPageId != listReult.data.nextpageid && (listReult.data.list?.size ?: 0) > 0) {
                    albumUiState.loadState = 0    //还有更多
                    nextPageId = listReult.data.nextpageid!!
                } else {
                    albumUiState.loadState = 1   //没有更多
                }
                if (listReult.data.total != null) {
                    albumUiState.total = listReult.data.total.toInt()
                }
            } else {
                // loadState 2 marks a failed load; the server message is shown as a toast.
                albumUiState.loadState = 2
                events.toastEvent.value = listReult.msg()
            }
            // Uses setValue, not postValue, so this block must run on the main thread.
            albumStateLiveData.value = albumUiState
            listReult
        }, {
            // Builds a fresh failed state with the same refresh flag and leaves nextPageId
            // unchanged.
            val albumUiState = AlbumUiState()
            albumUiState.setRefresh(isRefresh)
            albumUiState.loadState = 2 //加载失败
            albumStateLiveData.value = albumUiState
        })
        return albumStateLiveData
    }

    /**
     * 记录到本地
     */
    fun addDownload(parentUserDir: UserDirBean, map: HashMap<Long, UserDirBean>) {
        launchGo {
            launchFlow {

                val list = arrayListOf<DownloadBean>()
                // Map keys are ignored; one DownloadBean is built per selected value.
                map.values.forEach {
                    list.add(
                        TransferTaskHelper.toDownloadBean(parentUserDir, it)
                    )
                }

                Logger.i("addDownload size", map.size)
                val downloadBeanDao = AppDataBase.getInstance().downloadBeanDao
                // If the dao is null, nothing is inserted, but download work is still enqueued.
                downloadBeanDao?.insertAll(list)

                TransferTaskHelper.enqueueDownloadWork()
            }.collect {

            }
        }
    }

    /**
     * 删除在线
     */
    fun deleteOnlineList(id: Long, map: HashMap<Long, UserDirBean>) {
        launchGo {

            val sb = StringBuilder()
            val values = map.values
            // Joins sha1 values without a trailing separator, so items a, b, c give "a;b;c"; an
            // empty map sends an empty string.
            values?.forEachIndexed { index, item ->
                if (index == values.size - 1) {
                    sb.append(item.sha1)
                } else {
                    sb.append(item.sha1 + ";")
                }
            }

            val fileResult = ApiClient.getInstance().deleteFiles(id, sb.toString())
            if (fileResult.isSuccess) {
                val albumUiState = AlbumUiState()
                albumUiState.setDeleted(true)
                // Copies the selected values into a new list, so later changes to the map don't
                // alter the posted state.
                albumUiState.setData(ArrayList(map.values))
                albumStateLiveData.postValue(albumUiState)
            } else {
                sendToast(fileResult.msg())
            }
        }
    }

    /**
     * 复制或移动
     */
    fun fileOption(option: String, sourceId: Long, targetId: Long, map: HashMap<Long, UserDirBean>) {
        launchGo {

            val sb = StringBuilder()
            val values = map.values
            values?.forEachIndexed { index, item ->
                if (index == values.size - 1) {
                    sb.append(item.sha1)
                } else {
                    sb.append(item.sha1 + ";")
                }
            }

            val fileResult =
                ApiClient.getInstance().fileOption(option, sb.toString(), sourceId, targetId)
            if (fileResult.isSuccess) {
                val albumUiState = AlbumUiState()

                // Any other option string still posts the data, but with neither flag set.
                if (option == "copy") {
                    albumUiState.setCopy(true)
                } else if (option == "move") {
                    albumUiState.setMove(true)
                }

                albumUiState.setData(ArrayList(map.values))
                albumStateLiveData.postValue(albumUiState)

            } else {
                sendToast(fileResult.msg())
            }
        }
    }

    fun getUserDirListLiveDataValue() = userDirListLiveData

    fun getNextPageIdValue() = nextPageId

    fun getUserDirLiveDataValue() = userDirLiveData

    fun getAlbumStateLiveDataValue() = albumStateLiveData

    /**
     * 保存到上传表
     */
    fun saveMedianInfo(selectData: ArrayList<MediaInfo>, userDir: UserDirBean) {
        launchGo {
            Logger.i("saveMedianInfoCCC", Thread.currentThread().name)
            val list = arrayListOf<UploadBean>()
            selectData.forEach {
                // Returning from forEach's lambda skips this entry, so media without a file path
                // is not queued.
                if (it.filePath == null) {
                    return@forEach
                }

                list.add(
                    TransferTaskHelper.toUploadBean(it, userDir)
                )
            }
            Logger.i("uploadlist size", list.size)

            val uploadBeanDao = AppDataBase.getInstance().uploadBeanDao
            uploadBeanDao?.insertAll(list)

            TransferTaskHelper.enqueueUploadWork()
        }
    }

    /**
     * Lets a caller restore the cursor, for example to continue paging from a known id.
     */
    fun setNextPageIdValue(id: Long) {
        nextPageId = id
    }

}
