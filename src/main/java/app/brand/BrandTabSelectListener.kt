/*
 * Keeps the ViewPager and the brand pages in step with tab selection; unselecting or reselecting a
 * tab does nothing.
 */
package app.brand

import androidx.viewpager.widget.ViewPager
import cn.belreren.black.R
import cn.belreren.black.activity.brand.BrandActivity
import app.brand2.BrandView
import com.google.android.material.tabs.TabLayout

class BrandTabSelectListener(val activity: BrandActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val viewPager = activity.findViewById<ViewPager>(R.id.view_pager)
        viewPager.currentItem = tab!!.position
        (activity.pagerAdapter!!.getItem(tab.position) as BrandView).hideLoading()
        // notify the page that was selected before
        (activity.pagerAdapter!!.getItem(activity.tabPosition) as BrandView).showLoading()
        // This must run after the two page calls, because they read tabPosition as the tab being
        // left. For example, moving from 0 to 2 hides loading on page 2, shows it on page 0, and
        // then stores 2.
        activity.tabPosition = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
