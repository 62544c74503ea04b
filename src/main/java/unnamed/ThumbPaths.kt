/*
 * Joins baseUrl, "thumbs/" and the sha1; a null sha1 gives "null".
 */
package unnamed

/**
 * NAS 上的缩略图地址
 */
object ThumbPaths {
    fun imageUrl(sha1: String?): String = ServerConfig.baseUrl + "thumbs/" + sha1
}
