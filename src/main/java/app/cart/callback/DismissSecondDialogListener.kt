/*
 * Click handler that only dismisses CartFragment's tipDialog, when one exists.
 */
package app.cart.callback

import android.view.View

class DismissSecondDialogListener(val fragment: CartFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.tipDialog?.dismiss()
    }
}
