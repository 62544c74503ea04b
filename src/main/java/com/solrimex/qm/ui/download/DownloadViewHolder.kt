/*
 * Holds the views of one download row and fills them from a DownloadBean. The constructor looks up
 * each child view once by id. bind then writes the name, size, optional album line, status and
 * thumbnail. bindStatus can also be called on its own to refresh only the status text and its
 * color when a download's state changes, without reloading the thumbnail.
 */
package com.solrimex.qm.ui.download

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.DownloadBean
import unnamed.ThumbLoader
import unnamed.ThumbPaths

open class DownloadViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * The view fields are nullable because findViewById returns null when the layout has no
     * matching id; most uses go through safe calls.
     */
    var rootView: QMUIConstraintLayout? = null
    var nameText: TextView? = null
    var sizeText: TextView? = null
    var albumText: TextView? = null
    var statusText: TextView? = null
    var thumbnail: QMUIRadiusImageView2? = null
    var selectText: TextView? = null

    var progressBar: QMUIProgressBar? = null
    var progressContainer: LinearLayout? = null
    var progressText: TextView? = null

    /**
     * Set by bind and null until the first bind call.
     */
    var downloadBean: DownloadBean? = null
    var context: Context? = null

    init {
        thumbnail = view.findViewById(com.solrimex.qm.R.id.iv_header)
        statusText = view.findViewById(com.solrimex.qm.R.id.des)

        progressText = view.findViewById(com.solrimex.qm.R.id.tv_progress)
        progressBar = view.findViewById(com.solrimex.qm.R.id.rectProgressBar)
        progressContainer = view.findViewById(com.solrimex.qm.R.id.ll_rectProgressBar)
        nameText = view.findViewById(com.solrimex.qm.R.id.name)
        sizeText = view.findViewById(com.solrimex.qm.R.id.size)
        albumText = view.findViewById(com.solrimex.qm.R.id.uploaddir)
        selectText = view.findViewById(com.solrimex.qm.R.id.tv_select)
        rootView = view.findViewById(com.solrimex.qm.R.id.rootview)
    }

    fun bind(context: Context, downloadBean: DownloadBean) {
        this.context = context
        this.downloadBean = downloadBean

        nameText?.text = downloadBean.filename
        sizeText?.text = downloadBean.filesizeStr
        // TextUtils.isEmpty treats both a null and an empty albumName as absent, which hides the
        // album line.
        if (TextUtils.isEmpty(downloadBean.albumName)) {
            albumText?.visibility = View.GONE
        } else {
            albumText?.visibility = View.VISIBLE
            albumText?.text = "下载至${downloadBean.albumName}"
        }

        bindStatus(downloadBean)

        // thumbnail is force-unwrapped, so a layout without iv_header makes bind throw.
        ThumbLoader.load(ThumbPaths.imageUrl(downloadBean.sha1_pre), thumbnail!!)
    }

    fun bindStatus(bean: DownloadBean) {
        statusText?.text = bean.statusStr
        statusText?.setTextColor(getStatusColor(bean.downloadStatus))
    }

    // Maps the download status code to its text color
    fun getStatusColor(statusCode: Int): Int {
        // Codes 0, 1 and 2 each get their own color; any other code, including negative or unknown
        // values, falls through to red.
        val color = when (statusCode) {
            0 -> R.color.app_color_blue
            1 -> R.color.app_color_theme_2
            2 -> R.color.green
            else -> R.color.red
        }

        // Resolves the color resource id to an ARGB int through itemView's context rather than the
        // context field, so it also works before bind has run.
        return itemView.context.resources.getColor(color)
    }

    fun onRecycle() {
    }
}
