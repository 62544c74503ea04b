/*
 * Converts between JSON and objects with one shared Gson; malformed input also gives null instead
 * of throwing.
 */
package unnamed

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    /**
     * An empty or blank string gives null.
     */
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: Exception) {
        null
    }

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
