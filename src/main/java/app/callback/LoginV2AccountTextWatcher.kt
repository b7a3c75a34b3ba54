/*
 * Tracks LoginActivityV2's account field: each edit stores its length, toggles the clear-account
 * icon and re-checks the login button from both stored lengths.
 */
package app.callback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivityV2

class LoginV2AccountTextWatcher(val activity: LoginActivityV2) : TextWatcher{

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.accountLength = s?.length ?: 0
        // A null s stores 0 above but still takes the else branch, so the icon shows; only empty
        // text hides it.
        if(s != null && s.length == 0){
            activity.findViewById<ImageView>(R.id.iv_delete_account).visibility = View.GONE
        }else{
            activity.findViewById<ImageView>(R.id.iv_delete_account).visibility = View.VISIBLE
        }
        // updateLoginButton is reached through the LoginActivityV2 class, with the activity passed
        // in.
        LoginActivityV2.updateLoginButton(activity, activity.accountLength,activity.passwordLength)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
