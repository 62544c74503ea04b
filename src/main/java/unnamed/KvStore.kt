package unnamed

import com.tencent.mmkv.MMKV

object KvStore {

    /**
     * When null, every put and remove is skipped and every get returns the default passed in.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()


    fun putInt(key: String, i: Int) {
        mmkv?.encode(key, i)
    }

    fun putBoolean(key: String, z: Boolean) {
        mmkv?.encode(key, z)
    }

    fun putString(key: String, value: String) {
        mmkv?.encode(key, value)

    }

    fun getInt(key: String, i: Int): Int {
        return if (mmkv == null) {
            i
        } else mmkv!!.decodeInt(key, i)

    }

    fun getBoolean(key: String, z: Boolean): Boolean {
        return if (mmkv == null) {
            z
        } else mmkv!!.decodeBool(key, z)
    }

    fun getStringWithDefault(key: String, default: String): String {
        return if (mmkv == null) {
            default
        } else mmkv!!.decodeString(key, default)!!
    }

    /**
     * An absent key yields an empty string, never null.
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
