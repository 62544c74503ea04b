/*
 * Hands out one LiveData channel per key and gives each observer only values set after it
 * subscribed: setValue raises a version counter, and observe drops deliveries until the version
 * passes the one it recorded.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 按名字分的事件通道，观察者只收到订阅之后发出的事件
 */
object EventBus {
    private val channels = HashMap<String, Channel<*>>()

    /**
     * The type only shapes the cast; a key always returns the channel first made for it, whatever
     * type is passed later.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Channel<T> = channels.getOrPut(key) { Channel<T>() } as Channel<T>

    class Channel<T> : MutableLiveData<T>() {
        private var version = 0

        /**
         * 任意线程发送
         */
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val start = version
            super.observe(owner) { if (version > start) observer.onChanged(it) }
        }
    }
}
