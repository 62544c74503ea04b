/*
 * Shows the download list screen with an edit mode for selecting and removing records. initView
 * wires the top bar, the list, the event-bus observers and the clear and delete buttons. Views are
 * looked up lazily from rootView. Data comes from viewModel.refreshDownloadList(): the result of
 * the call in initView is observed and fed to setNewInstance, while refreshes from swipe and
 * event-bus events ignore the return value. Selection changes come back from the adapter through
 * SelectionListener, which switches the title, the right button text and the bottom bar between
 * editing and normal states.
 */
package com.solrimex.qm.ui.download

import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.library.base.BaseFragment
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.DownloadBean
import unnamed.EventBus
import unnamed.Logger
import unnamed.ThemeUtils
import unnamed.UploadingInfo

open class DownloadListFragment : BaseFragment<DownloadListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on first access and then shared by every use of the adapter getter.
     */
    private val adapterLazy = lazy { DownloadListAdapter() }

    /**
     * These lookups run on first read and need rootView to be set; the first reads happen in
     * initView.
     */
    private val bottomViewLazy = lazy { rootView.findViewById<View>(R.id.item_uploading_bottom) }
    private val topBarLazy = lazy { rootView.findViewById<QMUITopBarLayout>(R.id.topbar) }
    private val recyclerViewLazy =
        lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefreshLazy =
        lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh) }
    private val clearViewLazy =
        lazy { rootView.findViewById<TextView>(R.id.tv_clear) }
    private val deleteViewLazy =
        lazy { rootView.findViewById<TextView>(R.id.tv_delete) }

    private var emptyView: View? = null

    /**
     * Both are assigned in initView, and the selection listener relies on that having run.
     */
    lateinit var selectAllButtom: Button
    lateinit var title: QMUIQQFaceView

    override fun getLayoutId() = R.layout.fragment_uploadlist

    override fun initView(view: View) {
        // The !! throws if the top bar was not found.
        title = topBar?.setTitle("下载列表")!!
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

        topBar?.addLeftBackImageButton()?.setOnClickListener {
            // While editing, the top-bar button only leaves edit mode. Otherwise it runs popBackStack.
            if (adapter.isEditMode()) {
                adapter.toggleEditMode()
                return@setOnClickListener
            }

            popBackStack()
        }

        //是否显示全选
        selectAllButtom = topBar?.addRightTextButton("编辑", R.id.topbar_right_add_button)!!
        selectAllButtom.visibility = View.GONE
        selectAllButtom.setOnClickListener {
            if (adapter.isEditMode())
                adapter.selectAll()
            else
                adapter.toggleEditMode()
        }
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
        recyclerView?.adapter = adapter

        //相片列表更新后刷新下载列表
        EventBus.get("updatePhotolist", Int::class.java).observe(this, Observer {
            Logger.i("updatePhotoList")
            viewModel.refreshDownloadList()
        })

        // Refreshes only while an upload is in progress.
        EventBus.get("uploadingInfo", UploadingInfo::class.java).observe(this, Observer {
            if (it.isUploading)
                viewModel.refreshDownloadList()
        })

        //更新下载列表
        viewModel.refreshDownloadList().observe(viewLifecycleOwner, Observer {
            // Stops the swipe spinner on every delivery, including those from swipe-triggered
            // refreshes.
            swipeRefresh?.isRefreshing = false

            if (it == null || it.isEmpty()) {
                val view = getEmptyView()
                view.findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.share_ic_blank_album)
                view.findViewById<TextView>(R.id.empty_tip).text = "下载列表为空,快去添加吧！"

                // An empty or null list also makes the adapter leave edit mode, and the button is
                // hidden so edit mode cannot be re-entered with nothing to select.
                adapter.setNewInstance(it)
                adapter.setEmptyView(view)
                selectAllButtom.visibility = View.GONE
            } else {
                adapter.setNewInstance(it)
                selectAllButtom.visibility = View.VISIBLE
            }
        })

        swipeRefresh?.setOnRefreshListener(this)

        adapter.setListener(object : DownloadListAdapter.SelectionListener {
            override fun onSelectionChanged(editMode: Boolean, selected: HashMap<Long, DownloadBean>?) {
                try {
                    if (editMode) {
                        bottomView.visibility = View.VISIBLE
                        selectAllButtom.text = "全选"

                        // For example, 0 selected shows the prompt and 3 selected shows "已选(3)".
                        if (selected?.size == 0)
                            title.text = "请选择"
                        else
                            title.text = "已选(${selected?.size})"
                    } else {
                        title.text = "下载列表"
                        selectAllButtom.text = "编辑"
                        bottomView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        clearButton?.setOnClickListener { v ->
            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("清空")
                .setSkinManager(ThemeUtils.skinManager(context))
                .setMessage("确定要清空所有记录吗？")
                .addAction("确定") { dialog, _ ->
                    viewModel?.deleteAllDownloads()
                    // Leaves edit mode after asking for deletion, which fires the listener and
                    // restores the normal title and hides the bottom bar.
                    adapter?.setEditMode(false)
                    dialog.dismiss()
                }
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .create(R.style.QMUI_Dialog)
                .show()
        }

        deleteButton?.setOnClickListener { v ->
            val selectedItems = adapter.getSelectedItems()

            // This check fires only when the map exists and is empty.
            if (selectedItems != null && selectedItems.size == 0) {
                showToast("请选择")
                return@setOnClickListener
            }

            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("移除")
                .setSkinManager(ThemeUtils.skinManager(context))
                .setMessage("确定要移除选中的记录吗？")
                .addAction("确定") { dialog, _ ->
                    viewModel?.deleteDownloads(adapter.getSelectedItems())
                    dialog.dismiss()
                }
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .create(R.style.QMUI_Dialog)
                .show()
        }
    }

    fun getEmptyView(): View {
        // Inflated once and reused for later empty states.
        if (emptyView == null) emptyView = View.inflate(context, R.layout.item_empty, null)
        return emptyView!!
    }

    override fun onRefresh() {
        // The swipe spinner is cleared by the observer in initView when data arrives.
        viewModel.refreshDownloadList()
    }


    val adapter: DownloadListAdapter
        get() = adapterLazy.value
    val recyclerView: RecyclerView?
        get() = recyclerViewLazy.value
    val swipeRefresh: SwipeRefreshLayout?
        get() = swipeRefreshLazy.value
    val topBar: QMUITopBarLayout?
        get() = topBarLazy.value
    val bottomView: View
        get() = bottomViewLazy.value
    val clearButton: TextView?
        get() = clearViewLazy.value
    val deleteButton: TextView?
        get() = deleteViewLazy.value
}
