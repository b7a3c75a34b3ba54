/*
 * Toggles the isSelect flag of the tapped sub-order in the activity's adapter list and then
 * redraws only that row.
 */
package app.order.detail

import app.order.adapter.SubOrderAdapter
import cn.belreren.black.activity.order.OrderDetailActivity

class ItemSelectListener(private val activity: OrderDetailActivity) : SubOrderAdapter.OnSelectListener {
    override fun onSelect(position: Int) {
        // A value of 0 becomes 1, and any other value becomes 0.
        if (activity.subOrderAdapter?.subOrders!![position].isSelect == 0) {
            activity.subOrderAdapter?.subOrders!![position].isSelect = 1
        } else {
            activity.subOrderAdapter?.subOrders!![position].isSelect = 0
        }
        activity.subOrderAdapter?.notifyItemChanged(position)
    }
}
