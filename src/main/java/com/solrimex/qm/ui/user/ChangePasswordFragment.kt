/*
 * Runs a change-password screen: the layout's views are looked up from rootView on first use and
 * kept. initView wires the title bar, button and keyboard, and submit checks that the three fields
 * are filled before passing them to the view model's changePassword. A message with code 100
 * leaves the screen through onBackPressed, the same path as the back button.
 */
package com.solrimex.qm.ui.user

import android.graphics.Typeface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.library.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.solrimex.qm.R
import unnamed.Message
import unnamed.SkinHelper
import unnamed.ToastUtils

class ChangePasswordFragment : BaseFragment<UserViewModel>() {
    /**
     * Each view is found on first access and then cached, so it is only read once rootView holds
     * the inflated layout.
     */
    val topBar by lazy { rootView.findViewById<QMUITopBarLayout>(R.id.topbar) }

    val oldPasswordEdit by lazy { rootView.findViewById<EditText>(R.id.et_oldpassword) }

    val passwordEdit by lazy { rootView.findViewById<EditText>(R.id.et_password) }

    val passwordConfirmEdit by lazy { rootView.findViewById<EditText>(R.id.et_password2) }

    val changeButton by lazy { rootView.findViewById<QMUIRoundButton>(R.id.bt_changepassword) }

    override fun getLayoutId(): Int = R.layout.fragment_changepassword

    override fun onBackPressed() {
        // Before super: the pop detaches this fragment at once.
        KeyboardUtils.hideSoftInput(requireActivity())
        super.onBackPressed()
    }

    override fun onDestroyView() {
        // Also hides the keyboard when the view is torn down without onBackPressed running.
        KeyboardUtils.hideSoftInput(requireActivity())
        super.onDestroyView()
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        when (msg.code()) {
            // Code 100 shares the back path, so the keyboard is hidden here too.
            100 -> onBackPressed()
        }
    }

    override fun initView(views: View) {
        super.initView(views)

        topBar?.apply {
            setTitle("修改密码")?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            addLeftBackImageButton()?.setOnClickListener { onBackPressed() }
        }

        changeButton?.setOnClickListener { submit() }

        // post defers the call until the field is attached, so the keyboard can open on it.
        oldPasswordEdit?.post { KeyboardUtils.showSoftInput(oldPasswordEdit) }

        // Only the new-password field submits on Done; returning true consumes the action.
        passwordEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        SkinHelper.applySkin(oldPasswordEdit, passwordEdit, passwordConfirmEdit)
    }

    fun submit() {
        val oldPassword = oldPasswordEdit?.text.toString()
        val password = passwordEdit?.text.toString()
        val password2 = passwordConfirmEdit?.text.toString()

        // The first empty field, checked old, then new, then confirm, gets a toast and nothing is
        // sent.
        when {
            oldPassword.isEmpty() -> ToastUtils.show("请输入原密码")
            password.isEmpty() -> ToastUtils.show("请输入新密码")
            password2.isEmpty() -> ToastUtils.show("请输入新密码")
            else -> viewModel.changePassword(oldPassword, password, password2)
        }
    }
}
