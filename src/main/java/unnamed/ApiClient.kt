/*
 * Gives the rest of the program one shared entry point to the server. A lazily created ApiClient
 * singleton holds an ApiService built by RetrofitClient, and each suspend method passes its
 * arguments to the matching service call and returns the BaseResult unchanged. The service is
 * created on the first call through requireService. updateBaseUrl swaps in a new service after
 * changing the server address, so requests made afterwards use that address. Both the singleton
 * and the first service are created under a lock.
 */
package unnamed

import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.beans.PageBean
import com.solrimex.qm.mode.beans.Update
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.mode.db.beans.UserDirBeanCheck
import okhttp3.MultipartBody
import retrofit2.http.Query

class ApiClient {

    /**
     * Null until requireService or updateBaseUrl assigns it; it is public, so code outside this
     * class can also read or replace it.
     */
    var service: ApiService? = null

    /**
     * Double-checked locking: the first check skips the lock once a service exists, and the
     * second, inside the lock, keeps two threads that both saw null from building two services.
     */
    fun requireService(): ApiService {
        if (service == null) {
            synchronized(this) {
                if (service == null) {
                    // The service is built from RetrofitClient's current settings, so it targets
                    // whatever server address was set last.
                    service = RetrofitClient.instance.createApi(ApiService::class.java)
                }
            }
        }
        return service!!
    }

    /**
     * Unlike requireService, this always builds a new service, even if one already exists, and
     * does so without taking the lock.
     */
    fun updateBaseUrl(ip: String) {
        val retrofitClient = RetrofitClient.instance
        Logger.i("updateBaseUrl", ip)
        retrofitClient.setServerIp(ip)
        service = retrofitClient.createApi(ApiService::class.java)
    }

