/*
 * Closes the given CustomDialog when the attached view is clicked.
 */
package app.collect.ui

import android.view.View
import app.ui.CustomDialog

class DismissClickListener(private val dialog: CustomDialog):View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
