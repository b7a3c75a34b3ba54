/*
 * Handles the response to a cart-deletion request. On code 200 with non-empty data, it toasts the
 * message, empties and redraws CartFragment's adapter, then reloads the cart. On any other code it
 * only toasts a message that is present. activity must be non-null.
 */
package app.cart.callback

import app.ui.base.BaseActivity
import app.ui.LoadingController
import app.net.callback.BaseObserver
import cn.jalmevo.base.bean.RespMsg

class CartDeleteObserver(
    val fragment: CartFragment,
    activity: BaseActivity?,
    dialog: LoadingController?
) : BaseObserver<Any>(activity!!, dialog) {
    override fun onSuccess(t: Any) {
        val respMsg = t as RespMsg<String>
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (!respMsg.data.isNullOrEmpty()) {
                fragment.showToast(respMsg.msg)
                fragment.cartAdapter?.items?.clear()
                fragment.cartAdapter?.notifyDataSetChanged()
                fragment.loadCartList()
            }
        } else {
            if (respMsg.msg != null) fragment.showToast(respMsg.msg)
        }
    }
}
