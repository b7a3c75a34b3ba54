package app.cart

import cn.belreren.black.activity.cart.CartPlatformFiveVoucherActivity

/**
 * Runnable that redraws the five-service voucher list when the activity's adapter is set.
 */
class FiveVoucherRefreshTask(private val activity: CartPlatformFiveVoucherActivity) : Runnable {
    override fun run() {
        activity.adapter?.notifyDataSetChanged()
    }
}
