/*
 * Click handler that dismisses the popup shared through PopupHelper.
 */
package app.product.sku

import android.view.View

object DismissClickListener : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Throws if PopupHelper.popupWindow was never set.
        PopupHelper.popupWindow!!.dismiss()
    }
}
