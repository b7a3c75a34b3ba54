/*
 * Removes focus from the product list search box when the keyboard is hidden. Keyboard show events
 * are ignored, and the reported height is not used by either method.
 */
package app.product.callback

import android.widget.EditText
import cn.belreren.black.helper.KeyboardHelper
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductListActivity

class FocusClearListener(private val activity: ProductListActivity) : KeyboardHelper.OnKeyboardListener {
    override fun onKeyboardHide(keyboardHeight: Int) {
        activity.findViewById<EditText>(R.id.et_search).clearFocus()
    }

    override fun onKeyboardShow(keyboardHeight: Int) = Unit

}
