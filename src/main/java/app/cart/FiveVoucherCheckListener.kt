/*
 * Handles a click on a platform five-service voucher. The clicked coupon takes the new checked
 * state and its isSelect is reset to 0. If that leaves the coupon checked, all coupons are cleared
 * and it alone is re-checked. The list is then redrawn.
 */
package app.cart

import app.cart.adapter.PlatformFiveVoucherAdapter
import cn.belreren.black.activity.cart.CartPlatformFiveVoucherActivity
import cn.belreren.black.bean.cart.FivePackageCoupon

class FiveVoucherCheckListener(private val activity: CartPlatformFiveVoucherActivity) :
    PlatformFiveVoucherAdapter.PlatformFiveVoucherClickListener {
    override fun onVoucherClick(position: Int, checked: Boolean, bean: FivePackageCoupon) {
        bean.isChecked = checked
        bean.isSelect = 0
        val couponList = activity.adapter?.coupons!!
        if (couponList[position].isChecked) {
            activity.adapter?.coupons?.forEach {
                it.isChecked = false
                it.isSelect = 0
            }
            activity.adapter?.coupons!![position].isChecked = true
        }
        activity.adapter?.notifyDataSetChanged()
    }
}
