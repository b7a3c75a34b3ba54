/*
 * Resets the coupon fragment's paging when a tab is selected, then reloads page 1 with that tab's
 * status. The pending request is disposed and couponCallback is cleared, so the scroll guard can
 * pass again. Reselecting a tab does nothing.
 */
package app.collect.ui

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponTabListener(val fragment: CouponFragment2) : TabLayout.OnTabSelectedListener {



    override fun onTabSelected(tab: TabLayout.Tab?) {

        //点击切换tab初始化列表 拿到数据重新加载
        fragment.rv_coupon.scrollToPosition(0)
        fragment.couponCallback?.dispose()

        // Positions above 3 keep the previous status.
        when (tab?.position) {
            0 -> fragment.status = null
            1 -> fragment.status = 1
            2 -> fragment.status = 2
            3 -> fragment.status = 3
            else -> {
            }
        }
        fragment.couponCallback = null

        fragment.isLastPage = false

        fragment.pageNum = 1

        fragment.loadCoupons()

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

}
