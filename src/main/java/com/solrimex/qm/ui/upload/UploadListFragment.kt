/*
 * Shows the upload list in a RecyclerView with pull-to-refresh and a top bar whose back and right
 * buttons change role in the adapter's edit mode. Lists arrive through the view model's upload
 * list LiveData. Event bus messages and swipes call getUploadList again, and each list goes
 * through setNewInstance, which resets the adapter's selection. The adapter's selection listener
 * is the one place that rewrites the title, the right button text and the bottom bar. The bottom
 * bar's clear and delete actions ask for confirmation before calling the view model.
 */
package com.solrimex.qm.ui.upload

import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.library.base.BaseFragment
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.UploadBean
import unnamed.ThemeUtils
import unnamed.EventBus
import unnamed.Logger
import unnamed.UploadingInfo

class UploadListFragment : BaseFragment<UploadListViewModel>(), SwipeRefreshLayout.OnRefreshListener {
    private val emptyView by lazy { View.inflate(context, R.layout.item_empty, null) }
    private val adapter by lazy { UploadListAdapter() }
    private val bottomView by lazy { rootView.findViewById<View>(R.id.item_uploading_bottom) }
    private val topBar by lazy { rootView.findViewById<QMUITopBarLayout>(R.id.topbar) }
    private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefresh by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh) }
    private val clearButton by lazy { rootView.findViewById<TextView>(R.id.tv_clear) }
    private val deleteButton by lazy { rootView.findViewById<TextView>(R.id.tv_delete) }
    /**
     * Both are assigned in initView. The selection listener writes to both, so they must be set
     * before any adapter callback.
     */
    lateinit var title: QMUIQQFaceView
    lateinit var selectAllButtom: Button

    override fun getLayoutId() = R.layout.fragment_uploadlist

    override fun initView(views: View) {
        title = topBar?.setTitle("上传列表")!!.apply {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Back first leaves edit mode, and pops the fragment only when not editing.
        topBar?.addLeftBackImageButton()?.apply {
            setOnClickListener {
                if (adapter.isEditMode()) {
                    adapter.toggleEditMode()
                } else {
                    popBackStack()
                }
            }
        }

        // Hidden until a non-empty list arrives. Outside edit mode it enters edit mode; inside
        // edit mode it toggles select all.
        selectAllButtom = topBar?.addRightTextButton("编辑", R.id.topbar_right_add_button)!!.apply {
            visibility = View.GONE
            setOnClickListener {
                if (adapter.isEditMode()) {
                    adapter.toggleSelectAll()
                } else {
                    adapter.toggleEditMode()
                }
            }
        }

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context);
            adapter = this@UploadListFragment.adapter;
        }
        EventBus.get("updatePhotolist", Int::class.java).observe(this) {
            Logger.i("updatePhotoList")
            viewModel.getUploadList()
        }

        EventBus.get("uploadingInfo", UploadingInfo::class.java).observe(this) {
            if (it.refresh) {
                viewModel.getUploadList()
            }
        }

        // Ends the pull-to-refresh spinner whether the result is empty or not.
        viewModel.getUploadList().observe(viewLifecycleOwner, {
            swipeRefresh?.isRefreshing = false
            if (it.isNullOrEmpty()) {
                emptyView.apply {
                    findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.share_ic_blank_album)
                    findViewById<TextView>(R.id.empty_tip).text = "上传列表为空,快去添加吧！"
                }

                // A null or empty list also turns edit mode off inside setNewInstance, so the
                // listener restores the normal title and hides the bottom bar.
                adapter.setNewInstance(it)
                adapter.setEmptyView(emptyView)
                selectAllButtom.apply {
                    visibility = View.GONE
                }
            } else {
                adapter.setNewInstance(it)
                selectAllButtom.apply {
                    visibility = View.VISIBLE
                }
            }
        })

        // Keeps the adapter's count in step so all-selected can be judged. The new count reaches
        // the listener only at the next selection or mode change.
        viewModel.totalCount.observe(viewLifecycleOwner, {
            adapter.setTotalCount(it)
        })

        swipeRefresh?.apply {
            setOnRefreshListener(this@UploadListFragment)
        }

        adapter.setListener(object : UploadListAdapter.SelectionListener {
            override fun onSelectionChanged(
                editMode: Boolean, allSelected: Boolean,
                selectedItems: HashMap<Long, UploadBean>
            ) {
                // Any exception while updating the views is printed and ignored, so it never
                // propagates back into the adapter's toggle methods.
                try {
                    if (editMode) {
                        bottomView.visibility = View.VISIBLE
                        if (allSelected) {
                            selectAllButtom.text = "取消全选"
                        } else {
                            selectAllButtom.text = "全选"
                        }

                        // The title shows the count, for example 已选(3) for three rows. An empty
                        // selection shows a prompt instead.
                        if (selectedItems.size == 0) {
                            title.text = "请选择"
                        } else {
                            title.text = "已选(${selectedItems.size})"
                        }
                    } else {
                        title.text = "上传列表"
                        selectAllButtom.text = "编辑"
                        bottomView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        clearButton?.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("清空")
                .setSkinManager(ThemeUtils.skinManager(context))
                .setMessage("确定要清空所有记录吗？")
                .addAction("确定") { dialog, _ ->
                    viewModel.deleteUploadBeanListAll()
                    // Leaving edit mode hides the bottom bar and restores the title through the
                    // listener.
                    adapter.setEditMode(false)
                    dialog.dismiss()
                }
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog)
                .show()
        }
        deleteButton?.setOnClickListener {
            // This is the adapter's live map. When it is empty, a toast is shown and no dialog
            // opens.
            val selectedItems = adapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择")
                return@setOnClickListener
            }
            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("移除")
                .setSkinManager(ThemeUtils.skinManager(context))
                .setMessage("确定要移除选中的记录吗？")
                .addAction("确定") { dialog, _ ->
                    viewModel?.deleteUploadBeanListAll(adapter.getSelectedItems())
                    // Edit mode is not changed here. The selection is cleared only when a new list
                    // reaches setNewInstance.
                    dialog.dismiss()
                }
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog)
                .show()
        }
    }

    /**
     * Calls getUploadList again. The spinner is stopped by the list observer when a result
     * arrives.
     */
    override fun onRefresh() {
        viewModel.getUploadList()
    }
}
