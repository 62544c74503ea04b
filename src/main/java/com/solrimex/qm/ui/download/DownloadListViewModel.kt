/*
 * Holds the download list as LiveData and keeps it in step with the database. refreshDownloadList
 * reads every DownloadBean row through the DAO, with the query moved onto the IO dispatcher. The
 * two delete methods remove rows in a background block, then call refreshDownloadList on
 * completion so observers receive the updated list.
 */
package com.solrimex.qm.ui.download

import androidx.lifecycle.MutableLiveData
import com.library.base.base.BaseViewModel
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.DownloadBean
import unnamed.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class DownloadListViewModel : BaseViewModel() {
    val tag = "DownloadListViewModel"
    var downloadList = MutableLiveData<MutableList<DownloadBean>>()

    /**
     * Returns downloadList right away, before the query finishes, so callers must observe it
     * rather than read its value at once.
     */
    fun refreshDownloadList(): MutableLiveData<MutableList<DownloadBean>> {
        Logger.i(tag, Thread.currentThread().name)
        launchUI {
            val flow = launchFlow {
                Logger.i(tag, Thread.currentThread().name)
                AppDataBase.getInstance().downloadBeanDao?.getAll()
            }.flowOn(Dispatchers.IO)
            flow.collect { list ->
                Logger.i(tag, Thread.currentThread().name)
                // Uses value rather than postValue, which relies on collect running on the main
                // thread; flowOn moves only the upstream query to IO.
                downloadList.value = list
            }
        }

        return downloadList
    }

    fun deleteAllDownloads() {
        Logger.i(tag, Thread.currentThread().name)
        launchCornGo(
            handler = {
                Logger.i(tag, Thread.currentThread().name)
                AppDataBase.getInstance().downloadBeanDao?.deleteAll()
            },
            complete = {
                refreshDownloadList()
            }
        )
    }

    /**
     * Only the map's values are deleted; its Long keys play no part here.
     */
    fun deleteDownloads(datas: HashMap<Long, DownloadBean>?) {
        Logger.i(tag, Thread.currentThread().name)
        launchCornGo(
            handler = {
                Logger.i(tag, Thread.currentThread().name)
                AppDataBase.getInstance().downloadBeanDao?.deleteList(ArrayList(datas?.values))
            },
            complete = {
                refreshDownloadList()
            }
        )
    }
}
