/*
 * Asks the NAS to change the signed-in user's password inside launchGo. The outcome goes back to
 * the screen either as message 100 or as a toast carrying the server's text.
 */
package com.solrimex.qm.ui.user

import com.library.base.base.BaseViewModel
import unnamed.ApiClient
import unnamed.Message

class UserViewModel : BaseViewModel() {
    /**
     * The NAS checks the old password; success sends message 100, a refusal shows the NAS's message.
     */
    fun changePassword(oldPassword: String, password: String, password2: String) {
        launchGo({
            val result = ApiClient.getInstance().changePassword(oldPassword, password, password2)
            if (result.isSuccess()) {
                sendMessage(Message(100))
            } else {
                sendToast(result.message)
            }
        })
    }
}
