/*
 * Shared popup state: preset colors, the page-label format and the current popup.
 */
package app.product.sku

import android.graphics.Color
import android.widget.PopupWindow

object PopupHelper{
    val colors = arrayListOf(Color.BLACK, Color.GRAY, Color.WHITE)
    var format = "%s/%s"
    var popupWindow: PopupWindow? = null
}
