/*
 * Switches the coupon status filter on tab change. Tab 0 clears status, and tabs 1 to 3 set status
 * to the same number. The listener then scrolls to the top, clears loadedAll, resets pageNum to 1
 * and reloads. Reselecting or unselecting a tab does nothing.
 */
package app.collect.ui

import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import com.google.android.material.tabs.TabLayout

class CouponTabSelectedListener(private val fragment: CouponFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_coupon).scrollToPosition(0)
        when (tab?.position) {
            0 -> {
                fragment.status = null
            }
            1 -> {
                fragment.status = 1
            }
            2 -> {
                fragment.status = 2
            }
            3 -> {
                fragment.status = 3
            }
        }
        // These resets make the reload replace the list as page 1 and let scrolling page again.
        fragment.loadedAll = false
        fragment.pageNum = 1
        fragment.loadCoupons()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
