/*
 * Hides the soft keyboard for a given input field; null arguments make the call do nothing.
 */
package app.helper

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘
 */
object KeyboardUtils {
    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(editText: EditText?, context: Context?) {
        if (editText != null && context != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the field's window token, so the field must be attached to a window.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
