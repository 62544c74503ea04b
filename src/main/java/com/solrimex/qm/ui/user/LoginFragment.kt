/*
 * Login screen: checks the two fields, then, through the view model's network launcher, fetches a
 * token, saves it, fetches the current user, saves that and replaces this activity with
 * MainActivity; any message the launcher reports is shown as a toast.
 */
package com.solrimex.qm.ui.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.library.base.BaseFragment
import com.library.base.base.NoViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.solrimex.qm.R
import com.solrimex.qm.ui.MainActivity
import unnamed.ApiClient
import unnamed.SkinHelper
import unnamed.ToastUtils
import unnamed.UserSession

/**
 * 登录：用户名和密码换取token，再取当前用户，然后进入首页
 */
class LoginFragment : BaseFragment<NoViewModel>() {
    val topBar by lazy { rootView.findViewById<QMUITopBarLayout>(R.id.topbar) }

    val nameEdit by lazy { rootView.findViewById<EditText>(R.id.et_username) }

    val passwordEdit by lazy { rootView.findViewById<EditText>(R.id.et_password) }

    val loginButton by lazy { rootView.findViewById<QMUIRoundButton>(R.id.bt_login) }

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun initView(views: View) {
        super.initView(views)
        topBar.setTitle("登录")
        loginButton.setOnClickListener { login() }
        SkinHelper.applySkin(nameEdit, passwordEdit)
    }

    fun login() {
        val name = nameEdit.text.toString().trim()
        // The password is not trimmed, so surrounding spaces are part of it.
        val password = passwordEdit.text.toString()
        when {
            name.isEmpty() -> ToastUtils.show("请输入用户名")
            password.isEmpty() -> ToastUtils.show("请输入密码")
            else -> viewModel.launchNetWork({
                val tokenResult = ApiClient.getInstance().getUserToken(name, password)
                if (!tokenResult.isSuccess()) {
                    // A failed token result is handed back to the launcher without fetching the
                    // user.
                    return@launchNetWork tokenResult
                }
                // The token is stored before getCurrentUser runs.
                UserSession.saveToken(tokenResult.data)
                val userResult = ApiClient.getInstance().getCurrentUser()
                if (userResult.isSuccess()) {
                    UserSession.saveUser(userResult.data)
                    // MainActivity is started and this activity finished, so back does not return
                    // to the login screen.
                    startActivity(Intent(requireContext(), MainActivity::class.java))
                    requireActivity().finish()
                }
                userResult
            }, { _, msg -> ToastUtils.show(msg) })
        }
    }
}
