package app.cart.callback

/**
 * Runs on the RecyclerView's queue and redraws every row after a quantity change.
 */
class OwnerRefreshRunnable(val mFragment: CartQtyCallback) : Runnable {
    override fun run() {
        mFragment.fragment.cartAdapter?.notifyDataSetChanged()
    }
}
