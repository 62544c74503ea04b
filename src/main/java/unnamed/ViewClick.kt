/*
 * Two alias extensions that set a view's click listener; each call replaces any listener set
 * before.
 */
package unnamed

import android.view.View

fun View.click(block: (View) -> Unit) = setOnClickListener(block)

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)
