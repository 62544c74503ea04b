/*
 * Shows the BaseHomeController views in a map as ViewPager pages, looking each one up by
 * PageKey.fromPosition(position) and adding it full size. The controller is also the page's key
 * object, matched by identity. notifyDataSetChanged records the count so getItemPosition can react
 * to an empty adapter.
 */
package com.solrimex.qm.ui.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solrimex.qm.ui.home.controller.BaseHomeController
import java.util.HashMap
import unnamed.PageKey

class HomePagerAdapter(private val pages: HashMap<PageKey, BaseHomeController>): PagerAdapter() {

    private var cachedCount = 0

    /**
     * While the count recorded at the last notifyDataSetChanged is zero, every page is reported as
     * POSITION_NONE so the pager drops and rebuilds it. Otherwise PagerAdapter's default applies.
     */
    override fun getItemPosition(obj: Any): Int {
        return when {
            cachedCount == 0 -> POSITION_NONE
            else -> super.getItemPosition(obj)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: BaseHomeController? = pages[PageKey.fromPosition(position)]
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        return view!!
    }

    override fun notifyDataSetChanged() {
        this.cachedCount = getCount()
        super.notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
