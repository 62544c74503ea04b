/*
 * Shows a three-column grid of the items the view model loads through loadUploadSuccessList, with
 * a top bar title, a select-all button and two delete buttons. It implements FreeCallBack, so the
 * adapter's selection reports drive the title and the select-all label. initView must run first,
 * since it assigns the lateinit top-bar views that onSelectionChanged writes to; onStartHook then
 * observes the list and starts the load. Deletions pass through DeleteManager, whose callback
 * decides whether a confirmation dialog comes before the view model's delete call.
 */
package com.solrimex.qm.ui.album.freespace

import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.library.base.BaseFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.MediaInfo
import unnamed.DeleteManager
import unnamed.FreeCallBack
import unnamed.Logger
import unnamed.ThemeUtils
import unnamed.ThreadUtils
import unnamed.click

class FreeUpAlbumSpaceFragment : BaseFragment<FreeSpaceViewModel>(), FreeCallBack {
    private val TAG = "FreeUpAlbumSpaceFragment"


    /**
     * Assigned in initView; onSelectionChanged writes to title and selectAllButtom, so no
     * selection report may arrive before initView sets them.
     */
    lateinit var title: QMUIQQFaceView
    lateinit var addLeftBackImageButton: QMUIAlphaImageButton
    lateinit var selectAllButtom: Button
    val deleteManager = DeleteManager()
    override fun getLayoutId(): Int {
        return R.layout.fragment_freeupspace
    }

    override fun initView(views: View) {
        super.initView(views)
        deleteManager.attach(this)
        // setTitle returns the title view; the !! throws if the top bar is missing from the
        // layout.
        title = topBar?.setTitle("释放空间")!!
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        //添加左边返回按钮
        addLeftBackImageButton = topBar?.addLeftBackImageButton()!!

        addLeftBackImageButton.setOnClickListener {
            // set left back button clicked listener
            popBackStack()
        }
        selectAllButtom = topBar?.addRightTextButton("全选", R.id.topbar_right_add_button)!!
        selectAllButtom.setVisibility(View.VISIBLE)
        //右边全选按钮的点击事件
        selectAllButtom.setOnClickListener {
            // toggleSelectAll already reports through onSelectionChanged, which sets the same
            // label; its return value sets it again here.
            updateSelectAllText(adapter.toggleSelectAll())
        }
        // The refresh spinner is stopped by the list observer in onStartHook once new data
        // arrives.
        swipeRefresh?.setOnRefreshListener {
            //请求数据
            viewModel.loadUploadSuccessList()
        }
        swipeRefresh?.setEnabled(true)
        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView!!.run {
            adapter = this@FreeUpAlbumSpaceFragment.adapter
            layoutManager = gridLayoutManager
        }
        setupDeleteButtons()
        // Placed after title and selectAllButtom are assigned, because the true report calls
        // onSelectionChanged, which sets the initial title and button label.
        adapter.updateSelectAll(true)
    }


