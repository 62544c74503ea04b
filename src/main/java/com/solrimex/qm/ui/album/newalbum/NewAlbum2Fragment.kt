/*
 * Screen for naming and creating a new album. The top bar's "完成" button checks the trimmed name
 * and sends it to the view model with addOnLineUserDir. The observer on the view model's directory
 * live data then posts an "updateAlbum" event and leaves the screen. The keyboard opens 300 ms
 * after setup and is hidden on cancel, back and view teardown.
 */
package com.solrimex.qm.ui.album.newalbum

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.library.base.BaseFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.solrimex.qm.R
import com.solrimex.qm.ui.album.AlbumViewModel
import unnamed.EventBus
import unnamed.SkinHelper
import unnamed.ToastUtils

class NewAlbum2Fragment: BaseFragment<AlbumViewModel>() {

    /**
     * 相册名称编辑框
     */
    val albumNameEdit by lazy {
        rootView.findViewById<EditText>(R.id.et_albumName)
    }

    val topBar by lazy {
        rootView.findViewById<QMUITopBarLayout>(R.id.topbar)
    }

    val tipText by lazy {
        rootView.findViewById<TextView>(R.id.et_tip)
    }

    lateinit var title: QMUIQQFaceView
    lateinit var leftCancel: QMUIAlphaImageButton

    override fun initView(views: View) {
        super.initView(views)
        SkinHelper.applySkin(albumNameEdit)
        // topBar设置
        title = topBar?.setTitle("新建相册")!!
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        leftCancel = topBar?.addLeftBackImageButton()!!
        leftCancel.visibility = View.VISIBLE
        leftCancel.setOnClickListener {
            KeyboardUtils.hideSoftInput(albumNameEdit)
            popBackStack()
        }
        val rightOk = topBar?.addRightTextButton("完成", R.id.topbar_right_add_button)!!
        rightOk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        rightOk.setOnClickListener {
            // Trimming means a name of only spaces, such as "   ", becomes empty and is rejected
            // with a toast.
            val editable = albumNameEdit?.text?.trim()
            if (editable.isNullOrEmpty()) {
                ToastUtils.showShort("请输入相册名称")
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(albumNameEdit)
            // Nothing here closes the screen; that waits for the live data observer below.
            viewModel.addOnLineUserDir(editable.toString())
        }


        // Any emitted value, whatever it is, triggers the event and the pop.
        viewModel.getUserDirLiveDataValue().observe(viewLifecycleOwner, {
            EventBus.get("updateAlbum", Int::class.java).post(1)
            popBackStack()
        })


        // 开启软键盘
        albumNameEdit?.postDelayed({
            KeyboardUtils.showSoftInput(albumNameEdit)
        }, 300)
    }

    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(albumNameEdit)
        super.onBackPressed()
    }

    override fun onDestroyView() {
        // Hiding the keyboard here keeps it from staying open after the view goes away.
        KeyboardUtils.hideSoftInput(albumNameEdit)
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_newalbum2
}
