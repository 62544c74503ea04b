/*
 * Creates Retrofit service interfaces from one Retrofit instance kept in the companion, which
 * every RetrofitClient object shares. createApi builds that instance lazily on first use.
 * setServerIp stores a new host in ServerConfig and rebuilds it, so the base URL is the one
 * ServerConfig gives at build time. Each build also makes a new OkHttp client with short timeouts,
 * the auth interceptor, full body logging and its own connection pool.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    fun <T> createApi(service: Class<T>?): T {
        // Retrofit lives in the companion, so it is built once and shared by every instance. The
        // check is repeated inside the lock.
        if (retrofit == null) {
            synchronized(this) {
                if (retrofit == null) {
                    initRetrofit()
                }
            }
        }

        // A null class fails here with NullPointerException.
        val api: T = retrofit!!.create<T>(service!!)
        if (api != null) {
            return api
        }

        throw RuntimeException("api is null ")
    }

    fun initRetrofit() {
        retrofit = Retrofit.Builder()
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerConfig.baseUrl)
                .build()
    }

    fun buildHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        // Each timeout is two seconds, so a connect, read or write that stalls longer fails the
        // call.
        builder.connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(AuthInterceptor())

        // Log lines go to the app's Logger at info level under one fixed tag.
        val logInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Logger.i("SkyDriveNet", it) })
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // As a network interceptor it runs after AuthInterceptor and OkHttp's own headers are
        // applied, so it logs the request as actually sent.
        builder.addNetworkInterceptor(logInterceptor)
        // Keeps at most 8 idle connections and closes each one after 15 seconds without use.
        builder.connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
        return builder.build()
    }

    fun setServerIp(ip: String) {
        ServerConfig.host = ip
        // Rebuilds Retrofit so later createApi calls read ServerConfig.baseUrl again; APIs created
        // earlier keep the previous instance.
        initRetrofit()
    }

    /**
     * The holder object creates the shared instance lazily on first access.
     */
    object InstanceHolder {
        val instance = RetrofitClient()
    }

    companion object {
        @JvmField
        var retrofit: Retrofit? = null
        val instance: RetrofitClient
            get() = InstanceHolder.instance
    }
}
