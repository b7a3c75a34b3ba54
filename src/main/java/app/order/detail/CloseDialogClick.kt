package app.order.detail

import android.view.View
import app.ui.CustomDialog

class CloseDialogClick(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only hides the dialog and sends no request.
        dialog.dismiss()
    }
}
