/*
 * Handles the pay dialog's submit. With showLogistics true, it checks the addresses that the
 * visible form requires, submits the order and closes the dialog. Otherwise it opens the order's
 * detail screen and finishes this activity. When the logistics form is hidden, its address is
 * blanked, so only the receive address is required.
 */
package app.cart

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.belreren.black.R
import app.cart.dialog.OrderPayDialog
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.activity.order.OrderDetailActivity

class CartOrderLogisticsListener(private val activity: CartOrderActivity) :
    OrderPayDialog.PaySubmitListener {
    override fun submit(showLogistics: Boolean) {
        if (showLogistics) {
            val orderLogisticsCl = activity.findViewById<View>(R.id.order_logistics_cl) as ConstraintLayout
            if (orderLogisticsCl.visibility == View.VISIBLE) {
                // If both addresses are empty, one combined toast is shown. Each return leaves the
                // order unsubmitted and the dialog open.
                if (activity.receiveAddress.isEmpty() && activity.logisticsAddress.isEmpty()) {
                    activity.showToast("\u6536\u8d27\u4e0e\u7269\u6d41\u4fe1\u606f\u662f\u7a7a\uff01\u8bf7\u586b\u5199")
                    return
                } else if (activity.receiveAddress.isEmpty()) {
                    activity.showToast("\u6536\u8d27\u5730\u5740\u662f\u7a7a\uff01\u8bf7\u586b\u5199")
                    return
                } else if (activity.logisticsAddress.isEmpty()) {
                    activity.showToast("\u7269\u6d41\u5730\u5740\u662f\u7a7a\uff01\u8bf7\u586b\u5199")
                    return
                }
                activity.submitOrder()
            } else {
                // The logistics address is cleared so that no earlier value is kept while its form
                // is hidden.
                activity.logisticsAddress = ""
                if (activity.receiveAddress.isEmpty()) {
                    activity.showToast("\u6536\u8d27\u5730\u5740\u662f\u7a7a\uff01\u8bf7\u586b\u5199")
                    return
                }
                activity.submitOrder()
            }
            // Reached only after submitOrder has been called, because every failed check returns
            // before this point.
            activity.payDialog?.dismiss()
        } else {
            // A false showLogistics skips all address checks and passes only orderId to the detail
            // screen.
            val intent = Intent(activity.mContext, OrderDetailActivity::class.java)
            intent.putExtra("orderId", activity.orderId)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
