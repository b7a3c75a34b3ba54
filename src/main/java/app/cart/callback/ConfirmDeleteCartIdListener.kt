/*
 * Click handler for the single-item delete confirmation. It puts one cartId into a delete body,
 * passes it to CartFragment.deleteCarts, then dismisses tipDialog.
 */
package app.cart.callback

import android.view.View
import cn.belreren.black.bean.cart.BodyCartDeleteCartsBean

class ConfirmDeleteCartIdListener(
    val fragment: CartFragment, val cartId: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cartDeleteCartsBean = BodyCartDeleteCartsBean()
        cartDeleteCartsBean.cartIds.add(cartId)
        if (!cartDeleteCartsBean.cartIds.isNullOrEmpty()) {
            fragment.deleteCarts(cartDeleteCartsBean)
        }
        fragment.tipDialog?.dismiss()
    }
}
