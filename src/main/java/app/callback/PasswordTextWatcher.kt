/*
 * Every password edit stores the length, shows the clear-password icon unless the text is empty,
 * and passes the stored account length along with this one to updateLoginButton, so the button
 * depends on both fields.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivity

/**
 * Mirrors AccountTextWatcher for the password field, storing its length in passwordLength.
 */
class PasswordTextWatcher(val activity: LoginActivity) : TextWatcher{

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.passwordLength = s?.length ?: 0
        // A null s stores 0 above but still takes the else branch, so the icon shows; only empty
        // text hides it.
        if(s != null && s.length == 0){
            activity.findViewById<ImageView>(R.id.iv_delete_password).visibility = View.GONE
        }else{
            activity.findViewById<ImageView>(R.id.iv_delete_password).visibility = View.VISIBLE
        }
        activity.updateLoginButton(activity, activity.accountLength,activity.passwordLength)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
