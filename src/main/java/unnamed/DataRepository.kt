/*
 * Keeps one app-wide repository, built lazily, that joins the remote directory API, the local
 * database and the media scanner. The user directory list is held in memory in cachedUserDirs.
 * getUserDirList fills it from the API when the user is logged in and can mirror it into the
 * database. addUserDir refreshes that list, singout clears it, and filterUserDirs builds a
 * filtered copy from it, so filtering returns null until a list has been loaded. Media scans are
 * compared with stored MediaInfo rows and then grouped into folders.
 */
package unnamed

import android.text.TextUtils
import com.solrimex.qm.App
import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UserDirBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.io.File

/**
 * 数据仓库
 */
class DataRepository private constructor(
    val api: ApiClient,
    val database: AppDataBase,
    val mediaSource: MediaSource
) {

    // 用户目录列表缓存
    var cachedUserDirs: List<UserDirBean>? = null
    // 过滤后的目录列表缓存
    private var filteredUserDirs = mutableListOf<UserDirBean>()
    /**
     * Holds the id used by the last filter call. It starts at -1, which also means no exclusion,
     * so the reuse check in filterUserDirs never matches it.
     */
    private var lastExcludedId = -1L

    /**
     * 添加用户目录
     */
    suspend fun addUserDir(parentId: Long, name: String): BaseResult<UserDirBean> {
        val result = api.requireService().addUserDir(parentId, name)
        if (result.isSuccess) {
            // After a successful add, the list is fetched again, skipping the memory cache, and
            // rewritten to the database, so cachedUserDirs includes the new directory.
            getUserDirList(true, true)
        }
        return result
    }

    /**
     * 获取用户目录bean (如果没有，则自动添加 "云相册")
     */
    suspend fun getDirUserDirBean(position: Int): UserDirBean? {
        // The user's directories are loaded first, so existing ones are found before one is added.
        if (cachedUserDirs == null) getUserDirList(true)
        // A non-empty list always answers from memory. The add below runs only when loading left
        // the cache null or empty.
        if (cachedUserDirs?.isNotEmpty() == true) {
            return cachedUserDirs?.get(position)
        }

        // With no directories on the server, a root directory is created under parent -1 and returned.
        val result = addUserDir(-1L, "云相册")
        if (result.isSuccess) {
            getUserDirList(true, true)
            // The directory comes from the add result, not from the reloaded list.
            return result.data
        }
        return null
    }

    /**
     * 扫描媒体文件，并与本地数据库中的媒体信息比对后按目录返回
     */
    suspend fun getMediaImageAndVideoListNoSha1(clearLocal: Boolean): ArrayList<Folder> {
        // Stored rows are read before scanning. This is null when the DAO is null, which takes the
        // insert-everything branch.
        val localMediaList: MutableList<MediaInfo>? = database.getMediaInfoDao()?.all

        // 准备要去重的列表
        var globalDistinctList: ArrayList<MediaInfo> = mediaSource.scanMedia(clearLocal)

        // 若有缓存，则筛除本地数据中包含的媒体信息
        if (localMediaList != null && localMediaList.size > 0) {

            val diffrenceList: ArrayList<MediaInfo> = ArrayList()
            val localMediaIdsList : MutableSet<Long> = mutableSetOf()
            val existsInLocalList: MutableList<MediaInfo> = mutableListOf()

            val it = localMediaList.iterator()
            while (it.hasNext()) {
                val next = it.next()
                // Rows with no id, an empty path, or a file missing on disk are dropped from the
                // in-memory list and queued for deletion. Every other row adds its id to the known
                // set.
                if (next.id == null || TextUtils.isEmpty(next.filePath) || !File(next.filePath!!).exists()) {
                    it.remove()
                    existsInLocalList.add(next)
                } else {
                    // 将正常的存在的媒体文件id保留起来
                    localMediaIdsList.add(next.id!!)
                }
            }

            // 删除本地数据中不存在的媒体文件信息
            if (existsInLocalList.size > 0) {
                database.getMediaInfoDao()?.delete(existsInLocalList)
            }

            for (mediaInfo: MediaInfo in globalDistinctList) {
                // 过滤掉本地已经存在的媒体信息
                if (mediaInfo.id != null && localMediaIdsList.add(mediaInfo.id!!)) {
                    diffrenceList.add(mediaInfo)
                }
            }
            Logger.i("差量："+  diffrenceList.size)
            if (diffrenceList.size > 0) {
                // 保存差量列表到本地数据库
                database.getMediaInfoDao()?.insert(diffrenceList)

                // 将本地的数据合并到差量尾部
                diffrenceList.addAll(localMediaList)
                // New items come first, followed by the surviving stored rows. For example, [3]
                // plus [1,2] gives [3,1,2].
                globalDistinctList = diffrenceList
            } else {
                // 若差量数据为0，则直接返回 localMediaList
                globalDistinctList = localMediaList as ArrayList<MediaInfo>
            }
        } else {
            // 本地数据为空
            database.getMediaInfoDao()?.insert(globalDistinctList)
        }

        // Grouping into Folder objects is left to mediaSource.
        return mediaSource.buildFolderList(globalDistinctList)
    }

    suspend fun getAllMediaInfo(): List<MediaInfo>? {
        return database.getMediaInfoDao()?.allMediaInfo
    }

    /**
     * 获取媒体文件信息，包含图片和视频
     */
    suspend fun getMediaImageAndVideoList(mediaPath: String): List<MediaInfo> {
        // The image and video queries run concurrently. Videos are appended to the image list,
        // which is the list returned.
        val imgAsync = GlobalScope.async { mediaSource.getImageList(mediaPath) }
        val vidoAsync = GlobalScope.async { mediaSource.getVideoList(mediaPath) }
        val imgFiles = imgAsync.await()
        val vidoFiles = vidoAsync.await()
        imgFiles.addAll(vidoFiles)
        return imgFiles
    }

    /**
     * 清空缓存
     */
    fun clearCachedUserDirs() {
        // With the cache null, the next getUserDirList call goes to the API even when reload is
        // false.
        cachedUserDirs = null
    }

    /**
     * 这是一个直接返回内存中有效缓存的函数
     */
    fun peekUserDirs(): List<UserDirBean>? {
        return cachedUserDirs
    }

    /**
     * 获取用户目录列表，并存入相关缓存机制
     *
     * @param toLocal 是否保存到本地数据库
     * @param reload 是否忽略内存缓存重新请求
     * @return 用户目录列表
     */
    suspend fun getUserDirList(toLocal: Boolean, reload: Boolean = false): List<UserDirBean>? {
        try {
            // The memory cache answers directly unless reload is set.
            if (!reload && cachedUserDirs != null) {
                return cachedUserDirs
            }
            // When the user is not logged in, no request is made and the cache stays as it was.
            val isLogin = App.getInstance().isLogin()
            if (isLogin) {
                val result = api.listUserDirs(-1L, -1L)
                if (result.isSuccess) {
                    // 获取最新的目录列表
                    val list = result.data.list
                    // 是否要保存到本地
                    if (toLocal) {
                        // The table is cleared before the insert, so the database holds exactly
                        // the latest server list.
                        database.getUserDirDao()?.clearAll()
                        database.getUserDirDao()?.insertAll(list)
                    }
                    cachedUserDirs = list
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, and the method falls through to the return below.
            e.printStackTrace()
        }
        // A non-empty memory list wins. Otherwise the stored database rows are returned, even when
        // the server sent an empty list.
        return if (cachedUserDirs?.isNotEmpty() == true) cachedUserDirs else database.getUserDirDao()?.getAll()
    }

    /**
     * 过滤目录列表：排除指定目录ID
     *
     * @param excludeDirId 要排除的目录ID，-1 表示不排除
     * @return 过滤后的目录列表，没有缓存时返回 null
     */
    fun filterUserDirs(excludeDirId: Long): List<UserDirBean>? {
        // 与上次排除的目录相同且已有结果时直接复用（-1 不过滤，总是返回完整缓存）
        if (excludeDirId != -1L && excludeDirId == lastExcludedId && filteredUserDirs.size > 0) {
            return filteredUserDirs
        }

        if (cachedUserDirs.isNullOrEmpty()) {
            return null
        }

        // filteredUserDirs is rebuilt in place, and the same list object is returned on each call.
        // For example, with cached ids [1,2,3], excluding 2 gives [1,3], and a repeat call with 2
        // returns that list unchanged.
        lastExcludedId = excludeDirId
        if (excludeDirId != -1L) {
            filteredUserDirs.clear()
            cachedUserDirs?.filter {
                it.id != excludeDirId
            }?.forEach {
                filteredUserDirs.add(it)
            }
            return filteredUserDirs
        }
        // With -1, the cached list itself is returned, not a copy.
        return cachedUserDirs!!
    }

    /**
     * 关闭登录会话
     */
    suspend fun singout(): BaseResult<String> {
        val result = api.requireService().signOut()
        if (result.isSuccess) {
            // The session and directory cache are cleared only when sign-out succeeds.
            UserSession.clear()
            clearCachedUserDirs()
        }
        return result
    }

    companion object {
        // Singleton instance
        @Volatile
        private var instance: DataRepository? = null

        fun getInstance(): DataRepository {
            // The instance is checked again inside the lock, and the field is @Volatile, so
            // concurrent first calls create only one repository.
            return instance ?: synchronized(this) {
                instance ?: DataRepository(
                    ApiClient.getInstance(),
                    AppDataBase.getInstance(),
                    MediaSource.getInstance()
                ).also { instance = it }
            }
        }
    }
}
