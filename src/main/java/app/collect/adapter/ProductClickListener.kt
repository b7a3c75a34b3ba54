/*
 * Handles clicks on one product row by a fixed code. Code 0 flips the item's checked flag and
 * notifies the check listener, code 1 requests deletion, and code 2 forwards the view to the item
 * binder.
 */
package app.collect.adapter

import android.view.View

class ProductClickListener(private val type: Int, private val position: Int, private val adapter: ProductCollectAdapter) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                adapter.products!![position].isCheckedBo = !adapter.products!![position].isCheckedBo
                adapter.onCheckBoListener.onCheckChanged()
            }
            1 -> adapter.onDeleteCollect.onDelete(position)
            2 ->adapter.itemBinder!!.bind(v!!, position, null)
            else -> throw NullPointerException()
        }
    }
}
