/*
 * Base ViewModel, built on Utils.getApp() so it needs no Application argument, that runs coroutine
 * work in viewModelScope and reports to the screen through the Events holder. launchCornGo and
 * launchNetWorkGo share one shape: optionally post a loading tip, run the block, map any Throwable
 * through ErrorInfoFactory to an error callback whose default posts a "code: message" toast, then
 * in finally signal dismissal and call complete. launchGo delegates to launchCornGo, while
 * sendMessage and sendToast post straight to the streams that BaseFragmentActivity observes.
 */
package com.library.base.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.solrimex.qm.mode.beans.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.Utils
import unnamed.ErrorInfo
import unnamed.ErrorInfoFactory
import unnamed.Message

/**
 * 通知消息，非Lifecycle的通知都可以在这里定义
 * 通用简单错误处理（各页面可自定义，或者统一用于显示错误信息框）
 */
open class BaseViewModel : AndroidViewModel(Utils.getApp()), LifecycleObserver {
    /**
     * Each stream is created lazily on first access, and events itself is lazy, so nothing is
     * allocated until an observer or sender touches it.
     */
    class Events {
        /**
         * 加载中提示
         */
        val showLoadingEvent: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

        /**
         * 用于其他不需要带参数的通知
         */
        val dismissLoadingEvent: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }

        /**
         * Toast信息提示
         */
        val toastEvent: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

        /**
         * 强提示
         */
        val messageEvent: SingleLiveEvent<Message> by lazy { SingleLiveEvent<Message>() }

    }

    val events by lazy { Events() }

    /**
     * 启动协程
     * @param error 错误处理
     * @param complete 执行完成回调
     * @param handler 执行的代码块
     * @return 返回一个协程作业
     */
    fun launchCornGo(
        handler: suspend CoroutineScope.() -> Unit,
        error: (CoroutineScope.(ErrorInfo) -> Unit) = {
            events.toastEvent.postValue("${it.code}: ${it.message}")
        },
        complete: CoroutineScope.() -> Unit = {},
        showTip: Boolean = false,
        tipMessage: String = "加载中"
    ): Job {
        if (showTip) {
            events.showLoadingEvent.postValue(tipMessage)
        }
        return viewModelScope.launch {
            try {
                // Only handler runs on Dispatchers.IO, while error and complete run back on viewModelScope's
                // main dispatcher.
                withContext(Dispatchers.IO) {
                    handler()
                }
            } catch (e: Throwable) {
                // Catching Throwable also catches CancellationException, so cancelling the job,
                // for example when the ViewModel is cleared, also reaches error.
                error(ErrorInfoFactory.from(e))
            } finally {
                // The finally block runs on success, failure and cancellation alike; the dismiss
                // signal fires only when showTip was set, while complete always runs.
                if (showTip) {
                    events.dismissLoadingEvent.hide()
                }
                complete()
            }
        }
    }

    /**
     * 在viewModelScope中直接执行代码块，不切换调度器
     */
    fun <T> launchNetWorkGo(
        block: suspend CoroutineScope.() -> T,
        error: (CoroutineScope.(ErrorInfo) -> Unit) = {
            events.toastEvent.postValue("${it.code}: ${it.message}")
        },
        complete: CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = false
    ): Job {
        if (isShowDialog) {
            events.showLoadingEvent.postValue("加载中")
        }
        return viewModelScope.launch {
            try {
                // Unlike launchCornGo, block runs on viewModelScope's own dispatcher, so any
                // blocking call must switch context inside block; the returned T is discarded.
                block()
            } catch (e: Throwable) {
                error(ErrorInfoFactory.from(e))
            } finally {
                if (isShowDialog) {
                    events.dismissLoadingEvent.hide()
                }
                complete()
            }
        }
    }

    /**
     * 在IO线程执行代码块，出错时提示
     */
    fun launchGo(block: suspend CoroutineScope.() -> Unit): Job = launchCornGo(block)

    /**
     * 在viewModelScope中执行网络请求，返回结果不成功或出错时交给error
     */
    fun launchNetWork(
        block: suspend CoroutineScope.() -> BaseResult<*>?,
        error: (Int, String) -> Unit = { code, msg -> events.toastEvent.postValue("$code: $msg") }
    ): Job = viewModelScope.launch {
        try {
            val result = block()
            // A null result counts as success and triggers nothing; a result whose isSuccess() is
            // false with code 401 calls error(401, msg()). There is no loading tip or complete
            // callback in this launcher.
            if (result != null && !result.isSuccess()) error(result.code(), result.msg())
        } catch (e: Throwable) {
            // Exceptions go through the same ErrorInfo mapping, so both failure paths reach error
            // as a (code, message) pair.
            val info = ErrorInfoFactory.from(e)
            error(info.code, info.message)
        }
    }

    /**
     * 把代码包装成流
     * emit()
     */
    fun <T> launchFlow(
        block: suspend () -> T?
    ): Flow<T?> = flow { emit(block()) }


    /**
     * 启动主线程协程，用于快速返回到主线程
     * @param block 执行的代码块
     * @return 返回一个协程作业
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        // No try/catch surrounds block here, unlike the other launchers.
        block()
    }


    /**
     * 跨页面无返回参数消息发送
     */
    fun sendMessage(msg: Message) = events.messageEvent.postValue(msg)

    /**
     * 提示消息
     */
    fun sendToast(msg: String) = events.toastEvent.postValue(msg)
}
