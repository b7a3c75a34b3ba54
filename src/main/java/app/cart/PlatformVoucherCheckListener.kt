/*
 * Applies a platform voucher click. bean gets the clicked state and isSelect 0. Because the list
 * is then read at position, bean is expected to be that coupon. If it ends checked, every coupon
 * is reset and only that one is checked again.
 */
package app.cart

import app.cart.adapter.PlatformVoucherAdapter
import cn.belreren.black.activity.cart.CartPlatformVoucherActivity
import cn.belreren.black.bean.cart.FivePackageCoupon

class PlatformVoucherCheckListener(private val activity: CartPlatformVoucherActivity) :
    PlatformVoucherAdapter.PlatformVoucherClickListener {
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
