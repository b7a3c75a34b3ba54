/*
 * Receives the balance-payment password from PayPasswordDialog and submits it for the current
 * order. onPasswordInput encrypts and Base64-encodes the password, then calls unionPayResult with
 * payType balance. On success it opens PayResultActivity with the amount and creation time from
 * the OrderDetailBean that OrderDetailCallback stored. A failure, an error or closing the dialog
 * opens OrderDetailActivity for the order and finishes the checkout screen.
 */
package app.cart

import android.content.Intent
import app.cart.dialog.PayPasswordDialog
import app.codec.Base64Util
import app.helper.CryptoUtil
import app.net.callback.BaseObserver
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.PayResultActivity
import cn.belreren.black.activity.order.OrderDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

class PasswordInputCallback(val owner: OrderDetailCallback) : PayPasswordDialog.PayCallback {

    override fun onPasswordInput(psd: String) {
        // the payment password is encrypted with the server's public key before it is sent
        val encryptedPwd = Base64Util.encodeToString(CryptoUtil.encrypt(psd.toByteArray(),
                ToastUtil.toBytes("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcMXEHx2aZTy5t1HsJP46mJExXscUQ50mjb7wwYkAzqd6Zlcx9DXx/hi8KRWOXo0X+sdb+hkaG1hrkNzfgcDQ0BHm03HsFvClCHCvshj3bpiAt+Z3Ty+1wdh96dpp8QSZC5VXy/AbwlfPCcW3nZOqnjtod4UTfFyE+XWIzQV/enwIDAQAB")))
        val params = HashMap<String, Any>()
        params["orderId"] = owner.activity.orderId
        params["payType"] = "balance"
        params["payPwd"] = encryptedPwd
        owner.activity.orderService
                .unionPayResult(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<*>>(owner.activity.mContext, owner.activity.loadHelper) {

                    override fun onNext(o: RespMsg<*>) {
                        super.onNext(o)
                        if (o.code == 200) {
                            try {
                                owner.activity.showToast(o.msg)
                                val intent = Intent(owner.activity.mContext, PayResultActivity::class.java)
                                intent.putExtra("orderId", owner.activity.orderId)
                                // orderDetail is already set here, because OrderDetailCallback
                                // assigns it before showing the dialog; actualPay is passed as a
                                // String extra.
                                intent.putExtra("payMoneyNum", owner.activity.orderDetail!!.actualPay.toString() + "")
                                intent.putExtra("createTime", owner.activity.orderDetail!!.createTime)
                                owner.activity.startActivity(intent)
                                owner.activity.finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            // A failed payment with a null msg neither navigates nor finishes the
                            // activity.
                            if (o.msg != null) {
                                owner.activity.showToast(o.msg)
                                val intent = Intent(owner.activity.mContext, OrderDetailActivity::class.java)
                                intent.putExtra("orderId", owner.activity.orderId)
                                owner.activity.startActivity(intent)
                                owner.activity.finish()
                            }
                        }
                    }

                    // Stream errors also fall back to the order detail screen for the same order.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()

                        val intent = Intent(owner.activity.mContext, OrderDetailActivity::class.java)
                        intent.putExtra("orderId", owner.activity.orderId)
                        owner.activity.startActivity(intent)
                        owner.activity.finish()
                    }
                })
    }

    /**
     * Closing the dialog without paying moves from checkout to the order detail screen. The dialog
     * is dismissed after finish(), and payPswDialog must be non-null here, which holds once
     * OrderDetailCallback has created it.
     */
    override fun close() {
        val intent = Intent(owner.activity.mContext, OrderDetailActivity::class.java)
        intent.putExtra("orderId", owner.activity.orderId)
        owner.activity.startActivity(intent)
        owner.activity.finish()
        owner.activity.payPswDialog!!.dismiss()
    }
}
