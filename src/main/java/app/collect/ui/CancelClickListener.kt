/*
 * Click listener that only dismisses the dialog it was given.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog

/**
 * 直接销毁，不做任何操作
 */
class CancelClickListener(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
