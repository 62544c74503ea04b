/*
 * Delivers each set value at most once: setValue raises a shared pending flag, and every wrapped
 * observer clears it with compareAndSet before forwarding, so with several observers only the
 * first to run receives the value.
 */
package com.library.base.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一次性事件：每个值只交给一个观察者一次
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) observer.onChanged(t)
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * 发送空值通知（任意线程）
     */
    fun hide() = postValue(null)
}
