/*
 * Redraws the logistics list adapter once posted to the list view.
 */
package app.logistics.callback

internal class AdapterRefreshTask(val owner: DeleteLogisticsCallback) : Runnable {
    override fun run() {
        owner.activity.adapter?.notifyDataSetChanged()
    }

}
