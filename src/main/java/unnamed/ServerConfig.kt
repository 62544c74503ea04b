/*
 * Each baseUrl read fetches host from KvStore afresh, so a changed setting applies to the next URL
 * built.
 */
package unnamed

/**
 * NAS 地址设置（"ip:port"），保存在 KvStore
 */
object ServerConfig {
    var host: String
        get() = KvStore.getString("host")
        set(value) = KvStore.putString("host", value)

    val baseUrl: String
        get() = "http://$host/"
}
