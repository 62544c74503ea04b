/*
 * Adds a login token and per-call timeouts to each outgoing OkHttp request, and clears the session
 * when the server rejects it. The token comes from UserSession unless the request carries the
 * NO_TOKEN marker header. The marker headers named in the companion are read, then removed before
 * the request is sent. After the response arrives, handleUnauthorized checks its status and may
 * reset the app's login state, and the response is still returned.
 */
package unnamed

import android.text.TextUtils
import com.library.base.BaseApp
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            val builder = request.newBuilder()

            //这个参数只是标记为这个请求
            //不需要携带token
            if (TextUtils.isEmpty(request.header(NO_TOKEN))) {
                val token = UserSession.token
                if (token != null) {
                    builder.addHeader("token", token)
                }
            } else {
                //移除HEADER这个参数再请求服务器
                builder.removeHeader(NO_TOKEN)
            }

            // The timeout header is removed here whether or not it was set; its value, in
            // milliseconds, is the base for all three timeouts.
            val timeout_string: String? = request.header(TIMEOUT)
            builder.removeHeader(TIMEOUT)

            val response = if (!TextUtils.isEmpty(timeout_string)) {

                // Each specific header overrides only its own timeout; for example TIMEOUT 5000
                // with READ_TIMEOUT 20000 gives connect 5000, read 20000 and write 5000. A
                // non-numeric value throws NumberFormatException.
                var connect_timeout: Int = Integer.valueOf(timeout_string)
                var read_timeout: Int = Integer.valueOf(timeout_string)
                var write_timeout: Int = Integer.valueOf(timeout_string)
                val connect_timeout_string = request.header(CONNECT_TIMEOUT)
                if (!TextUtils.isEmpty(connect_timeout_string)) {
                    connect_timeout = Integer.parseInt(connect_timeout_string!!)
                    //移除HEADER这个参数再请求服务器
                    builder.removeHeader(CONNECT_TIMEOUT)
                }
                val read_timeout_string = request.header(READ_TIMEOUT)
                if (!TextUtils.isEmpty(read_timeout_string)) {
                    read_timeout = Integer.parseInt(read_timeout_string!!)
                    //移除HEADER这个参数再请求服务器
                    builder.removeHeader(READ_TIMEOUT)
                }
                val write_timeout_string = request.header(WRITE_TIMEOUT)
                if (!TextUtils.isEmpty(write_timeout_string)) {
                    write_timeout = Integer.parseInt(write_timeout_string!!)
                    //移除HEADER这个参数再请求服务器
                    builder.removeHeader(WRITE_TIMEOUT)
                }
                Logger.i(
                    "SkyDriveNet", "${request.url()}"
                            + " connectTimeOut:" + connect_timeout
                            + " readTimeOut:" + read_timeout
                            + " writeTimeOut:" + write_timeout + " ")

                // These timeouts apply to this call only, through the chain, and leave the shared
                // client's settings untouched.
                chain.withConnectTimeout(connect_timeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(read_timeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(write_timeout, TimeUnit.MILLISECONDS)
                    .proceed(builder.build())
            } else {
                chain.proceed(builder.build());

            }
            // Runs for every response, including 401 and 403 ones, which are still returned to the
            // caller.
            handleUnauthorized(response)
            return response

        } catch (e: Exception) {
            // Every failure is printed and then rethrown unchanged, so callers see the same
            // exception.
            e.printStackTrace()
            throw e
        }

    }

    // 401 或 403 时清除登录信息
    fun handleUnauthorized(response: Response) {
        // Either code wipes the stored token and user and goes back to the start screen.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED
            || response.code() == HttpURLConnection.HTTP_FORBIDDEN
        ) {
            Logger.i("HTTP_UNAUTHORIZED222")
            // Removes the stored Token and user keys and nulls the in-memory token, so later
            // requests go out without a token header.
            UserSession.clear()
            BaseApp.getInstance().onSetup()
        }
    }

    companion object {
        public val NO_TOKEN: String = "NO_TOKEN"
        val TIMEOUT = "TIMEOUT"
        val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        val READ_TIMEOUT = "READ_TIMEOUT"
        val WRITE_TIMEOUT = "WRITE_TIMEOUT"
    }
}
