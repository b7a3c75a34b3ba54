/*
 * Puts the chosen login-history account into the account field of LoginActivityV3, closing the
 * account popup first if it is open.
 */
package app.callback

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.black.R
import cn.belreren.black.activity.LoginActivityV3

class AccountItemClickListener(private val activity: LoginActivityV3, recycler: RecyclerView) : View.OnClickListener {
    private val recycler: RecyclerView = recycler
    override fun onClick(view: View?) {
        // The adapter position is used directly as the index into loginHistory, so the list and
        // the adapter must hold the same rows in the same order.
        val position = recycler.getChildAdapterPosition(view!!)
        if (activity.accountPopup!!.isShowing) {
            activity.accountPopup!!.dismiss()
        }
        activity.findViewById<EditText>(R.id.et_account).setText(activity.loginHistory!![position].userAccount)
    }

}
