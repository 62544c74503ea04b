/*
 * Gives upload list holders a shared mapping from status code to text colour.
 */
package com.solrimex.qm.ui.upload.holder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solrimex.qm.R

open class BaseUploadViewHolder(view: View) : BaseViewHolder(view) {


    // Maps an upload status to its text colour
    fun getStatusColor(type: Int): Int {
        // Code 0 is blue, 1 is the theme colour, 2 is green, and 3 or any other value falls
        // through to red.
        if (type == 0)
            return itemView.context.resources.getColor(
                R.color.app_color_blue
            )
        else if (type == 1)
            return itemView.context.resources.getColor(
                R.color.app_color_theme_2
            )
        else if (type == 2)
            return itemView.context.resources.getColor(
                R.color.green
            )
        else
            return itemView.context.resources.getColor(
                R.color.red
            )
    }


}
