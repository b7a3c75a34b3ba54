/*
 * Watches a text field and, after each edit that leaves 10 or more characters, shows a short
 * centered toast about the 10-character limit. The text itself is never cut.
 */
package app.logistics.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Toast
import cn.belreren.black.activity.logistics.NewLogistcsActivity

/**
 * 输入达到10字时提示
 */

internal class Limit10TextWatcher(val activity: NewLogistcsActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.length >= 10) {
            val toast = Toast.makeText(activity, "最多输入10字~", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
