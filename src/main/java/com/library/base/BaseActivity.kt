/*
 * Base activity that builds its ViewModel from the subclass's generic type argument through
 * ViewModelFactory, scoped to the activity, and wires it up in onCreate. The order there matters.
 * viewModel is assigned first because lifecycle.addObserver and observeViewModel read the lateinit
 * field. The content view comes from getLayoutId, or else getLayoutView. initData and then
 * initView run last. Loading, toast and message events from the ViewModel go to companion helpers
 * and the onMessage hook.
 */
package com.library.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.library.base.base.BaseViewModel
import com.library.base.base.ViewModelFactory
import com.qmuiteam.qmui.arch.QMUIActivity
import unnamed.Message
import unnamed.ToastUtils
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel> : QMUIActivity() {
    lateinit var viewModel: VM

    /**
     * -1 means no layout id; onCreate then uses getLayoutView, and sets no content if that is null
     * too.
     */
    open fun getLayoutId(): Int {
        return -1
    }

    open fun getLayoutView(): View? {
        return null
    }

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun onMessage(msg: Message) {

    }

    fun initViewModel() {
        val type = javaClass.genericSuperclass
        // viewModel is only assigned when the direct superclass carries a type argument, so
        // subclasses must extend BaseActivity<SomeViewModel> directly.
        if (type is ParameterizedType) {
            val modelClass = type.actualTypeArguments[0] as? Class<VM>
                ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(this, ViewModelFactory()).get(modelClass as Class<VM>)
        }
    }

    fun observeViewModel() {
        viewModel.events.showLoadingEvent.observe(this, Observer { showLoading(it) })
        viewModel.events.dismissLoadingEvent.observe(this, Observer { onLoadingHide(it) })
        viewModel.events.toastEvent.observe(this, Observer { showToast(it) })
        viewModel.events.messageEvent.observe(this, Observer {
            onMessage(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        val layId = getLayoutId()
        if (layId != -1) {
            setContentView(layId)
        } else {
            val view = getLayoutView()
            if (view != null) {
                setContentView(view)
            }
        }
        lifecycle.addObserver(viewModel)
        observeViewModel()
        initData(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApp.app.watchActivity(this)
    }

    companion object {
        private fun showLoading(message: String?) {

        }

        private fun onLoadingHide(v: Void?) {

        }

        private fun showToast(s: String?) {
            ToastUtils.show(s)
        }
    }
}
