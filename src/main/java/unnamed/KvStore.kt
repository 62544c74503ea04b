/*
 * Singleton wrapper over the default MMKV instance. While mmkv is null, every write is skipped and
 * every read returns its given default.
 */
package unnamed

import com.tencent.mmkv.MMKV

object KvStore {

    /**
     * A public var, so it can be swapped or nulled at runtime, which switches every call to that
     * fallback.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()


    fun putInt(key: String, value: Int) {
        mmkv?.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }

    fun putString(key: String, value: String) {
        mmkv?.encode(key, value)

    }

    fun getInt(key: String, default: Int): Int {
        return if (mmkv == null) {
            default
        } else mmkv!!.decodeInt(key, default)

    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return if (mmkv == null) {
            default
        } else mmkv!!.decodeBool(key, default)
    }

    fun getStringWithDefault(key: String, default: String): String {
        return if (mmkv == null) {
            default
        } else mmkv!!.decodeString(key, default)!!
    }

    /**
     * Missing keys read as an empty string.
     */
    fun getString(key: String): String {
        return getStringWithDefault(key, "")
    }

    fun remove(key: String) {
        if (mmkv != null) {
            mmkv!!.removeValueForKey(key)
        }
    }
}
