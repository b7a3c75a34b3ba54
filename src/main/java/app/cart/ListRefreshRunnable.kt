/*
 * Redraws CartOrderActivity's settlement list when run, and skips the refresh while
 * settlementAdapter is null.
 */
package app.cart

import cn.belreren.black.activity.cart.CartOrderActivity

class ListRefreshRunnable(val activity: CartOrderActivity) : Runnable {
    override fun run() {
        val adapter = activity.settlementAdapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }
}
