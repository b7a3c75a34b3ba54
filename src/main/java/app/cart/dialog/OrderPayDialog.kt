/*
 * Presents a payment sheet with three options, records the user's pick in payType, and hands the
 * confirmation to a PaySubmitListener. onCreate first sets up the wallet row from userType,
 * accountBalance and payAmount. It then registers the dialog itself as the click listener for
 * every row and button. onClick keeps the rows' icons in step: each row has a checked and an
 * unchecked ImageView, and the wallet row also has an unable icon. The choice is held only in
 * payType and in view visibility.
 */
package app.cart.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.CustomDialog
import cn.belreren.black.R

class OrderPayDialog : CustomDialog, View.OnClickListener {

    /**
     * Only 0 and 1 show the wallet row; any other value hides it and skips the balance checks.
     */
    private val userType: Int
    private val accountBalance: Double
    private val payAmount: Double
    /**
     * 1 selects order_pay_cl and is the starting value, 2 selects order_union_pay_cl, and 0
     * selects order_wallet_pay_cl. It is public and is not passed to submit, so it is only
     * readable from this property.
     */
    var payType: Int = 1

    /**
     * Optional; with none set, the submit button just closes the dialog.
     */
    var submitListener: PaySubmitListener? = null

    constructor(
        mContext: Context,
        list: List<String>,
        userType: Int,
        account: Double,
        payAccount: Double
    ) : super(mContext, R.layout.cart_order_pay_dialog) {
        this.userType = userType
        this.accountBalance = account
        this.payAmount = payAccount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (userType == 0 || userType == 1) {
            findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_account)?.apply {
                // The balance is printed with Double's toString, e.g. 12.5 shows as 12.5 and 10 as
                // 10.0.
                text = "钱包支付(余额：¥$accountBalance)"
            }
            // There are three wallet states. If the balance is above zero and covers the amount,
            // the row is enabled with its unchecked icon. If it is above zero but short, the row
            // shows the unable icon and tv_account_less. If it is zero or below, the row shows the
            // unable icon and leaves tv_account_less as the layout had it. E.g. balance 50 with
            // amount 80 disables the row; balance 80 with amount 80 enables it.
            if (accountBalance > 0) {
                if (accountBalance < payAmount) {
                    findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.isEnabled = false
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility =
                        View.VISIBLE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tv_account_less)?.visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.isEnabled = true
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.VISIBLE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tv_account_less)?.visibility = View.GONE
                }
            } else {
                findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.isEnabled = false
                findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.apply {
                visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.order_pay_account)?.apply {
            text = "订单金额：¥$payAmount"
        }

        findViewById<ImageView>(R.id.order_pay_cancel_iv)?.apply {
            setOnClickListener(this@OrderPayDialog)
        }

        findViewById<ConstraintLayout>(R.id.order_pay_cl)?.apply {
            setOnClickListener(this@OrderPayDialog)
        }
        findViewById<ConstraintLayout>(R.id.order_union_pay_cl)?.apply {
            setOnClickListener(this@OrderPayDialog)
        }
        // A disabled wallet row still gets this listener. setOnClickListener makes a view
        // clickable but does not enable it, and a disabled View does not call its click listener.
        findViewById<ConstraintLayout>(R.id.order_wallet_pay_cl)?.apply {
            setOnClickListener(this@OrderPayDialog)
        }
        findViewById<TextView>(R.id.order_pay_submission_tv)?.apply {
            setOnClickListener(this@OrderPayDialog)
        }
    }

    /**
     * Each branch sets payType, then shows the checked icon of the tapped row and the unchecked
     * icons of the other two rows.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.order_pay_submission_tv -> {
                // Always passes true; the chosen option is not part of the call.
                submitListener?.submit(true)
                dismiss()
            }
            R.id.order_pay_cancel_iv -> {
                dismiss()
            }
            R.id.order_pay_cl -> {
                payType = 1
                // Uses the same test as onCreate to return the wallet row to unchecked or unable
                // after the user switches away from it. It ignores userType, so it may change
                // icons inside a hidden row.
                if (accountBalance > 0 && accountBalance >= payAmount) {
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.VISIBLE
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.GONE
                } else {
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.VISIBLE
                }
                findViewById<ImageView?>(R.id.order_pay_cb)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_pay_n_cb)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_union_pay_cb)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_union_pay_n_cb)?.visibility = View.VISIBLE
            }
            // Mirrors the order_pay_cl branch with the two non-wallet rows swapped.
            R.id.order_union_pay_cl -> {
                payType = 2
                if (accountBalance > 0 && accountBalance >= payAmount) {
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.VISIBLE
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.GONE
                } else {
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.order_wallet_pay_unable)?.visibility = View.VISIBLE
                }
                findViewById<ImageView?>(R.id.order_pay_cb)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_pay_n_cb)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_union_pay_cb)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_union_pay_n_cb)?.visibility = View.GONE
            }
            // Reachable only while the wallet row is enabled, so the unable icon is left as it is.
            R.id.order_wallet_pay_cl -> {
                payType = 0
                findViewById<ImageView?>(R.id.order_wallet_pay_cb)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_wallet_pay_cb_n)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_pay_cb)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_pay_n_cb)?.visibility = View.VISIBLE
                findViewById<ImageView?>(R.id.order_union_pay_cb)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.order_union_pay_n_cb)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called by onClick just before the dialog dismisses itself.
     */
    interface PaySubmitListener {
        fun submit(isSubmit: Boolean)
    }
}
