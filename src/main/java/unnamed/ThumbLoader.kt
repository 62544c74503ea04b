/*
 * Wraps three Glide loads into an ImageView, each tied to the view's lifecycle. One is a plain
 * load. One shows the same drawable while loading and on failure. The third decodes at 200 by 200
 * and centre-crops, for thumbnails.
 */
package unnamed

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * 图片和缩略图加载：本地路径或 NAS 地址（http 经应用的 OkHttp）
 */
object ThumbLoader {
    fun load(path: String?, view: ImageView) {
        Glide.with(view).load(path).into(view)
    }

    fun load(url: String?, view: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    fun loadThumbnail(path: String?, view: ImageView) {
        Glide.with(view).load(path).override(THUMB_SIZE).centerCrop().into(view)
    }

    private const val THUMB_SIZE = 200
}
