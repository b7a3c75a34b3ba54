/*
 * Watches a text field and, after each edit that leaves 11 or more characters, shows a short
 * centered toast about the 11-character limit. The text itself is never cut.
 */
package app.logistics.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Toast
import cn.belreren.black.activity.logistics.NewLogistcsActivity

internal class Limit11TextWatcher(val activity: NewLogistcsActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.length >= 11) {
            val toast = Toast.makeText(activity, "最多输入11字~", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
