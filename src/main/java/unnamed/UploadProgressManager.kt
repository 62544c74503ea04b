/*
 * Process-wide registry, reached through getInstance, that keeps at most one listener per key in a
 * concurrent map; adding under a key that is already used replaces its listener. notifyProgress
 * can be called from any thread and posts to the main looper. The listener is looked up only when
 * the post runs, so a listener removed in the meantime receives nothing.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * One progress listener per upload key (a media id as string); callbacks arrive on the main thread.
 */
class UploadProgressManager {
    private val listeners = java.util.concurrent.ConcurrentHashMap<String, UploadProgressListener>()
    private val main = Handler(Looper.getMainLooper())

    fun addListener(key: String, listener: UploadProgressListener) {
        listeners[key] = listener
    }

    fun removeListener(key: String) {
        listeners.remove(key)
    }

    /** Removes the key only while it still points at this listener. */
    fun removeListener(key: String, listener: UploadProgressListener) {
        listeners.remove(key, listener)
    }

    fun notifyProgress(key: String, isComplete: Boolean, progress: Int, speed: Long, total: Long, upsize: Long) {
        main.post { listeners[key]?.onUploadProgress(key, isComplete, progress, speed, total, upsize) }
    }

    companion object {
        private val instance = UploadProgressManager()
        fun getInstance() = instance
    }
}
