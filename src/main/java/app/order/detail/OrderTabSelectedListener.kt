/*
 * Maps tab positions to status values for onStatusSelected: 0 passes null, 1 passes 0, 2 passes 2,
 * 3 passes 3, 4 passes 4 and 5 passes 6. Other positions do nothing.
 */
package app.order.detail

import cn.belreren.black.activity.order.OrDerListActivity
import com.google.android.material.tabs.TabLayout

class OrderTabSelectedListener(private val activity: OrDerListActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab gives a null position, which matches no branch.
        when (tab?.position) {
            0 -> activity.onStatusSelected(null)
            1 -> activity.onStatusSelected(0)
            2 -> activity.onStatusSelected(2)
            3 -> activity.onStatusSelected(3)
            4 -> activity.onStatusSelected(4)
            5 -> activity.onStatusSelected(6)
        }

    }
}
