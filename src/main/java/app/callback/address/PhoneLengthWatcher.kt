/*
 * Shows a centred short toast once the phone text reaches 11 characters; it only warns and does
 * not shorten the text.
 */
package app.callback.address

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Toast
import cn.belreren.black.activity.address.NewAddressActivity

class PhoneLengthWatcher(private val activity: NewAddressActivity) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        // This is checked after every edit, so each change that leaves 11 or more characters shows
        // the toast again.
        if (editable.length >= 11) {
            val toast = Toast.makeText(activity, "最多输入11字~", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

}
