package app.brand

import app.ids.ViewIds
import androidx.viewpager.widget.ViewPager
import cn.belreren.black.activity.brand.BrandActivity
import cn.belreren.black.fragment.FragmentLifecycle
import com.google.android.material.tabs.TabLayout

class BrandTabSelectListener(val activity: BrandActivity) : TabLayout.d {

    /**
     * Moves the pager to the tab's page, then toggles loading on the newly selected and the
     * previous page.
     */
    override fun c(tab: TabLayout.g?) {
        val viewPager = activity.findViewById<ViewPager>(ViewIds.view_pager)
        viewPager.currentItem = tab!!.d
        (activity.pagerAdapter!!.getItem(tab.d) as FragmentLifecycle).hideLoading()
        // notify the page that was selected before
        (activity.pagerAdapter!!.getItem(activity.tabPosition) as FragmentLifecycle).showLoading()
        // This stays last because the line above still needs the old position to reach the
        // previous page.
        activity.tabPosition = tab.d
    }

    override fun a(tab: TabLayout.g?) {

    }

    override fun b(tab: TabLayout.g?) {

    }
}
