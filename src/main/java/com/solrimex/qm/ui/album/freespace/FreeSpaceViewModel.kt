/*
 * Loads every stored media record into listLiveData and deletes either the whole list or a chosen
 * set. Deletion removes the files first, then the database rows, then reloads the list and posts
 * an "updateHomeMedialist" event so the home list can refresh. deleteAll acts only on what
 * listLiveData already holds, so loadUploadSuccessList must have delivered a value first.
 */
package com.solrimex.qm.ui.album.freespace

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.beans.MediaInfo
import unnamed.DataRepository
import unnamed.FileUtil
import unnamed.EventBus

class FreeSpaceViewModel : BaseViewModel() {

    private final val tag:String = "FreeSpaceViewModel"
    private val itemLiveData by lazy(ItemLiveDataProvider)
    /**
     * The lazy initializer runs once, so every caller shares one LiveData instance.
     */
    val listLiveData by lazy(ListLiveDataProvider)

    fun loadUploadSuccessList():MutableLiveData<List<MediaInfo>>{
        launchGo({
            val mediaInfos = DataRepository.getInstance().getAllMediaInfo()
            listLiveData.postValue(mediaInfos)
        })
        // This returns at once, while the value arrives later through postValue.
        return listLiveData
    }

    fun deleteAll(){
        launchCornGo ({
            // If nothing has been loaded yet, this is null, so no files are deleted, but the list
            // is still refreshed and the event is still posted.
            val mediaInfos = listLiveData.value
            if(null != mediaInfos && mediaInfos.isNotEmpty()){
                for(m in mediaInfos){
                    FileUtil.delete(m.filePath)
                }

                DataRepository.getInstance().database.mediaInfoDao?.delete(mediaInfos)
            }

            //刷新列表
            val data = DataRepository.getInstance().getAllMediaInfo()
            listLiveData.postValue(data)

            //更新首页列表
            EventBus.get("updateHomeMedialist", Int::class.java).post(1)

        }, showTip = true, tipMessage = "删除文件中")
    }

    fun deleteMediaInfo(map:HashMap<Long, MediaInfo>){
        launchCornGo({
            // An empty map skips the deletion but still refreshes the list and notifies.
            if(map.size > 0){
                for(m in map.values){
                    FileUtil.delete(m.filePath)
                }

                DataRepository.getInstance().database.mediaInfoDao?.delete(ArrayList(map.values))
            }
            //刷新列表
            val data = DataRepository.getInstance().getAllMediaInfo()
            listLiveData.postValue(data)

            //更新首页列表
            EventBus.get("updateHomeMedialist", Int::class.java).post(1)

        }, showTip = true)
    }
}
