package app.cart

import cn.belreren.black.activity.cart.CartPlatformVoucherActivity

/**
 * Runnable that redraws the platform voucher list when the activity's adapter is set.
 */
class PlatformVoucherRefreshTask(private val activity: CartPlatformVoucherActivity) : Runnable {
    override fun run() {
        activity.adapter?.notifyDataSetChanged()
    }
}
