/*
 * Reacts to a bottom tab being chosen on the home screen. It moves the view pager to the matching
 * page, hides loading on the new page and shows it on the previously selected one, records the new
 * index in the activity's tabIndex, restyles the four tab labels and refreshes the cart count. The
 * tab position is used both as the pager index and as the adapter index, so pages and tabs have to
 * stay in the same order.
 */
package app.ids

import android.widget.TextView
import app.brand2.BrandView
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.widget.ControllableViewPager
import com.google.android.material.tabs.TabLayout

class HomeTabSelectedListener(private val activity: HomeActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (activity.find(R.id.vp_main) as ControllableViewPager).setCurrentItem(tab!!.position)
        (activity.mainAdapter!!.getItem(tab.position) as BrandView).hideLoading()
        (activity.mainAdapter!!.getItem(activity.tabIndex) as BrandView).showLoading()
        // This has to come after the two loading calls, because the showLoading call reads the old
        // index from tabIndex; moving it earlier would make both calls hit the new page.
        activity.tabIndex = tab.position
        // The selected tab's label goes first
        when (activity.tabIndex) {
            // For example, selecting index 2 passes tv_shopping first, then the rest in the fixed
            // order home, classify, mine.
            0 -> activity.applyTabGradients(
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_home),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_classify),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_shopping),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_mine))
            1 -> activity.applyTabGradients(
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_classify),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_home),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_shopping),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_mine))
            2 -> activity.applyTabGradients(
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_shopping),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_home),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_classify),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_mine))
            // An index outside 0 to 3 matches no branch and leaves the labels as they were.
            3 -> activity.applyTabGradients(
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_mine),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_home),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_classify),
                (activity.find(R.id.tab_layout) as TabLayout).findViewById<TextView>(R.id.tv_shopping))
        }
        activity.refreshCartCount()
    }

    /**
     * Reselecting or leaving a tab needs no work here; all updates happen in onTabSelected.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