    override fun onStartHook() {
        super.onStartHook()
        // Every emission replaces the adapter list, which clears the selection and reports it; an
        // empty list hides the grid, the select-all button and the bottom bar and shows scanTip
        // instead.
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter.setNewInstance(it.toMutableList())
            swipeRefresh?.isRefreshing = false
            if (it.size == 0) {
                scanTip.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                selectAllButtom.visibility = View.GONE //no data
                bottomBar?.visibility = View.GONE
            } else {
                scanTip.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                selectAllButtom.visibility = View.VISIBLE //display all select
                bottomBar?.visibility = View.VISIBLE

            }
        }
        // Loads after the observer is registered so the result reaches it.
        viewModel.loadUploadSuccessList()
    }


    /**
     * Only logs before the base class handles back navigation.
     */
    override fun onBackPressed() {
        Logger.i(TAG,""+ " HomeFragment.onBackPressed")
        super.onBackPressed()
    }

    /**
     * Each view below is looked up in rootView on first access and cached afterwards, so none may
     * be read before rootView exists.
     */
    private val topBarLazy = lazy {
        rootView.findViewById<QMUITopBarLayout>(R.id.topbar)
    }

    val topBar by topBarLazy

    private val scanTipLazy = lazy {
        rootView.findViewById<TextView>(R.id.scantip)
    }

    val scanTip: TextView by scanTipLazy

    private val recyclerViewLazy = lazy {
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    val recyclerView by recyclerViewLazy

    private val swipeRefreshLazy = lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
    }

    val swipeRefresh by swipeRefreshLazy

    private val bottomBarLazy = lazy {
        rootView.findViewById<LinearLayout>(R.id.item_photo_select_bottom)
    }

    val bottomBar by bottomBarLazy

    private val deleteAllViewLazy = lazy {
        rootView.findViewById<TextView>(R.id.tv_delete_all)
    }

    val tv_delete_all by deleteAllViewLazy

    private val deleteSelectViewLazy = lazy {
        rootView.findViewById<TextView>(R.id.tv_delete_select)
    }

    val tv_delete_select by deleteSelectViewLazy

    fun setupDeleteButtons() {
        tv_delete_all.click {
            ThreadUtils.sleep(30L)
            val allList = adapter.data
            // DeleteManager reports whether there are items and whether it treats them as all
            // selected: nothing happens without items, a dialog guards deleteAll when allSelected
            // is true, and otherwise deleteAll runs at once.
            deleteManager.delete(allList) { allSelected, hasItem, previewFileUri ->
                if (hasItem)
                    if (allSelected) {
                        //delete all file
                        QMUIDialog.MessageDialogBuilder(context)
                            .setTitle("删除本地文件")
                            .setSkinManager(ThemeUtils.skinManager(context))
                            .setMessage("确定要全部删除这些文件吗?")
                            .addAction(
                                "取消"
                            ) { dialog: QMUIDialog, _: Int -> dialog.dismiss() }
                            .addAction(
                                "确定"
                            ) { dialog: QMUIDialog, _: Int ->
                                dialog.dismiss()
                                viewModel.deleteAll()
                            }
                            .create(R.style.QMUI_Dialog).show()
                    } else {
                        viewModel.deleteAll()
                    }
            }
        }
        tv_delete_select.click {
            // An empty selection only shows a toast and never reaches DeleteManager.
            if (adapter.selectedItems.size == 0) {
                showToast("请选择")
            } else {
                ThreadUtils.sleep(30L)
                // DeleteManager gets a snapshot list of the selected values, but deleteMediaInfo
                // below is handed the adapter's live map as it stands when the deletion runs.
                deleteManager.delete(
                    ArrayList(adapter.selectedItems.values),
                    object : DeleteManager.Callback {
                        override fun onConfirm(allSelected: Boolean, hasItem: Boolean, previewFileUri: String?) {
                            if (hasItem)
                                if (allSelected) {
                                    //delete selected file
                                    QMUIDialog.MessageDialogBuilder(context)
                                        .setTitle("删除本地文件")
                                        .setSkinManager(ThemeUtils.skinManager(context))
                                        .setMessage("确定要删除选中的文件吗?")
                                        .addAction(
                                            "取消"
                                        ) { dialog: QMUIDialog, _: Int -> dialog.dismiss() }
                                        .addAction(
                                            "确定"
                                        ) { dialog: QMUIDialog, _: Int ->
                                            dialog.dismiss()
                                            viewModel.deleteMediaInfo(adapter.selectedItems)
                                        }
                                        .create(R.style.QMUI_Dialog).show()
                                } else {
                                    viewModel.deleteMediaInfo(adapter.selectedItems)
                                }
                        }
                    })
            }
        }
    }

    /**
     * Created lazily with this fragment as its FreeCallBack; the first executed access, in
     * initView, both builds it and attaches it to the grid.
     */
    private val adapterLazy = lazy {
        FreeUpAlbumAdapter(this)
    }

    val adapter by adapterLazy

    fun updateSelectAllText(allSelected: Boolean) {
        if (allSelected) {
            selectAllButtom.text = "取消全选"
        } else {
            selectAllButtom.text = "全选"
        }
    }

    /**
     * Example: 4 selected items give 已选中 4 项; none selected with 10 loaded items gives 释放手机空间(10);
     * none selected and no items leaves the bare title. The button label follows allSelected.
     */
    override fun onSelectionChanged(allSelected: Boolean, changed: Boolean, map: HashMap<Long, MediaInfo>) {
        updateSelectAllText(allSelected)
        if (map.size > 0) {
            title.setText("已选中 ${map.size} 项")
        } else if (adapter.data != null && adapter.data.size > 0) {
            title.setText("释放手机空间(${adapter.data.size})")
        } else {
            title.setText("释放手机空间")
        }
    }

}
