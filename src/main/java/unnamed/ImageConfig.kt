/*
 * Only logs the package name at startup; image loading needs nothing more here.
 */
package unnamed

import android.app.Application

/**
 * 图片加载配置：Glide 在首次使用时从清单读取 ProgressLibraryGlideModule，这里无需再做什么
 */
object ImageConfig {
    fun setup(app: Application) {
        Logger.i("ImageConfig", "glide module from ${app.packageName} manifest")
    }
}
