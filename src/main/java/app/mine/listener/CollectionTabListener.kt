package app.mine.listener

import android.widget.TextView
import app.collect.ui.CollectBrandFragment
import app.collect.ui.CollectFragment
import app.ids.ViewIds
import cn.belreren.black.R
import cn.belreren.black.activity.mine.CollectionActivity
import com.google.android.material.tabs.TabLayout

/**
 *   收藏fragment Tab切换回调
 */
class CollectionTabListener(private val activity: CollectionActivity) : TabLayout.d {

    override fun b(tab: TabLayout.g?) {
    }

    override fun c(tab: TabLayout.g?) {
        val fragmentManager = activity.supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // Fragments are looked up by tag on every switch, so one that already exists is reused
        // instead of being added a second time.
        activity.productFragment = fragmentManager.findFragmentByTag("product")
        activity.brandFragment = fragmentManager.findFragmentByTag("brand")
        activity.productFragment?.let { beginTransaction.a(it) }
        activity.brandFragment?.let { beginTransaction.a(it) }
        when (tab?.d) {
            0 -> {
                // A fragment is created and added only on its first selection, and its tag must
                // match the lookup above.
                if (activity.productFragment == null) {
                    activity.productFragment = CollectFragment()
                    beginTransaction.a(R.id.fl_collection, activity.productFragment as CollectFragment, "product", 1)
                } else beginTransaction.c(activity.productFragment!!)
                // The edit button text follows the selected tab's own editing flag, so each tab
                // keeps its own 完成 or 编辑 state.
                if (activity.isProductEditing) activity.findViewById<TextView>(ViewIds.tv_edit).text = "完成"
                else activity.findViewById<TextView>(ViewIds.tv_edit).text = "编辑"
                activity.currentTab = 0
            }
            1 -> {
                if (activity.brandFragment == null) {
                    activity.brandFragment = CollectBrandFragment()
                    beginTransaction.a(R.id.fl_collection, activity.brandFragment as CollectBrandFragment, "brand", 1)
                } else beginTransaction.c(activity.brandFragment!!)
                if (activity.isBrandEditing) activity.findViewById<TextView>(ViewIds.tv_edit).text = "完成"
                else activity.findViewById<TextView>(ViewIds.tv_edit).text = "编辑"
                activity.currentTab = 1
            }
        }
        beginTransaction.a()
    }

    override fun a(tab: TabLayout.g?) {
    }

}
