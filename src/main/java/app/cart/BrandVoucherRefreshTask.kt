/*
 * Runnable that redraws the brand voucher list when the activity's adapter is set.
 */
package app.cart

import cn.belreren.black.activity.cart.CartOrderbrandVoucherActivity

class BrandVoucherRefreshTask(private val activity: CartOrderbrandVoucherActivity) : Runnable {
    override fun run() {
        activity.adapter?.notifyDataSetChanged()
    }
}
