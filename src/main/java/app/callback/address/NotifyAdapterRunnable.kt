/*
 * Refreshes the delete callback activity's address adapter, skipping a null adapter.
 */
package app.callback.address

class NotifyAdapterRunnable(private val owner: AddressDeleteCallback) : Runnable {
    override fun run() {
        owner.activity.adapter?.notifyDataSetChanged()
    }
}
