/*
 * Handles a click on a brand voucher row. It clears the activity's separate brand-voucher flag and
 * checkbox, then makes the clicked coupon the only checked one and redraws the list.
 */
package app.cart

import android.widget.CheckBox
import cn.belreren.black.R
import app.cart.adapter.BrandVoucherAdapter
import cn.belreren.black.activity.cart.CartOrderbrandVoucherActivity
import cn.belreren.black.bean.cart.CartOrderCouponBean

class BrandVoucherCheckListener(private val activity: CartOrderbrandVoucherActivity) :
    BrandVoucherAdapter.BrandVoucherClickListener {
    override fun onVoucherClick(position: Int, checked: Boolean, cartOrderCouponBean: CartOrderCouponBean) {
        activity.brandVoucherChecked = false
        val brandVoucher = activity.findViewById<CheckBox>(R.id.brand_voucher_sele_cb)
        brandVoucher.isChecked = false
        // Only the coupon at position takes the clicked state; the others are unchecked.
        activity.adapter?.coupons?.forEachIndexed { i, it -> it.isCheckedBo = checked && i == position }
        // With checked false, for example unchecking position 2, no coupon stays checked, and the
        // full redraw refreshes every row.
        activity.adapter?.notifyDataSetChanged()
    }
}
