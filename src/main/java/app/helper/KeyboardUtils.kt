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
    fun hideKeyboard(mSelectCityNameEditText: EditText?, context: Context?) {
        // Does nothing if either argument is null.
        if (mSelectCityNameEditText != null && context != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mSelectCityNameEditText.windowToken, 0)
        }
    }
}
