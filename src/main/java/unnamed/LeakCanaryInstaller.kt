/*
 * Thin wrappers over LeakCanary's analyzer-process check and its install, which returns the
 * RefWatcher.
 */
package unnamed

import android.app.Application
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher

object LeakCanaryInstaller {
    fun isAnalyzerProcess(app: Application): Boolean = LeakCanary.isInAnalyzerProcess(app)

    fun install(app: Application): RefWatcher = LeakCanary.install(app)
}
