/*
 * Tracks the password field. On each text change it saves the length on the activity, shows or
 * hides its clear icon, and recomputes the login button from both saved lengths.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivityV3

class LoginV3PasswordTextWatcher(private val activity: LoginActivityV3) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as length 0, so the button sees an empty password.
        activity.passwordLength = charSequence?.length ?: 0
        // Only a non-null empty text hides the icon; a null text falls to the else branch and
        // shows it.
        if (charSequence != null && charSequence.isEmpty()) {
            activity.findViewById<ImageView>(R.id.iv_delete_password).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.iv_delete_password).visibility = View.VISIBLE
        }

        // The button uses both lengths, so accountLength must already be current.
        LoginActivityV3.updateLoginButton(activity, activity.accountLength, activity.passwordLength)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
