/*
 * Holds the login token and user in memory and mirrors them in KvStore under the keys Token and
 * user. load fills both fields from storage, the save methods write to both places, and clear
 * wipes both.
 */
package unnamed

import android.text.TextUtils

object UserSession {

    var user: UserBean? = null
        private set

    var token: String? = null
        private set

    fun clear() {
        KvStore.remove("Token")
        KvStore.remove("user")
        token = null
        user = null
    }

    fun load() {
        token = KvStore.getString("Token")
        val userStr = KvStore.getString("user")
        user = JsonUtil.fromJson(userStr, UserBean::class.java)
    }

    fun saveToken(token: String) {
        // An empty token is ignored, and the previous one is kept.
        if (token.length > 0) {
            KvStore.putString("Token", token)
            this.token = token
        }
    }

    fun saveUser(userBean: UserBean) {
        KvStore.putString("user", JsonUtil.toJson(userBean))
        user = userBean
    }

    fun updateUserName(username: String) {
        user?.setUser_name(username)
        // Requires a loaded user; with none, this throws.
        saveUser(user!!)
    }

    val hasToken: Boolean
        get() = !TextUtils.isEmpty(token)
}
