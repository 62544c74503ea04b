/*
 * Shows media from the view model in a three-column grid and returns the user's picks. initView
 * builds the top bar, attaches the adapter and span lookup, then observes the loaded list and the
 * selected set. Every selection change feeds updateSelectedCount, which drives the title and the
 * confirm button. mediaList and listener are read only when initView runs or later, so they must
 * be set before then for a preset list to take effect.
 */
package com.solrimex.qm.ui.select.selectmedia

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.library.base.BaseFragment
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.ui.select.SelectFileViewModel
import unnamed.MediaSelectListener

/**
 * mode is passed only to the adapter, and the default is -1.
 */
class SelectMediaFragment(val mode: Int = -1) : BaseFragment<SelectFileViewModel>() {
    override fun getLayoutId() = R.layout.fragment_selectmedia

    val topBar: QMUITopBarLayout? by lazy { rootView.findViewById(R.id.topbar) }
    val recyclerView: RecyclerView? by lazy {
        rootView.findViewById(R.id.recyclerView)
    }
    lateinit var title: QMUIQQFaceView
    lateinit var leftCancel: Button
    lateinit var rightButton: Button
    val adapter: SelectMediaAdapter by lazy { SelectMediaAdapter(viewModel, mode) }
    private val swipeRefresh: SwipeRefreshLayout? by lazy { rootView.findViewById(R.id.swiperefresh) }
    lateinit var gridLayoutManager: GridLayoutManager
    var mediaList: List<MediaInfo>? = null
    var listener: MediaSelectListener? = null

    override fun initView(views: View) {
        // The !! calls throw if the top bar is missing. title and rightButton must be assigned
        // here before any updateSelectedCount call reaches their lateinit fields.
        title = topBar?.setTitle("照片库")!!
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        leftCancel = topBar?.addLeftTextButton("取消", R.id.topbar_right_add_button)!!
        leftCancel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        leftCancel.visibility = View.VISIBLE
        leftCancel.setOnClickListener { popBackStack() }
        rightButton = topBar?.addRightTextButton("确定", R.id.topbar_right_add_button)!!
        rightButton.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rightButton.setOnClickListener {
            val intent = Intent()
            (viewModel.getSelectedMedia().value as ArrayList<MediaInfo>?)?.let {
                listener?.onSelected(it)
                intent.putExtra("data", it)
                setFragmentResult(101, intent)
            }
            popBackStack()
        }
        // Three columns; SelectSpanSizeLookup lets some item types span the whole row.
        gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = SelectSpanSizeLookup(adapter)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.adapter = adapter
        // A null mediaList sets the data at once. Otherwise the data is set after a 100 ms delay
        // and the count is restored from the checked media.
        viewModel.loadMediaList(mediaList).observe(viewLifecycleOwner) {
            if (mediaList == null) {
                adapter.setNewInstance(it)
            } else {
                recyclerView?.postDelayed({
                    adapter.setNewInstance(it)
                }, 100)
                viewModel.getCheckedMedia().value?.let {
                    updateSelectedCount(it.size)
                }
            }
        }
        viewModel.getSelectedMedia().observe(viewLifecycleOwner) {
            updateSelectedCount(it.size)
        }
    }

    /**
     * For example, 3 shows "已选中3项" and the confirm button, while 0 shows "请选择" and hides the
     * button.
     */
    fun updateSelectedCount(count: Int) {
        if (count > 0) {
            rightButton.visibility = View.VISIBLE
            title.setText("已选中${count}项")
        } else {
            rightButton.visibility = View.GONE
            title.setText("请选择")
        }
    }
}
