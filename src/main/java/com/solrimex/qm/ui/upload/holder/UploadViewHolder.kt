/*
 * Binds one upload record row and keeps its progress display live by acting as an
 * UploadProgressListener. bind fills in the text fields, moves the listener registration from the
 * previous bean to the new one, and shows the progress bar only for large uploading videos.
 * Progress callbacks are matched to the bound bean by its mediainfoid string; a completion
 * callback marks the bean as succeeded in memory and redraws the status through updateStatus.
 */
package com.solrimex.qm.ui.upload.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UploadBean
import unnamed.AppConfig
import unnamed.FileSizeFormatter
import unnamed.ThumbLoader
import unnamed.UploadProgressListener
import unnamed.UploadProgressManager

open class UploadViewHolder(view: View) : BaseUploadViewHolder(view), UploadProgressListener {
    private var iconView: QMUIRadiusImageView2? = null
    var statusView: TextView? = null
    private var nameView: TextView? = null
    private var sizeView: TextView? = null
    private var hitPassView: TextView? = null
    private var dirView: TextView? = null
    /**
     * The bean currently shown; it is null until the first bind, and its mediainfoid is the
     * listener key.
     */
    private var uploadBean: UploadBean? = null
    var progressBar: QMUIProgressBar? = null
    var progressLayout: LinearLayout? = null
    private var progressText: TextView? = null
    var selectView: TextView? = null
    var rootView: QMUIConstraintLayout? = null
    var speedView: TextView? = null
    private var context: Context? = null

    init {
        iconView = view.findViewById(R.id.iv_header)
        statusView = view.findViewById(R.id.des)
        nameView = view.findViewById(R.id.name)
        sizeView = view.findViewById(R.id.size)
        hitPassView = view.findViewById(R.id.ishitPass)
        dirView = view.findViewById(R.id.uploaddir)
        progressBar = view.findViewById(R.id.rectProgressBar)
        progressLayout = view.findViewById(R.id.ll_rectProgressBar)
        progressText = view.findViewById(R.id.tv_progress)
        selectView = view.findViewById(R.id.tv_select)
        rootView = view.findViewById(R.id.rootview)
        speedView = view.findViewById(R.id.tv_speed)
    }

    override fun onUploadProgress(
        key: String?,
        isComplete: Boolean,
        progress: Int,
        speed: Long,
        total: Long,
        upsize: Long
    ) {
        // Nothing is bound to this holder yet
        if (uploadBean == null)
            return
        if (AppConfig.isDebug()) {
            StringBuilder().append(key).append(' ').append(total).append(' ').append(upsize)
                .append(" percentage:")
                .append(progress)
                .append("  isComplete:")
                .append(isComplete)
        }
        // Callbacks for other uploads are ignored; the key must equal the bound bean's mediainfoid
        // in text form, case-sensitively.
        if (key.equals(uploadBean?.mediainfoid.toString(), ignoreCase = false)) {
            // A zero or negative speed leaves the last shown speed in place.
            if (speed > 0) {
                speedView?.text = FileSizeFormatter.format(speed) + "/s"
            }
            if (isComplete) {
                // Only the in-memory bean changes here; status 2 is the code that getStatusColor
                // shows in green.
                uploadBean?.uploadSuccessTime = System.currentTimeMillis()
                uploadBean?.uploadStatus = 2
                progressLayout?.setVisibility(View.GONE)
                updateStatus(uploadBean!!)
            } else {
                progressLayout?.setVisibility(View.VISIBLE)
                progressBar?.setProgress(progress, true)
                // The status line shows the percentage, so it tracks the bar during upload.
                statusView?.setText("上传中(" + progress + "%)")
            }
        }
    }

    /**
     * Registers this holder for the bound bean's key; it does nothing before the first bind.
     */
    fun registerListener() {
        if (uploadBean != null) {
            UploadProgressManager.getInstance().addListener(uploadBean!!.mediainfoid.toString(), this)
        }
    }

    fun bind(context: Context, uploadBean: UploadBean) {
        // Any exception, such as one from the non-null assertions on filePath, iconView or
        // fileSize, is printed and leaves the row partly bound.
        try {
            this.context = context
            // The row's earlier upload no longer reports to this holder.
            this.uploadBean?.let { UploadProgressManager.getInstance().removeListener(it.mediainfoid.toString(), this) }
            this.uploadBean = uploadBean
            nameView?.text = uploadBean.fileName
            sizeView?.text = uploadBean.filesizeStr
            if (TextUtils.isEmpty(uploadBean.upDirName)) {
                dirView?.visibility = View.GONE
            } else {
                dirView?.visibility = View.VISIBLE
                dirView?.text = "上传至" + uploadBean.upDirName
            }
            updateStatus(uploadBean)

            // Comparing with true treats a null isHitPass as false.
            if (uploadBean.isHitPass == true) {
                hitPassView?.visibility = View.VISIBLE
            } else {
                hitPassView?.visibility = View.GONE
            }

            ThumbLoader.loadThumbnail(uploadBean.filePath!!, iconView!!)
            if (uploadBean.uploadStatus == 1) {
                // Progress is shown only for videos larger than 20 MB
                if (uploadBean.isVideo == true && uploadBean.fileSize!! > 1024 * 1024 * 20) {
                    // The limit is 1024 * 1024 * 20 = 20,971,520 bytes, so a 15 MB video in status
                    // 1 hides the bar and the speed.
                    UploadProgressManager.getInstance().addListener(uploadBean.mediainfoid.toString(), this)
                    progressLayout?.visibility = View.VISIBLE
                    speedView?.visibility = View.VISIBLE
                    // The bar restarts at 0 without animation until the first progress callback
                    // arrives.
                    progressBar?.setProgress(0, false)
                    UploadProgressManager.getInstance().addListener(uploadBean.mediainfoid.toString(), this)
                } else {
                    progressLayout?.visibility = View.GONE
                    speedView?.visibility = View.GONE
                }
            } else {
                progressLayout?.visibility = View.GONE
                speedView?.visibility = View.GONE
                // Holders whose bean is not in status 1 stop receiving progress through the
                // key-only removeListener.
                UploadProgressManager.getInstance().removeListener(uploadBean.mediainfoid.toString())
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by bind and the completion callback, so both apply the same text and colour rules.
     */
    fun updateStatus(bean: UploadBean) {
        statusView?.apply {
            text = bean.statusStr
            setTextColor(getStatusColor(bean.uploadStatus))
        }
    }


}
