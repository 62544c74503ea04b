/*
 * Holds the home screen's state as lazily created LiveData and fills it from ApiClient,
 * DataRepository and UserSession inside coroutines started by the base class's launch helpers.
 * Several methods that start a load return the LiveData they will update, so the caller can
 * observe the result, and the get methods return those same instances to observers set up
 * elsewhere. User info takes two paths: the cached user from UserSession first, then the network
 * copy, which is both posted and saved back to UserSession. Media selection and selectedCount both
 * write the one title LiveData, so whichever of updateSelection or setSelectedCount ran last
 * decides the title.
 */
package com.solrimex.qm.ui.home

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.ApiClient
import unnamed.DataRepository
import unnamed.UserBean
import unnamed.Logger
import unnamed.UserSession
import unnamed.TransferTaskHelper
import unnamed.EventBus

class HomeViewModel : BaseViewModel() {

    /**
     * Shown in brackets after albumName by updateSelectedTitle; only setSelectedCount changes it,
     * and it is kept apart from the size of the selectedMediaLiveData list.
     */
    private var selectedCount: Int = 0

    private val albumName = "相册"

    /**
     * Set by setCurrentFolder and compared by name, not identity, in loadFolderData to re-post the
     * reloaded copy of this folder.
     */
    private var currentFolder: Folder? = null

    /*选中的媒体列表*/
    @get:JvmName("selectedMediaLiveDataLazy") private val selectedMediaLiveData: MutableLiveData<MutableList<MediaInfo>> by lazy(
        MediaSelectionFactory
    )

    /*相册列表*/
    @get:JvmName("userDirListLiveDataLazy") private val userDirListLiveData: MutableLiveData<List<UserDirBean>> by lazy(
        UserDirListFactory
    )
    /**
     * JvmName renames the getter of each lazy property here so it does not clash on the JVM with
     * the explicit getXxx() methods below, which return these same instances.
     */
    @get:JvmName("userDirLiveDataLazy") private val userDirLiveData: MutableLiveData<UserDirBean> by lazy(UserDirLiveDataFactory)
    @get:JvmName("userInfoLiveDataLazy") private val userInfoLiveData: MutableLiveData<UserBean> by lazy(UserInfoLiveDataFactory)
    @get:JvmName("dirStatusLiveDataLazy") private val dirStatusLiveData: MutableLiveData<Boolean> by lazy(BooleanLiveDataFactory)
    @get:JvmName("titleLiveDataLazy") private val titleLiveData: MutableLiveData<String> by lazy(TitleLiveDataFactory)
    @get:JvmName("folderListLiveDataLazy") private val folderListLiveData: MutableLiveData<ArrayList<Folder>> by lazy(FolderListFactory)
    /**
     * Maps a folder name to its index in the last list loaded by loadFolderData, which clears and
     * refills it on the IO dispatcher.
     */
    @get:JvmName("folderIndexMapLazy") private val folderIndexMap: HashMap<String, Int> by lazy(FolderIndexMapFactory)

    /**
     * Returns dirStatusLiveData at once while the request runs asynchronously; only a successful
     * result sets true, so on failure observers receive no new value.
     */
    fun updateDirStatus(userDir: UserDirBean, status: Int): MutableLiveData<Boolean> {
        launchNetWorkGo({
            val result = ApiClient.getInstance()
                .updateDirStatus(userDir.id.toString(), status)
            if (result.isSuccess())
                dirStatusLiveData.value = true;

            result
        }, { })

        return dirStatusLiveData;
    }

    /**
     * Example: selectedCount 3 gives albumName followed by (3); a count of 0 or below gives
     * albumName alone.
     */
    fun updateSelectedTitle() {
        if (selectedCount > 0) {
            titleLiveData.value = "$albumName($selectedCount)"
        } else
            titleLiveData.value = albumName
    }

