/*
 * CartQtyCallback posts this to redraw every cart row after a quantity change.
 */
package app.cart.callback

class OwnerRefreshRunnable(val callback: CartQtyCallback) : Runnable {
    override fun run() {
        callback.fragment.cartAdapter?.notifyDataSetChanged()
    }
}
