/*
 * Closes the given CustomDialog whenever the clicked view is tapped.
 */
package app.order.adapter

import android.view.View
import app.ui.CustomDialog

class DismissClickListener(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?)=dialog.dismiss()
}
