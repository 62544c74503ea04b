/*
 * Base activity that, in onCreate, builds its ViewModel from the first type argument of the
 * subclass's generic superclass, adds it as a lifecycle observer, subscribes to its four event
 * streams, then calls the initData and initListeners hooks. The companion functions are the
 * observer targets: toast text goes to ToastUtils, and messages are routed back to the activity's
 * overridable onMessage.
 */
package com.library.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.library.base.base.BaseViewModel
import com.library.base.base.ViewModelFactory
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import java.lang.reflect.ParameterizedType
import unnamed.Message
import unnamed.ToastUtils

/**
 * ViewModel初始化
 * 定义一些通用通知
 * 消息通知
 * 界面观察
 */
abstract class BaseFragmentActivity<VM : BaseViewModel> : QMUIFragmentActivity() {
    /**ViewModel*/
    lateinit var viewModel: VM

    /**
     * 初始化ViewModel
     */
    fun initViewModel() {
        //检查第一个泛型参数
        (this::class.java.genericSuperclass as? ParameterizedType)?.let {
            // For class Home : BaseFragmentActivity<HomeVM>() the direct generic superclass yields
            // HomeVM here.
            val type = it.actualTypeArguments[0]
            //第一个泛型参数不是Class则直接使用BaseViewModel
            val clazz = (type as? Class<out BaseViewModel>) ?: BaseViewModel::class.java
            // The provider is scoped to this activity and built with ViewModelFactory; the cast to
            // VM is unchecked at runtime because of type erasure.
            viewModel = ViewModelProvider(this, ViewModelFactory()).get(clazz) as VM
        }
    }

    /**
     * 观察一般通知
     */
    fun observeEvents() {
        //通用提示
        viewModel.events.showLoadingEvent.observe(this, ::showTip)
        viewModel.events.dismissLoadingEvent.observe(this, ::onVoidEvent)
        //通用Toast
        viewModel.events.toastEvent.observe(this, ::showToast)
        viewModel.events.messageEvent.observe(this) { msg ->
            dispatchMessage(this, msg)
        }
    }


    open fun initData() {}

    open fun initListeners() {}

    /**
     * 子类可以重写此方法处理通知
     */
    open fun onMessage(msg: Message) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: viewModel must be assigned before it is added as an observer and before
        // observeEvents reads its events, and the subclass hooks run last so they can rely on
        // both.
        initViewModel()
        //把ViewModel加入生命周期列表
        lifecycle.addObserver(viewModel)
        observeEvents()
        initData()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Watched once destroyed, as BaseActivity does: a live activity is no leak.
        BaseApp.app.watchActivity(this)
    }


    override fun onCreateRootView(fragmentContainerId: Int): RootView {
        return super.onCreateRootView(fragmentContainerId)
    }

    companion object {
        fun showTip(msg: String) {
        }

        fun onVoidEvent(void: Void?) {
        }

        fun showToast(msg: String) {
            ToastUtils.show(msg)
        }

        /**
         * Calling onMessage on the passed activity reaches the subclass override.
         */
        fun dispatchMessage(activity: BaseFragmentActivity<*>, msg: Message) {
            activity.onMessage(msg)
        }
    }
}
