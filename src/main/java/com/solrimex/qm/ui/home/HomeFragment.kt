/*
 * Builds the home pager from an album and a share controller, then wires HomeViewModel's LiveData
 * to them: title, user, online albums and local folders flow from the view model into the album
 * page, while taps and selection changes come back through the HomeControlListener methods to the
 * view model. The event bus keys updateHomeMedialist and updateAlbum trigger reloads from
 * elsewhere in the app.
 */
package com.solrimex.qm.ui.home

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.library.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.solrimex.qm.R
import com.solrimex.qm.mode.db.beans.Folder
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UserDirBean
import com.solrimex.qm.ui.home.adapter.HomePagerAdapter
import com.solrimex.qm.ui.home.controller.AlbumController
import com.solrimex.qm.ui.home.controller.BaseHomeController
import com.solrimex.qm.ui.home.controller.HomeControlListener
import com.solrimex.qm.ui.home.controller.ShareController
import unnamed.EventBus
import unnamed.Logger
import unnamed.PageKey

/**
 * The first screen: a pager of controllers. The album page lists the online albums and the phone's
 * folders.
 */
class HomeFragment : BaseFragment<HomeViewModel>(), HomeControlListener {
    private val TAG = "HomeFragment"
    private val pages = HashMap<PageKey, BaseHomeController>()
    lateinit var albumController: AlbumController
    lateinit var topBar: QMUITopBarLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(views: View) {
        super.initView(views)
        topBar = views.findViewById(R.id.topbar)
        // Both controllers get this fragment as listener and share the one view model; the pager
        // adapter is made only after the map holds them.
        albumController = AlbumController(context, this, viewModel)
        pages[PageKey.ALBUM] = albumController
        pages[PageKey.SHARE] = ShareController(context, this, viewModel)
        val pagerAdapter = HomePagerAdapter(pages)
        views.findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()

        // Observers are tied to the view lifecycle, so they stop with the view and are added
        // afresh when initView runs again.
        viewModel.getTitleLiveData().observe(viewLifecycleOwner) { topBar.setTitle(it) }
        viewModel.getUserInfoLiveData().observe(viewLifecycleOwner) { albumController.showUser(it) }
        viewModel.getUserDirListLiveData().observe(viewLifecycleOwner) {
            // A mutable copy is handed over, so the adapter never edits the view model's list.
            albumController.onLineAlbumAdapter.setNewData(it.toMutableList())
            viewModel.setSelectedCount(it.size)
        }
        viewModel.getFolderListLiveData().observe(viewLifecycleOwner) {
            albumController.localAlbumAdapter.setList(it)
        }
        // A share change reloads the albums so their badges follow the server.
        viewModel.getDirStatusLiveData().observe(viewLifecycleOwner) { viewModel.getUserDirList() }
        EventBus.get("updateHomeMedialist", Int::class.java).observe(viewLifecycleOwner) {
            viewModel.loadFolderData()
        }
        EventBus.get("updateAlbum", Int::class.java).observe(viewLifecycleOwner) {
            viewModel.getUserDirList()
        }
        // The first loads run after every observer is attached, so their results land on the page.
        viewModel.getUserInfo()
        viewModel.getUserDirList()
        viewModel.loadFolderData()
    }

    /**
     * Album taps and long presses only log the album name.
     */
    override fun onItemClick(view: View, position: Int, data: UserDirBean) {
        Logger.i(TAG, "album " + data.filename)
    }

    override fun onItemLongClick(anchor: View, position: Int, data: UserDirBean) {
        Logger.i(TAG, "album long press " + data.filename)
    }

    /**
     * Folder taps and selection changes are passed straight to the view model.
     */
    override fun onItemClick(position: Int, item: Folder) {
        viewModel.setCurrentFolder(position, item)
    }

    override fun onSelectStateChanged(selectedAll: Boolean, selected: Boolean, selectedItem: Boolean, item: MediaInfo?) {
        viewModel.updateSelection(selectedAll, selected, selectedItem, item)
    }
}
