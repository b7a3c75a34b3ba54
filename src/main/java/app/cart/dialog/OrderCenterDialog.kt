/*
 * Shows a fixed layout through CustomDialog and adds no behaviour beyond the base class.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import app.ui.CustomDialog
import cn.belreren.black.R

class OrderCenterDialog : CustomDialog {

    constructor(mContext: Context) : super(mContext, R.layout.layou_order_center_dialog)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }
}
