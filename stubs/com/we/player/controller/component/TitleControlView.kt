// Stand-in for the video player library's title bar control: a back button and a title text.
package com.we.player.controller.component

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class TitleControlView(context: Context) : LinearLayout(context) {
    interface BackListener {
        fun onBack() {}
    }

    val back = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_revert) }
    val title = TextView(context)
    private var backListener: BackListener? = null

    init {
        addView(back)
        addView(title)
        back.setOnClickListener { backListener?.onBack() }
    }

    fun setBackListener(listener: BackListener?) {
        backListener = listener
    }
}
