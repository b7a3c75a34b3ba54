/*
 * Runnable that redraws CartFragment's cart list by notifying its adapter, if one is set.
 */
package app.cart.callback

class RefreshRunnable(val fragment: CartFragment) : Runnable {
    override fun run() {
        fragment.cartAdapter?.notifyDataSetChanged()
    }
}
