package app.product.callback

import android.widget.EditText
import app.helper.KeyboardMonitor
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductListActivity

class FocusClearListener(private val activity: ProductListActivity) : KeyboardMonitor.FocusListener {
    /**
     * Clears search focus whenever the keyboard hides; the height argument is not used.
     */
    override fun onKeyboardHide(keyboardHeight: Int) {
        activity.findViewById<EditText>(R.id.et_search).clearFocus()
    }

    override fun onKeyboardShow(keyboardHeight: Int) = Unit

}
