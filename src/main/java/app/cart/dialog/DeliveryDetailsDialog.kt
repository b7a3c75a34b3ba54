/*
 * Shows a delivery details dialog whose close icon and confirm text both only dismiss it. It holds
 * no state, so DeliveryDialog builds it once and shows the same instance again on later taps.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.CustomDialog
import cn.belreren.black.R
import kotlinx.android.synthetic.main.cart_order_delivery_details_dialog.*

class DeliveryDetailsDialog(context: Context) : CustomDialog(context, R.layout.cart_order_delivery_details_dialog), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delivery_details_cancel_im.setOnClickListener(this)
        delivery_details_yes_tv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.delivery_details_cancel_im -> dismiss()
            R.id.delivery_details_yes_tv -> dismiss()
        }
    }
}
