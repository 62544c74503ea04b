/*
 * Declares a yes/no test applied to a single Bitmap.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapPredicate {
    fun accept(bitmap: Bitmap): Boolean
}
