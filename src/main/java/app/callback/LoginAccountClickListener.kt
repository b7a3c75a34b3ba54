/*
 * Handles a tap on a row of the saved-account popup: it closes the popup if open and copies that
 * row's account into the account field.
 */
package app.callback

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivity

class LoginAccountClickListener(val activity: LoginActivity,val recyclerView: RecyclerView) : View.OnClickListener{

    override fun onClick(v: View?) {
        // The tapped row's adapter position is the index used in accountList.
        val position = recyclerView.getChildAdapterPosition(v!!)
        if(activity.accountPopup!!.isShowing){
            activity.accountPopup!!.dismiss()
        }
        val etAccount: EditText = activity.findViewById(R.id.et_account)
        etAccount.setText(activity.accountList!![position].userAccount)
    }
}