    companion object {
        /**
         * Shared by every caller of getInstance; it is created on the first request and never
         * cleared.
         */
        private var instance: ApiClient? = null

        /**
         * Uses the same two checks as requireService, locking on the companion object, so
         * concurrent first calls still get one ApiClient.
         */
        fun getInstance(): ApiClient {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ApiClient()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 上传头像
     */
    suspend fun updateUserPhoto(file: MultipartBody.Part): BaseResult<UserDirBean> {
        // Every wrapper calls requireService rather than reading service directly, so whichever
        // request comes first also creates the service.
        return requireService().updateUserPhoto(file)
    }

    /**
     * 上传文件
     */
    suspend fun uploadFile(
        name: String,
        id: Long,
        dirPath: String,
        file: MultipartBody.Part
    ): BaseResult<UserDirBean> {
        return requireService().uploadFile(name, id, dirPath, file)
    }

    /**
     * 文件夹详情
     */
    suspend fun getUserDir(
        id: Long,
        name: String
    ): BaseResult<UserDirBean> {
        return requireService().getUserDir(id, name)
    }

    /**
     * 上传文件，带sha1（秒传）
     */
    suspend fun syncUserDir(
        name: String,
        id: Long,
        isVideo: Boolean,
        sha1: String,
        size: Long,
        file: MultipartBody.Part
    ): BaseResult<UserDirBean> {
        // Passes the file's SHA-1 and size alongside the file part itself; ApiClient neither
        // computes nor checks them.
        return requireService().syncUserDir(name, id, isVideo, sha1, size, file)
    }


    /**
     * 移除文件夹
     */
    suspend fun removeUserDir(
        id: Long,
        name: String
    ): BaseResult<UserDirBean> {
        return requireService().removeUserDir(id, name)
    }

    /**
     * 添加文件夹
     */
    suspend fun addUserDir(
        parentId: Long,
        name: String,
    ): BaseResult<UserDirBean> {
        return requireService().addUserDir(parentId, name)
    }

    /**
     * 获取上传token
     */
    suspend fun getUploadToken(
        name: String,
        mac: String,
    ): BaseResult<String> {
        return requireService().getUploadToken(name, mac)
    }

    /**
     * 意见反馈
     */
    suspend fun submitReport(
        email: String,
        content: String,
        images: String
    ): BaseResult<Any> {
        return requireService().submitReport(email, content, images)
    }

    /**
     * 检查更新
     *
     * @param name
     * @param channelId
     */
    suspend fun checkUpdate(
        name: String,
        channelId: String
    ): BaseResult<Update> {
        // Named arguments keep name and channelId matched to the right service parameters,
        // whatever their order there.
        return requireService().checkUpdate(name = name, channelId = channelId)
    }

    /**
     * 按ids删除
     *
     * @param ids
     */
    suspend fun deleteDirs(
        @Query("ids") ids: String
    ): BaseResult<String> {
        // The ids arrive already joined into one string, and this method passes them on without
        // splitting or checking them.
        return requireService().deleteDirs(ids)
    }

    /**
     * 删除文件
     *
     * @param pid
     * @param sha1s
     */
    suspend fun deleteFiles(
        pid: Long,
        sha1s: String
    ): BaseResult<Any> {
        return requireService().deleteFiles(pid, sha1s)
    }

    /**
     * 复制或移动文件
     *
     * @param option
     * @param sha1s
     * @param sourceId
     */
    suspend fun fileOption(
        option: String,
        sha1s: String,
        sourceId: Long,
        targetId: Long
    ): BaseResult<Any> {
        // The argument order differs here: sha1s is passed before option to the service.
        return requireService().fileOption(sha1s, option, sourceId, targetId)
    }

    // 用户文件夹列表
    suspend fun listUserDirs(
        userId: Long,
        pageSize: Long? = 20,
        page: Long? = -1
    ): BaseResult<PageBean<List<UserDirBean>>> =
        requireService().listUserDirs(userId, pageSize, page)


    /**
     * All SHA-1 values go out in one string and one request, and the reply is a list of
     * UserDirBeanCheck.
     */
    suspend fun checkFileHashes(
        @Query("sha1s") sha1s: String
    ): BaseResult<List<UserDirBeanCheck>> =
        requireService().checkFileHashes(sha1s)

    // 过滤后的文件夹列表
    suspend fun listUserDirsFiltered(
        userId: Long,
        pageSize: Long? = 20,
        page: Long? = -1
    ): BaseResult<PageBean<List<UserDirBean>>> =
        requireService().listUserDirsFiltered(userId,pageSize,page)

    // 分页列表
    suspend fun listUserDirsPage(
        userId: Long,
        pageSize: Long?,
        page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>> =
        requireService().listUserDirsPage(userId, pageSize, page)

    // 获取当前用户信息
    suspend fun getCurrentUser(): BaseResult<UserBean> =
        requireService().getCurrentUser()

    // 用户令牌
    suspend fun getUserToken(
        name: String,
        password: String
    ): BaseResult<String> =
        requireService().getUserToken(name, password)

    // 修改密码
    suspend fun changePassword(
        oldPassword: String,
        password: String,
        password2: String
    ): BaseResult<UserBean> =
        requireService().changePassword(oldPassword, password, password2)

    // 共享状态
    suspend fun updateDirStatus(
        id: String,
        status: Int
    ): BaseResult<Boolean> =
        requireService().updateDirStatus(id, status)

    /**
     * 重命名网盘文件夹
     */
    suspend fun renameDiskDir(
        id: Long,
        name: String
    ): BaseResult<String> {
        // Goes to renameDiskDir on the service, which is a different call from renameUserDir
        // below, although both take an id and a new name.
        return requireService().renameDiskDir(id, name)
    }

    /**
     * 重命名相册
     */
    suspend fun renameUserDir(
        id: Long,
        name: String
    ): BaseResult<String> {
        return requireService().renameUserDir(id, name)
    }

    // 检查文件存在
    suspend fun checkExists(
        hash: String
    ): BaseResult<Boolean> =
        requireService().checkExists(hash)


}
