package unnamed

import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.beans.PageBean
import com.solrimex.qm.mode.beans.Update
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.mode.db.beans.UserDirBeanCheck
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The NAS server's API. Paths are relative to ServerConfig.baseUrl; AuthInterceptor sends the
 * token in the "token" header, and a 401 or 403 answer means the session is gone. Folders and
 * files share one tree: pid -1 is the top level (the online albums), type 1 is a folder.
 */
interface ApiService {

    // NAS reachable (no token needed)
    @Headers("NO_TOKEN: 1")
    @GET("api/ping")
    suspend fun ping(): BaseResult<String>

    // 登录: name and password give the token
    @Headers("NO_TOKEN: 1")
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun getUserToken(@Field("name") name: String, @Field("password") mac: String): BaseResult<String>

    @POST("api/user/logout")
    suspend fun signOut(): BaseResult<String>

    @GET("api/user/current")
    suspend fun getCurrentUser(): BaseResult<EmptyResult>

    // 修改密码: old password, new password, new password again
    @FormUrlEncoded
    @POST("api/user/password")
    suspend fun bindAccount(
        @Field("oldPassword") name: String,
        @Field("password") mac: String,
        @Field("password2") code: String
    ): BaseResult<EmptyResult>

    // 头像上传: the multipart part "file"
    @Multipart
    @POST("api/user/photo")
    suspend fun addUserDir(@Part bean: DirRequest): BaseResult<UserDirBean>

    // 新建文件夹 in parentId
    @FormUrlEncoded
    @POST("api/dir/add")
    suspend fun addUserDir(@Field("pid") parentId: Long, @Field("name") name: String): BaseResult<UserDirBean>

    @FormUrlEncoded
    @POST("api/dir/add")
    suspend fun queryUserDir(@Field("pid") id: Long, @Field("name") mac: String): BaseResult<UserDirBean>

    // 文件夹详情: the entry called name in folder id
    @GET("api/dir/info")
    suspend fun getUserDir(@Query("pid") id: Long, @Query("name") name: String): BaseResult<UserDirBean>

    // 列表: entries of folder userId, pageSize -1 for all, page is the nextpageid cursor (-1 first page)
    @GET("api/dir/list")
    suspend fun listUserDirs(
        @Query("pid") userId: Long,
        @Query("pageSize") pageSize: Long?,
        @Query("nextpageid") page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>>

    @GET("api/dir/list")
    suspend fun listUserDirsPage(
        @Query("pid") userId: Long,
        @Query("pageSize") pageSize: Long?,
        @Query("nextpageid") page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>>

    // Folders only
    @GET("api/dir/list?type=1")
    suspend fun listUserDirsFiltered2(
        @Query("pid") userId: Long,
        @Query("pageSize") pageSize: Long?,
        @Query("nextpageid") page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>>

    // 重命名
    @FormUrlEncoded
    @POST("api/dir/rename")
    suspend fun downloadFile(@Field("id") id: Long, @Field("name") name: String): BaseResult<String>

    @FormUrlEncoded
    @POST("api/dir/rename")
    suspend fun queryFileInfo(@Field("id") id: Long, @Field("name") name: String): BaseResult<String>

    // 共享状态
    @FormUrlEncoded
    @POST("api/dir/status")
    suspend fun verifyCode(@Field("id") name: String, @Field("status") mac: Int): BaseResult<Boolean>

    // 移除 the entry id called name
    @FormUrlEncoded
    @POST("api/dir/remove")
    suspend fun removeUserDir(@Field("id") id: Long, @Field("name") name: String): BaseResult<UserDirBean>

    // 删除 entries by ids ("," or ";" between them)
    @FormUrlEncoded
    @POST("api/dir/delete")
    suspend fun queryByIds(@Field("ids") ids: String): BaseResult<String>

    // 删除 the files of folder id with these sha1s (";" between them)
    @FormUrlEncoded
    @POST("api/file/delete")
    suspend fun setDeviceState(@Field("pid") id: Long, @Field("sha1s") data: String): BaseResult<Any>

    // 复制或移动 ("copy" / "move") the files with these sha1s from folder capacity to folder time
    @FormUrlEncoded
    @POST("api/file/option")
    suspend fun updateUserDirSize(
        @Field("sha1s") token: String,
        @Field("option") name: String,
        @Field("sourceId") capacity: Long,
        @Field("targetId") time: Long
    ): BaseResult<Any>

    // 上传 a file into folder id
    @Multipart
    @POST("api/file/upload")
    suspend fun updateUserDir(
        @Query("filename") name: String,
        @Query("pid") id: Long,
        @Query("path") dirPath: String,
        @Part bean: DirRequest
    ): BaseResult<UserDirBean>

    // 上传 with its sha1 and size: an empty part links content the NAS already has (code 101)
    @Multipart
    @POST("api/file/upload")
    suspend fun syncUserDir(
        @Query("filename") name: String,
        @Query("pid") id: Long,
        @Query("isvideo") share: Boolean,
        @Query("sha1") code: String,
        @Query("size") size: Long,
        @Part bean: DirRequest
    ): BaseResult<UserDirBean>

    // 秒传检查
    @GET("api/file/exists")
    suspend fun checkExists(@Query("sha1") hash: String): BaseResult<Boolean>

    @GET("api/file/check")
    suspend fun checkFileHashes(@Query("sha1s") sha1s: String): BaseResult<List<UserDirBeanCheck>>

    @GET("api/upload/token")
    suspend fun getUploadToken(@Query("name") name: String, @Query("mac") mac: String): BaseResult<String>

    // Files the NAS holds for this user; asked before downloads start
    @GET("api/download/queue")
    suspend fun queryDownloadQueue(): BaseResult<Int>

    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun submitReport(
        @Field("email") email: String,
        @Field("content") content: String,
        @Field("images") images: String
    ): BaseResult<Any>

    @GET("api/app/update")
    suspend fun checkUpdate(@Query("name") name: String, @Query("channelId") channelId: String): BaseResult<Update>
}
