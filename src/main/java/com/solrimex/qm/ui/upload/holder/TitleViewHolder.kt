/*
 * Binds a group header row, showing its title and record count in the colour of the group's
 * status.
 */
package com.solrimex.qm.ui.upload.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UploadBean

open class TitleViewHolder(view: View) : BaseUploadViewHolder(view) {
    var titleView: TextView? = null
    var rootView: QMUIConstraintLayout? = null
    var countView: TextView? = null

    init {
        titleView = view.findViewById(R.id.tv_titlename)
        rootView = view.findViewById(R.id.rootview)
        countView = view.findViewById(R.id.tv_uploadcount)
    }

    fun bind(context: Context, uploadBean: UploadBean) {
        titleView?.text = uploadBean.uploadStatusTitleStr
        // Appending an empty string only turns the count into text.
        countView?.text = uploadBean.typeTitleCount.toString() + ""
        // Title and count share the colour chosen by typeTitleStatus, so a status 2 header shows
        // green.
        val color = getStatusColor(uploadBean.typeTitleStatus)
        titleView?.setTextColor(color)
        countView?.setTextColor(color)
    }

}
