/*
 * A click listener that closes the dialog it was given and does nothing else.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog

class DialogDismissListener(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
