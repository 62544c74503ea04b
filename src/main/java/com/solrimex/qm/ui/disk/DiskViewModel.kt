/*
 * Drives a cloud-disk folder browser: each folder change goes through getDiskDirlist, which loads
 * the listing from ApiClient and, only on success, updates currentDirId through enterDir and
 * restores any saved scroll position. dirIdStack records the folders passed through so goBack can
 * walk back up, with -1 as the top level. Creating and renaming folders reload the current folder
 * afterwards. Chosen files are written to the local database, tagged with currentDirId, before the
 * upload worker is enqueued.
 */
package com.solrimex.qm.ui.disk

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.beans.FileBean
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.DiskUploadBean
import com.solrimex.qm.mode.db.beans.UserDirBean
import unnamed.ApiClient
import unnamed.Logger
import unnamed.TransferTaskHelper
import unnamed.ViewPosition
import java.util.Stack

class DiskViewModel : BaseViewModel() {

    val userDirLiveData = MutableLiveData<UserDirBean>()
    private var fileNames = ArrayList<String>()
    val dirListLiveData = MutableLiveData<List<UserDirBean>>()
    private val userDirsLiveData = MutableLiveData<List<UserDirBean>>()
    /**
     * -1 marks the top level; only enterDir changes it, after a listing has loaded.
     */
    var currentDirId: Long = -1
        private set
    private val dirIdStack = Stack<Long>()
    val viewPositionLiveData = MutableLiveData<ViewPosition>()
    /**
     * Scroll positions per folder id are kept in memory only: saveViewPosition writes them, and
     * they are read back when that folder loads again.
     */
    private val viewPositionMap = HashMap<Long, ViewPosition>()
    val deleteResultLiveData = MutableLiveData<Boolean>()

    // Remembers the directory being left so goBack() can return to it
    private fun enterDir(dirId: Long, back: Boolean) {
        if (!back) {
            if (dirIdStack.isEmpty()) {
                dirIdStack.push(currentDirId)
            } else {
                // A push is skipped when the top already holds this folder, so repeated pushes of
                // one folder do not stack up. Example: going from -1 into 5 and then into 9 leaves
                // the stack as [-1, 5] with currentDirId 9.
                if (dirIdStack.peek() != currentDirId) {
                    dirIdStack.push(currentDirId)
                }
            }
        }
        currentDirId = dirId
    }

    fun addUserDir(filename: String): MutableLiveData<UserDirBean> {
        launchNetWork({
            val ret = ApiClient.getInstance().addUserDir(currentDirId, filename)
            if (ret.isSuccess) {
                userDirLiveData.value = ret.data
                refreshCurrentDir()
            }
            ret
        })
        return userDirLiveData
    }

    /**
     * Returns true only at the top level, so the caller handles back itself. Otherwise it pops the
     * previous folder, reloads it with back set so nothing is pushed, and returns false. From 9
     * this pops 5, then -1, and the next call returns true. Popping an empty stack throws, and the
     * catch turns that into false.
     */
    fun goBack(): Boolean {
        try {
            if (currentDirId == -1L) {
                return true
            }
            val previousDirId = dirIdStack.pop()
            getDiskDirlist(previousDirId, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun deleteDirs(ids: String): MutableLiveData<Boolean> {
        launchNetWork({
            val ret = ApiClient.getInstance().deleteDirs(ids)
            if (ret.isSuccess) {
                deleteResultLiveData.value = true
            }
            ret
        }, { _, _ -> })
        return deleteResultLiveData
    }

    fun getDiskDirlist(
        dirId: Long, back: Boolean = false
    ): MutableLiveData<List<UserDirBean>> {
        launchNetWork({
            val ret = ApiClient.getInstance().listUserDirs(dirId, -1)
            if (ret.isSuccess) {
                dirListLiveData.value = ret.data!!.list
                enterDir(dirId, back)
                // This runs after enterDir, so the lookup uses the folder just entered.
                viewPositionMap[currentDirId]?.let {
                    viewPositionLiveData.value = it
                }
            }
            ret
        })
        return dirListLiveData
    }

    fun saveFileBeanList(selectData: ArrayList<FileBean>) {
        Logger.i("saveMedianInfo", Thread.currentThread().name)
        launchGo({
            Logger.i("saveMedianInfo", Thread.currentThread().name)
            val uploadlist = ArrayList<DiskUploadBean>()
            for (bean in selectData) {
                uploadlist.add(
                    DiskUploadBean(
                    bean.fileName,
                    bean.filePath,
                    bean.size,
                    currentDirId,
                    0
                )
            )}
            Logger.i("uploadlist size", uploadlist.size)
            AppDataBase.getInstance().diskUploadBeanDao?.insertAll(uploadlist)
            TransferTaskHelper.enqueueUploadWork()
        })
    }

    fun refreshCurrentDir() {
        // Not a move into another folder: nothing is pushed on the way back.
        getDiskDirlist(currentDirId, true)
    }

    fun saveViewPosition(viewPosition: ViewPosition) {
        viewPositionMap[currentDirId] = viewPosition
    }

    fun updateUserDirName(dirId: Long, name: String) {
        launchNetWork({
            val ret = ApiClient.getInstance().renameDiskDir(dirId, name)
            if (ret.isSuccess) {
                refreshCurrentDir()
            }
            ret
        })
    }

}