    /**
     * Writes the bitmap as a JPEG file, then passes the file's path to updateUserPhoto and returns
     * that method's LiveData.
     */
    fun saveBitmapAndUpload(bitmap: Bitmap): MutableLiveData<UserDirBean> {
        // The file is named by the current time in milliseconds plus ".jpeg", so it sits under the
        // app's cache directory.
        val savePath = PathUtils.getInternalAppCachePath() + File.separator + System.currentTimeMillis() + ".jpeg"
        val imageFile = File(savePath)
        ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)
        return updateUserPhoto(imageFile.absolutePath)
    }

    /**
     * Uploads the file as the multipart field named file and returns userDirLiveData immediately;
     * if the file does not exist no request starts and the LiveData gets no new value.
     */
    fun updateUserPhoto(path: String): MutableLiveData<UserDirBean> {
        val imageFile = File(path)
        if (imageFile.exists()) {
            launchGo {
                val body = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    imageFile
                )
                val part = MultipartBody.Part.createFormData(
                    "file",
                    imageFile.name,
                    body
                )
                val userDirResultBean = ApiClient.getInstance().updateUserPhoto(part)
                if (userDirResultBean.isSuccess()) {
                    // postValue works from whatever thread the coroutine runs on; the cached user
                    // is then updated so its photo_file_sha1 matches the uploaded photo.
                    userDirLiveData.postValue(userDirResultBean.data)
                    val user = UserSession.user
                    if (user != null) {
                        // Nothing is saved when UserSession has no user; the returned sha1 must be
                        // non-null here, since !! throws on null.
                        UserSession.saveUser(user.apply {
                            photo_file_sha1 = userDirResultBean.data.sha1!!
                        })
                    }
                }
            }
        }
        return userDirLiveData
    }

    /**
     * 更新选中的媒体
     * @param selectedAll 选中所有媒体
     * @param selected 媒体的选择或者取消
     */
    fun updateSelection(selectedAll: Boolean, selected: Boolean, selectedItem: Boolean, item: MediaInfo?) {
        // Creates the list on first use so the add, remove and size calls below always have a list
        // to work on.
        if (selectedMediaLiveData.value == null)
            selectedMediaLiveData.value = mutableListOf()

        // Clearing happens before the item step, so with selected true and an item the list ends
        // holding only that item, or empty when selectedItem is false.
        if (selectedAll)
            selectedMediaLiveData.value?.clear()

        // With selected false the list is left as it is and the title falls back to the albumName
        // form from updateSelectedTitle.
        if (selected) {
            if (item != null) {
                if (selectedItem)
                    selectedMediaLiveData.value?.add(item)
                else
                    selectedMediaLiveData.value?.remove(item)

                // The list was changed in place, so assigning the same instance again is what
                // notifies observers; with a null item nothing is re-emitted but the title below
                // still updates.
                selectedMediaLiveData.value = selectedMediaLiveData.value
            }

            // Example: with 2 items selected, adding one makes the size 3 and the title reports 3,
            // while removing an item that is not in the list leaves it at 2.
            titleLiveData.value = "已选中${selectedMediaLiveData.value?.size ?: 0}项"
        } else
            updateSelectedTitle()
    }

    /**
     * Returns userDirListLiveData at once; a non-null list is posted and then user info is
     * refreshed from the network, while a null result posts nothing and skips that refresh.
     */
    fun getUserDirList(): MutableLiveData<List<UserDirBean>> {
        launchGo {
            val userDirMutableList = DataRepository.getInstance().getUserDirList(true,true)
            if (userDirMutableList != null) {
                userDirListLiveData.postValue(userDirMutableList)
                getUserInfoSuspend();
            }
        }
        return userDirListLiveData
    }

    /*从本地缓存获取用户信息*/
    fun getUserInfo(): MutableLiveData<UserBean> {
        // The cached user is set synchronously, possibly as null, so observers get a value before
        // the network copy from getUserInfoSuspend replaces it.
        userInfoLiveData.value = UserSession.user
        launchGo {
            getUserInfoSuspend()
        }
        return userInfoLiveData
    }


    /*从网络获取用户信息*/
    suspend fun getUserInfoSuspend(): BaseResult<UserBean> {
        // On success the network user is posted and saved to UserSession; on failure nothing
        // changes, and the result is returned either way for the caller to inspect.
        val result = ApiClient.getInstance().getCurrentUser()
        if (result.isSuccess()) {
            userInfoLiveData.postValue(result.data)
            UserSession.saveUser(result.data)
        }
        return result
    }

    fun setSelectedCount(count: Int) {
        this.selectedCount = count
        updateSelectedTitle()
    }

    /**
     * A successful rename reloads the whole directory list through getUserDirList, so
     * userDirListLiveData observers see the new name; a failed rename triggers no reload.
     */
    fun updateUserDirName(id: Long, name: String) {
        launchNetWorkGo( {
            val userDirResultBean = ApiClient.getInstance().renameUserDir(id, name)
            if (userDirResultBean.isSuccess()) {
                getUserDirList();
            }
            userDirResultBean;
        })
    }

    fun setCurrentFolder(position: Int, item: Folder) {
        currentFolder = item
    }

    /**
     * Loads every folder on the IO dispatcher, publishes the list, rebuilds folderIndexMap and
     * then queues work through TransferTaskHelper.
     */
    fun loadFolderData() {
        launchUI {
            Logger.i("folderData launchUI", Thread.currentThread().name)
            val folderData = launchFlow {
                Logger.i("folderData launchFlow", Thread.currentThread().name)
                val allFolderList = DataRepository.getInstance().getMediaImageAndVideoListNoSha1(true)

                // postValue is required because flowOn moves this block onto Dispatchers.IO.
                folderListLiveData.postValue(allFolderList)
                folderIndexMap?.clear()
                // Clearing first drops names from earlier loads; a repeated name keeps its later
                // index, so folders A, B, A map A to 2 and B to 1.
                allFolderList.forEachIndexed{ idx, folder ->
                    folder.initIndexById()
                    folderIndexMap?.put(folder.name, idx);
                    // A folder whose name matches currentFolder is posted on the updateopenfolder
                    // EventBus channel, so listeners get the reloaded object rather than the older
                    // one.
                    if (currentFolder != null && currentFolder!!.name.equals(folder.name))
                        EventBus.get("updateopenfolder", Folder::class.java).post(folder)
                }
                // Runs once per load, after every folder has been indexed.
                TransferTaskHelper.enqueueWork()
            }.flowOn(Dispatchers.IO)
            // Collecting is what starts the cold flow; the collected values are only logged.
            folderData.collect {
                Logger.i("folderData collect", Thread.currentThread().name)
            }
        }
    }

    /**
     * These getters hand out the same lazily created instances that the methods above update, and
     * the first access to any of them creates it.
     */
    fun getDirStatusLiveData(): MutableLiveData<Boolean> {
        return dirStatusLiveData
    }

    fun getUserDirListLiveData(): MutableLiveData<List<UserDirBean>> {
        return userDirListLiveData
    }

    fun getFolderListLiveData(): MutableLiveData<ArrayList<Folder>> {
        return folderListLiveData
    }

    /**
     * Returns the map itself, not a copy, so loadFolderData's clear and refill show through any
     * reference kept by the caller.
     */
    fun getFolderIndexMap(): HashMap<String, Int> {
        return folderIndexMap;
    }

    fun getCurrentFolder(): Folder? {
        return currentFolder
    }

    fun getSelectedMediaLiveData(): MutableLiveData<MutableList<MediaInfo>> {
        return selectedMediaLiveData
    }

    fun getTitleLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    fun getUserDirLiveData(): MutableLiveData<UserDirBean> {
        return userDirLiveData
    }

    fun getUserInfoLiveData(): MutableLiveData<UserBean> {
        return userInfoLiveData
    }
}
