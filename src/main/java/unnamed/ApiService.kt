/*
 * Retrofit declarations of every NAS call the app makes. Each is a suspend function returning
 * BaseResult, so callers run it in a coroutine and check success before reading data. Calls
 * without the NO_TOKEN header depend on the token being attached. The form, query and multipart
 * annotations decide how each argument travels.
 */
package unnamed

import com.solrimex.qm.mode.beans.BaseResult
import com.solrimex.qm.mode.beans.PageBean
import com.solrimex.qm.mode.beans.Update
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.mode.db.beans.UserDirBeanCheck
import okhttp3.MultipartBody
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
    suspend fun getUserToken(@Field("name") name: String, @Field("password") password: String): BaseResult<String>

    /**
     * Posts with no body, so the server learns which session to end only from the token header.
     */
    @POST("api/user/logout")
    suspend fun signOut(): BaseResult<String>

    /**
     * Takes no arguments: the user is identified only by the token header.
     */
    @GET("api/user/current")
    suspend fun getCurrentUser(): BaseResult<UserBean>

    // 修改密码: old password, new password, new password again
    @FormUrlEncoded
    @POST("api/user/password")
    suspend fun changePassword(
        @Field("oldPassword") oldPassword: String,
        @Field("password") password: String,
        @Field("password2") password2: String
    ): BaseResult<UserBean>

    // 头像上传: the multipart part "file"
    @Multipart
    @POST("api/user/photo")
    suspend fun updateUserPhoto(@Part file: MultipartBody.Part): BaseResult<UserDirBean>

    // 新建文件夹 in parentId
    @FormUrlEncoded
    @POST("api/dir/add")
    suspend fun addUserDir(@Field("pid") parentId: Long, @Field("name") name: String): BaseResult<UserDirBean>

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

    /**
     * Sends exactly the same request as listUserDirs, with the same parameters and result type.
     */
    @GET("api/dir/list")
    suspend fun listUserDirsPage(
        @Query("pid") userId: Long,
        @Query("pageSize") pageSize: Long?,
        @Query("nextpageid") page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>>

    // Folders only
    @GET("api/dir/list?type=1")
    suspend fun listUserDirsFiltered(
        @Query("pid") userId: Long,
        @Query("pageSize") pageSize: Long?,
        @Query("nextpageid") page: Long?
    ): BaseResult<PageBean<List<UserDirBean>>>

    // 重命名
    @FormUrlEncoded
    @POST("api/dir/rename")
    suspend fun renameUserDir(@Field("id") id: Long, @Field("name") name: String): BaseResult<String>

    /**
     * Posts to the same path with the same fields as renameUserDir, so the server receives
     * identical requests from both.
     */
    @FormUrlEncoded
    @POST("api/dir/rename")
    suspend fun renameDiskDir(@Field("id") id: Long, @Field("name") name: String): BaseResult<String>

    // 共享状态
    @FormUrlEncoded
    @POST("api/dir/status")
    suspend fun updateDirStatus(@Field("id") id: String, @Field("status") status: Int): BaseResult<Boolean>

    // 移除 the entry id called name
    @FormUrlEncoded
    @POST("api/dir/remove")
    suspend fun removeUserDir(@Field("id") id: Long, @Field("name") name: String): BaseResult<UserDirBean>

    // 删除 entries by ids ("," or ";" between them)
    @FormUrlEncoded
    @POST("api/dir/delete")
    suspend fun deleteDirs(@Field("ids") ids: String): BaseResult<String>

    // 删除 the files of folder id with these sha1s (";" between them)
    @FormUrlEncoded
    @POST("api/file/delete")
    suspend fun deleteFiles(@Field("pid") pid: Long, @Field("sha1s") sha1s: String): BaseResult<Any>

    // 复制或移动 ("copy" / "move") the files with these sha1s from folder sourceId to folder targetId
    @FormUrlEncoded
    @POST("api/file/option")
    suspend fun fileOption(
        @Field("sha1s") sha1s: String,
        @Field("option") option: String,
        @Field("sourceId") sourceId: Long,
        @Field("targetId") targetId: Long
    ): BaseResult<Any>

    // 上传 a file into folder id
    @Multipart
    @POST("api/file/upload")
    suspend fun uploadFile(
        @Query("filename") name: String,
        @Query("pid") id: Long,
        @Query("path") dirPath: String,
        @Part file: MultipartBody.Part
    ): BaseResult<UserDirBean>

    // 上传 with its sha1 and size: an empty part links content the NAS already has (code 101)
    @Multipart
    @POST("api/file/upload")
    suspend fun syncUserDir(
        @Query("filename") name: String,
        @Query("pid") id: Long,
        @Query("isvideo") isVideo: Boolean,
        @Query("sha1") sha1: String,
        @Query("size") size: Long,
        @Part file: MultipartBody.Part
    ): BaseResult<UserDirBean>

    // 秒传检查
    @GET("api/file/exists")
    suspend fun checkExists(@Query("sha1") hash: String): BaseResult<Boolean>

    /**
     * Asks about many hashes in one request, joined into the single sha1s string, where
     * checkExists asks about only one.
     */
    @GET("api/file/check")
    suspend fun checkFileHashes(@Query("sha1s") sha1s: String): BaseResult<List<UserDirBeanCheck>>

    /**
     * name and mac travel as query parameters, and the result comes back as a single string in
     * BaseResult.
     */
    @GET("api/upload/token")
    suspend fun getUploadToken(@Query("name") name: String, @Query("mac") mac: String): BaseResult<String>

    // Files the NAS holds for this user; asked before downloads start
    @GET("api/download/queue")
    suspend fun queryDownloadQueue(): BaseResult<Int>

    /**
     * images is one form field, so several images must already be joined into a single string by
     * the caller.
     */
    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun submitReport(
        @Field("email") email: String,
        @Field("content") content: String,
        @Field("images") images: String
    ): BaseResult<Any>

    /**
     * A GET with name and channelId as query parameters whose reply is parsed into Update.
     */
    @GET("api/app/update")
    suspend fun checkUpdate(@Query("name") name: String, @Query("channelId") channelId: String): BaseResult<Update>
}
