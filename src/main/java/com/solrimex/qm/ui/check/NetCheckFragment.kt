/*
 * Screen that takes the NAS address: the saved host prefills the field, and submit points the API
 * client at the typed host, runs the startup check through the view model's launcher and moves on
 * to login only when the check passes.
 */
package com.solrimex.qm.ui.check

import android.view.View
import android.widget.EditText
import com.library.base.BaseFragment
import com.library.base.base.NoViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.solrimex.qm.R
import com.solrimex.qm.ui.user.LoginFragment
import unnamed.ApiClient
import unnamed.ServerConfig
import unnamed.SkinHelper
import unnamed.StartupChecker
import unnamed.ToastUtils

/**
 * 输入NAS地址：先保存再检查，能连上才去登录；空地址或连不上时提示并停留（已保存的地址下次填入输入框）
 */
class NetCheckFragment : BaseFragment<NoViewModel>() {
    val topBar by lazy { rootView.findViewById<QMUITopBarLayout>(R.id.topbar) }

    val addressEdit by lazy { rootView.findViewById<EditText>(R.id.et_address) }

    val nextButton by lazy { rootView.findViewById<QMUIRoundButton>(R.id.bt_next) }

    override fun getLayoutId(): Int = R.layout.fragment_netcheck

    override fun initView(views: View) {
        super.initView(views)
        topBar.setTitle("连接NAS")
        // Prefilled from ServerConfig.host, so a host kept by an earlier submit, even a failed
        // one, shows here.
        addressEdit.setText(ServerConfig.host)
        nextButton.setOnClickListener { submit() }
        SkinHelper.applySkin(addressEdit)
    }

    fun submit() {
        val host = addressEdit.text.toString().trim()
        // Blank or spaces-only input stops here, before the base URL is changed.
        if (host.isEmpty()) {
            ToastUtils.show("请输入NAS地址")
            return
        }
        viewModel.launchNetWorkGo({
            // The address is kept as the setting first, so the check below reaches it.
            ApiClient.getInstance().updateBaseUrl(host)
            // On failure the new base URL stays in place and the screen stays open for another
            // try.
            if (StartupChecker.check()) {
                startFragment(LoginFragment())
            } else {
                ToastUtils.show("无法连接NAS：$host")
            }
        })
    }
}
