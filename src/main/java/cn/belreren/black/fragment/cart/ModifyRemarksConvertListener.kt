/*
 * Builds the cart-remark edit dialog and handles its two buttons. convert binds the dialog's views
 * and stores the remark EditText on the CartFragment. onClick later reads the text from there, so
 * convert must run before any click. Confirming writes the new text into the adapter item at
 * position and refreshes the list. It then sends cartId and the text through the fragment's
 * cartService, with CartRemarkCallback handling the reply, and closes remarkDialog. Cancel only
 * closes the dialog.
 */
package cn.belreren.black.fragment.cart

import app.cart.callback.CartFragment
import app.cart.callback.CartRemarkCallback
import app.screen.ViewHolder
import app.ui.base.BaseActivity
import app.ui.dialog.BaseDialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.jalmevo.base.contract.DialogConvertListener
import cn.belreren.black.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 修改备注
 *
 */
class ModifyRemarksConvertListener(val cartFragment: CartFragment, val position: Int, val cartId: String, val remarks: String) : DialogConvertListener(), View.OnClickListener {
    override fun convert(holer: ViewHolder, dialog: BaseDialogFragment) {
        // The field is kept on the fragment rather than locally because onClick, a separate
        // callback, reads the text from there.
        cartFragment.editText = holer.itemView.findViewById(R.id.cart_remark_et)
        if(remarks!=""){
            cartFragment.editText?.setText(remarks)
        }
        holer.itemView.findViewById<TextView>(R.id.cart_remark_name_tv).text = ""
        holer.itemView.findViewById<TextView>(R.id.cart_remark_confirm_tv).text = ""
        holer.itemView.findViewById<TextView>(R.id.cart_remark_cancel_tv).text = ""
        // Both buttons go to this listener's onClick, which tells them apart by view id.
        holer.setClickListener(R.id.cart_remark_cancel_tv, this)
        holer.setClickListener(R.id.cart_remark_confirm_tv, this)

        cartFragment.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // At 80 or more characters, a centred toast appears after each further edit; this
                // watcher itself does not shorten the text.
                if (editable!!.length >= 80) {
                    val toast: Toast = Toast.makeText(cartFragment.hostContext, "", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cart_remark_confirm_tv -> {
                // An empty remark shows a toast and returns, leaving the dialog open.
                if (cartFragment.editText?.text.toString() == "") {
                                 cartFragment.showToast("")
                    return
                }
                // The list item is updated and redrawn before the request is sent, so the new
                // remark shows without waiting for the server.
                cartFragment.cartAdapter?.items!![position].distItem!!.remarks = cartFragment.editText?.text.toString()
                cartFragment.cartAdapter?.notifyDataSetChanged()
                cartFragment.run {
                    val newRemarks = editText?.text.toString()
                    val map = HashMap<String, Any>()
                    map["cartId"] = cartId
                    map["remarks"] = newRemarks
                    cartService?.modifyCartRemarks(map)
                        ?.subscribeOn(AndroidSchedulers.mainThread())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(CartRemarkCallback(this, hostContext as BaseActivity))
                }
                // The dialog closes straight after subscribing, without waiting for the response.
                cartFragment.remarkDialog?.dismissIfShowing()
            }
            R.id.cart_remark_cancel_tv -> cartFragment.remarkDialog?.dismissIfShowing()
        }
    }

}
