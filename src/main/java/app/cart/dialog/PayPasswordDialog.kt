/*
 * A CustomDialog for entering a six-digit pay password: an EditText drives six dot cells, and its
 * watcher sends the text to payCallback once every cell is filled. show clears the input, which
 * through the watcher also empties the cells.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.CustomDialog
import cn.belreren.black.R

/**
 * 支付密码弹框: shows the amount and six password cells. When the sixth digit is typed the
 * password goes to payCallback.onPasswordInput; the close icon calls payCallback.close.
 */
class PayPasswordDialog(context: Context, private val amount: Double?) :
    CustomDialog(context, R.layout.dialog_pay_password), View.OnClickListener {

    /**
     * May stay null; then a full password goes nowhere and the close icon simply dismisses the
     * dialog.
     */
    var payCallback: PayCallback? = null

    /**
     * The number of cells sets the password length, six here.
     */
    private val cellIds = intArrayOf(
        R.id.pay_psw_1_tv, R.id.pay_psw_2_tv, R.id.pay_psw_3_tv,
        R.id.pay_psw_4_tv, R.id.pay_psw_5_tv, R.id.pay_psw_6_tv
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The amount is printed as Kotlin formats a Double, for example 12.5 shows as ¥12.5, with
        // no fixed decimals.
        findViewById<TextView>(R.id.pay_psw_money_tv)!!.text = "¥$amount"
        findViewById<ImageView>(R.id.pay_psw_close_iv)!!.setOnClickListener(this)
        val input = findViewById<EditText>(R.id.pay_psw_et)!!
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Each typed digit shows as a dot in its cell.
                for (i in cellIds.indices) {
                    findViewById<TextView>(cellIds[i])!!.text = if (i < text.length) "●" else ""
                }
                // The callback fires each time the text reaches exactly six characters, including
                // after a digit is deleted and retyped.
                if (text.length == cellIds.size) {
                    payCallback?.onPasswordInput(text)
                }
            }
        })
    }

    override fun show() {
        super.show()
        // Every opening starts with empty cells.
        findViewById<EditText?>(R.id.pay_psw_et)?.setText("")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.pay_psw_close_iv -> {
                if (payCallback != null) {
                    // With a callback set, closing is left to it and the dialog does not dismiss
                    // itself.
                    payCallback!!.close()
                } else {
                    dismiss()
                }
            }
        }
    }

    interface PayCallback {
        fun onPasswordInput(psd: String)
        fun close()
    }
}
