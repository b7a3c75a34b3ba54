/*
 * Click handler that only dismisses CartFragment's deleteDialog, when one exists.
 */
package app.cart.callback

import android.view.View

class DismissFirstDialogListener(val fragment: CartFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.deleteDialog?.dismiss()
    }
}
