/*
 * Switches CouponActivity between the platform coupon fragment (CouponFragment2, tab 0) and the
 * brand coupon fragment (CouponFragment, tab 1) inside fl_coupon. On each selection, both
 * fragments are looked up by tag and hidden. The chosen one is then shown, or created and added
 * under its tag on first use, in a single committed transaction.
 */
package app.mine.listener

import app.collect.ui.CouponFragment
import app.collect.ui.CouponFragment2
import cn.belreren.black.R
import cn.belreren.black.activity.mine.CouponActivity
import com.google.android.material.tabs.TabLayout

/**
 * 优惠券界面的Tab点击监听。
 */
class CouponTabListener(private val activity: CouponActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val fragmentManager = activity.supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // Re-reading the fields from the FragmentManager keeps them in step with the fragments it
        // already holds, so each tab's fragment is added only once.
        activity.platformFragment = fragmentManager.findFragmentByTag("platformCoupon")
        activity.couponFragment = fragmentManager.findFragmentByTag("brandCoupon")
        // Hiding both first leaves only the selected fragment visible.
        activity.platformFragment?.let { beginTransaction.hide(it) }
        activity.couponFragment?.let { beginTransaction.hide(it) }
        // A null tab, or any position other than 0 or 1, commits with both fragments hidden.
        when (tab?.position) {
            0 -> {
                if (activity.platformFragment == null) {
                    activity.platformFragment = CouponFragment2()
                    beginTransaction.add(R.id.fl_coupon, activity.platformFragment as CouponFragment2, "platformCoupon")
                } else beginTransaction.show(activity.platformFragment!!)
            }
            1 -> {
                if (activity.couponFragment == null) {
                    activity.couponFragment = CouponFragment()
                    beginTransaction.add(R.id.fl_coupon, activity.couponFragment as CouponFragment, "brandCoupon")
                } else beginTransaction.show(activity.couponFragment!!)
            }
        }
        beginTransaction.commit()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
