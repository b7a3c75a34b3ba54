/*
 * Click handler that sends a prebuilt delete body to CartFragment.deleteCarts, then dismisses
 * deleteDialog.
 */
package app.cart.callback

import android.view.View
import cn.belreren.black.bean.cart.BodyCartDeleteCartsBean

class ConfirmDeleteCartListener(
    val fragment: CartFragment, val cartBean: BodyCartDeleteCartsBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.deleteCarts(cartBean)
        fragment.deleteDialog?.dismiss()
    }
}
