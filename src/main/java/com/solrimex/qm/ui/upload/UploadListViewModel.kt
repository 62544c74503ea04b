/*
 * Loads upload records from the database grouped by status and exposes them, with a count, through
 * LiveData for a list screen. getUploadList runs four status queries in a flow on the IO
 * dispatcher, puts a header row before each non-empty group, posts the record count to totalCount
 * and delivers the combined list to uploadListData. Both delete methods remove records inside
 * launchCornGo and then call getUploadList from its complete block, so the observed list is
 * rebuilt after each deletion.
 */
package com.solrimex.qm.ui.upload

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.UploadBean
import kotlinx.coroutines.flow.flowOn
import unnamed.Logger
import kotlinx.coroutines.Dispatchers

class UploadListViewModel : BaseViewModel() {
    /**
     * Holds header rows and records mixed together; each load replaces the whole list rather than
     * editing it in place.
     */
    var uploadListData: MutableLiveData<MutableList<UploadBean>> = MutableLiveData()
    /**
     * Counts only records, not header rows.
     */
    var totalCount: MutableLiveData<Int> = MutableLiveData()
    val TAG: String = "UploadListViewModel"

    fun deleteUploadBeanListAll() {
        Logger.i(TAG, Thread.currentThread().getName())
        launchCornGo({
            Logger.i(TAG, Thread.currentThread().getName())
            AppDataBase.getInstance().uploadBeanDao?.deleteAll()
        }, complete = {
            getUploadList()
        })
    }


    /**
     * Deletes just the values of the selected map; its keys are not used.
     */
    fun deleteUploadBeanListAll(selected: HashMap<Long, UploadBean>?) {
        Logger.i(TAG, Thread.currentThread().getName())
        launchCornGo({
            Logger.i(TAG, Thread.currentThread().name)
            val list = ArrayList(selected?.values)
            AppDataBase.getInstance().uploadBeanDao?.deleteList(list)
        }, complete = {
            getUploadList()
        })
    }

    /**
     * Returns the same LiveData at once; it is filled later, once the flow emits.
     */
    fun getUploadList(): MutableLiveData<MutableList<UploadBean>> {
        Logger.i(TAG, Thread.currentThread().getName())
        launchUI {
            launchFlow {
                Logger.i(TAG, Thread.currentThread().getName())
                val list = mutableListOf<UploadBean>()
                val uploadList = AppDataBase.getInstance().uploadBeanDao?.getByStatus(1)
                val waittingList = AppDataBase.getInstance().uploadBeanDao?.getByStatus(0)
                val stopList = AppDataBase.getInstance().uploadBeanDao?.getByStatus(3)
                val successList = AppDataBase.getInstance().uploadBeanDao?.getByStatus(2)
                var totalCount = 0

                // Each non-empty status group is headed by a title row
                if (uploadList?.size ?: 0 > 0) {
                    // The header is built with the group's status code and size as its last two
                    // arguments.
                    list.add(
                        UploadBean(
                            3,
                            1,
                            (uploadList?.size ?: 0)
                        )
                    )
                    list.addAll(uploadList!!)
                    totalCount += uploadList.size
                }
                if (waittingList?.size ?: 0 > 0) {
                    list.add(
                        UploadBean(
                            3,
                            0,
                            (waittingList?.size ?: 0)
                        )
                    )
                    list.addAll(waittingList!!)
                    totalCount += waittingList.size
                }
                if (stopList?.size ?: 0 > 0) {
                    list.add(
                        UploadBean(
                            3,
                            3,
                            (stopList?.size ?: 0)
                        )
                    )
                    list.addAll(stopList!!)
                    totalCount += stopList.size
                }
                if (successList?.size ?: 0 > 0) {
                    list.add(
                        UploadBean(
                            3,
                            2,
                            (successList?.size ?: 0)
                        )
                    )
                    list.addAll(successList!!)
                    totalCount += successList.size
                }
                // postValue is used because this block runs upstream of flowOn, on the IO
                // dispatcher.
                this@UploadListViewModel.totalCount.postValue(totalCount)
                list
            }.flowOn(Dispatchers.IO).collect {
                Logger.i("getMediaImageList3 BBB", Thread.currentThread().getName())
                uploadListData.value = it
            }
        }
        return uploadListData

    }


}
