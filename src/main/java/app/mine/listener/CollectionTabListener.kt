/*
 * Switches CollectionActivity between its product and brand collection fragments inside
 * fl_collection as tabs are selected. Each selection looks both fragments up by tag and hides
 * whichever exist. It then shows the fragment for the chosen tab, or creates and adds it first,
 * all in one transaction. It also sets the tv_edit label from that tab's own editing flag and
 * records currentTab.
 */
package app.mine.listener

import android.widget.TextView
import app.collect.ui.CollectBrandFragment
import app.collect.ui.CollectFragment
import cn.belreren.black.R
import cn.belreren.black.activity.mine.CollectionActivity
import com.google.android.material.tabs.TabLayout

/**
 *   收藏fragment Tab切换回调
 */
class CollectionTabListener(private val activity: CollectionActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val fragmentManager = activity.supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // Reading the fields back from the FragmentManager picks up fragments it already holds, so
        // each tag is added at most once.
        activity.productFragment = fragmentManager.findFragmentByTag("product")
        activity.brandFragment = fragmentManager.findFragmentByTag("brand")
        // Hiding both first means only the chosen tab's fragment is visible after commit.
        activity.productFragment?.let { beginTransaction.hide(it) }
        activity.brandFragment?.let { beginTransaction.hide(it) }
        // A null tab, or a position other than 0 or 1, commits with both fragments hidden.
        when (tab?.position) {
            0 -> {
                if (activity.productFragment == null) {
                    activity.productFragment = CollectFragment()
                    beginTransaction.add(R.id.fl_collection, activity.productFragment as CollectFragment, "product")
                } else beginTransaction.show(activity.productFragment!!)
                // The label reflects the product tab's own editing flag, which is kept apart from
                // the brand tab's flag.
                if (activity.isProductEditing) activity.findViewById<TextView>(R.id.tv_edit).text = "完成"
                else activity.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                activity.currentTab = 0
            }
            1 -> {
                if (activity.brandFragment == null) {
                    activity.brandFragment = CollectBrandFragment()
                    beginTransaction.add(R.id.fl_collection, activity.brandFragment as CollectBrandFragment, "brand")
                } else beginTransaction.show(activity.brandFragment!!)
                if (activity.isBrandEditing) activity.findViewById<TextView>(R.id.tv_edit).text = "完成"
                else activity.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                activity.currentTab = 1
            }
        }
        beginTransaction.commit()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
