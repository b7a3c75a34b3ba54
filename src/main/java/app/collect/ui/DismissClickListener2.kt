/*
 * Click listener that only dismisses the dialog it was given.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog

/**
 * 直接销毁弹窗，不进行任何操作
 */
class DismissClickListener2(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
