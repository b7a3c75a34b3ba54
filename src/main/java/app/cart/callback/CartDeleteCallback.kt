/*
 * Handles the server reply to a cart delete request for CartFragment. On code 200 it refreshes the
 * count, shows the message, empties and reloads the list, recomputes the total and unchecks
 * cat_fam_totalprice_cb. Any other code shows only the message.
 */
package app.cart.callback

import android.widget.CheckBox
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.jalmevo.base.bean.RespMsg

/**
 * 描述：购物车数据
 **/
class CartDeleteCallback(
    val fragment: CartFragment,
    activity: BaseActivity
) : BaseObserver<RespMsg<*>>(activity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            fragment.loadCartCount()
            fragment.showToast(respMsg.msg.toString())
            // Items are cleared and the adapter notified before loadCartList, because the list
            // callback appends to the existing items instead of replacing them.
            fragment.cartAdapter?.items?.clear()
            fragment.cartAdapter?.notifyDataSetChanged()
            fragment.loadCartList() //加载购物车数据
            // updateTotal runs here on the emptied items; CartListCallback calls it again after it
            // appends the reloaded rows.
            fragment.updateTotal()
            // The lookup is checked for null first, so a layout without this checkbox skips the
            // reset.
            if (fragment.requireView()
                    .findViewById<CheckBox>(R.id.cat_fam_totalprice_cb) != null
            ) {
                fragment.requireView().findViewById<CheckBox>(R.id.cat_fam_totalprice_cb).isChecked =
                    false
            }

        } else {
            fragment.showToast(respMsg.msg.toString())
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The toast includes the exception's toString text.
        fragment.showToast("购物车后台异常请检查:$e")
    }

}
