package unnamed

import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.beans.PageBean
import com.solrimex.qm.mode.beans.Update
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.mode.db.beans.UserDirBeanCheck
import retrofit2.http.Query

class ApiClient {

    var service: ApiService? = null

    /**
     * The service is created on first use, and later calls return the cached one until
     * updateBaseUrl replaces it.
     */
    fun requireService(): ApiService {
        if (service == null) {
            synchronized(this) {
                if (service == null) {
                    // The service is built from ApiClient2's current settings, so it targets
                    // whatever server address was set last.
                    service = ApiClient2.instance.createApi(ApiService::class.java)
                }
            }
        }
        return service!!
    }

    /**
     * The new address is set before the service is rebuilt, so the replacement targets it. A
     * request that already obtained the old service still uses the old address.
     */
    fun updateBaseUrl(ip: String) {
        val ue = ApiClient2.instance
        Logger.i("updateBaseUrl", ip)
        ue.setServerIp(ip)
        service = ue.createApi(ApiService::class.java)
    }

    companion object {
        private var instance: ApiClient? = null

        /**
         * There is one shared client, created on the first call.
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
     * 添加文件夹
     */
    suspend fun addUserDir(bean: DirRequest): BaseResult<UserDirBean> {
        // Every call goes through requireService, so it uses whichever service updateBaseUrl
        // installed most recently.
        return requireService().addUserDir(bean)
    }

    /**
     * 修改文件夹
     */
    suspend fun updateUserDir(
        name: String,
        id: Long,
        dirPath: String,
        bean: DirRequest
    ): BaseResult<UserDirBean> {
        return requireService().updateUserDir(name, id, dirPath, bean)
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
     * 同步文件夹状态
     */
    suspend fun syncUserDir(
        name: String,
        id: Long,
        share: Boolean,
        code: String,
        size: Long,
        bean: DirRequest
    ): BaseResult<UserDirBean> {
        return requireService().syncUserDir(name, id, share, code, size, bean)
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
     * 查询文件夹
     */
    suspend fun queryUserDir(
        id: Long,
        mac: String,
    ): BaseResult<UserDirBean> {
        return requireService().queryUserDir(id, mac)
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
        // Named arguments keep name and channelId from being swapped.
        return requireService().checkUpdate(name = name, channelId = channelId)
    }

    /**
     * 按ids查询
     *
     * @param ids
     */
    suspend fun queryByIds(
        @Query("ids") ids: String
    ): BaseResult<String> {
        // ids is passed through as one string. The @Query on this parameter has no effect outside
        // the Retrofit interface.
        return requireService().queryByIds(ids)
    }

    /**
     * 提交远程手机状态
     *
     * @param id
     * @param data
     */
    suspend fun setDeviceState(
        id: Long,
        data: String
    ): BaseResult<Any> {
        return requireService().setDeviceState(id, data)
    }

    /**
     * 更新文件夹容量
     *
     * @param name
     * @param token
     * @param capacity
     */
    suspend fun updateUserDirSize(
        name: String,
        token: String,
        capacity: Long,
        time: Long
    ): BaseResult<Any> {
        // The argument order differs here: token is passed before name to the service.
        return requireService().updateUserDirSize(token, name, capacity, time)
    }

    // 用户文件夹列表
    suspend fun listUserDirs(
        userId: Long,
        pageSize: Long? = 20,
        page: Long? = -1
    ): BaseResult<PageBean<List<UserDirBean>>> =
        requireService().listUserDirs(userId, pageSize, page)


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
        requireService().listUserDirsFiltered2(userId,pageSize,page)

    // 分页列表
    suspend fun listUserDirsPage(
        userId: Long,
        pageSize: Long?,
        page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>> =
        requireService().listUserDirsPage(userId, pageSize, page)

    // 获取当前用户信息
    suspend fun getCurrentUser(): BaseResult<EmptyResult> =
        requireService().getCurrentUser()

    // 用户令牌
    suspend fun getUserToken(
        name: String,
        mac: String
    ): BaseResult<String> =
        requireService().getUserToken(name, mac)

    // 绑定账号
    suspend fun bindAccount(
        name: String,
        mac: String,
        code: String
    ): BaseResult<EmptyResult> =
        requireService().bindAccount(name, mac, code)

    // 验证码验证
    suspend fun verifyCode(
        name: String,
        mac: Int
    ): BaseResult<Boolean> =
        requireService().verifyCode(name, mac)

    /**
     * 文件详情
     */
    suspend fun queryFileInfo(
        id: Long,
        name: String
    ): BaseResult<String> {
        return requireService().queryFileInfo(id, name)
    }

    /**
     * 下载文件
     */
    suspend fun downloadFile(
        id: Long,
        name: String
    ): BaseResult<String> {
        return requireService().downloadFile(id, name)
    }

    // 检查文件存在
    suspend fun checkExists(
        hash: String
    ): BaseResult<Boolean> =
        requireService().checkExists(hash)


}
