/*
 * Carries out the payment method chosen in the order pay dialog for the order stored on the list
 * activity. A successful submit reads payType from the dialog, closes it and branches on it. With
 * 0, the user enters a payment password and the order is paid from balance. With 1, Alipay order
 * info is requested and passed to runInBackground. With 2, a WeChat mini program is opened at a
 * payment page carrying the order id. Replies to the balance and Alipay requests are forwarded to
 * payHandler as message 1001 and may open another screen and finish this activity.
 */
package app.order.detail

import android.content.Intent
import app.cart.dialog.OrderPayDialog
import app.cart.dialog.PayPasswordDialog
import app.codec.Base64Util
import app.helper.CryptoUtil
import app.net.callback.BaseObserver
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.PayResultActivity
import cn.belreren.black.activity.order.OrDerListActivity
import cn.belreren.black.activity.order.OrderDetailActivity
import cn.belreren.black.bean.order.PayBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayChoiceListener(internal val activity: OrDerListActivity) : OrderPayDialog.PaySubmitListener {

    /**
     * When success is false, the only effect is a toast; no request is made.
     */
    override fun submit(success: Boolean) {
    if (success) {
        // Note that payType!! throws if payDialog is null.
        activity.payType = activity.payDialog?.payType!!
        if (activity.payDialog != null) {
            activity.payDialog!!.dismiss()
        }
        when (activity.payType) {
            0 -> {
                if (activity.payPswDialog == null) {
                    activity.payPswDialog = PayPasswordDialog(activity, activity.mMoney.toDouble())
                    activity.payPswDialog!!.payCallback = object : PayPasswordDialog.PayCallback {
                        override fun onPasswordInput(psd: String) {
                            val key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcMXEHx2aZTy5t1HsJP46mJExXscUQ50mjb7wwYkAzqd6Zlcx9DXx/hi8KRWOXo0X+sdb+hkaG1hrkNzfgcDQ0BHm03HsFvClCHCvshj3bpiAt+Z3Ty+1wdh96dpp8QSZC5VXy/AbwlfPCcW3nZOqnjtod4UTfFyE+XWIzQV/enwIDAQAB"
                            // ToastUtil.toBytes turns the key string into bytes, and
                            // CryptoUtil.encrypt encrypts the entered password with them. The
                            // result is Base64-encoded and sent as payPwd, so the request never
                            // carries the typed password as entered.
                            val rsakey = ToastUtil.toBytes(key)
                            val bytes = CryptoUtil.encrypt(psd.toByteArray(), rsakey)
                            val pswstr = Base64Util.encodeToString(bytes)
                            val params = HashMap<String, Any>()
                            params["orderId"] = activity.orderId
                            params["payType"] = "balance"
                            params["payPwd"] = pswstr
                            activity.orderService.unionPayResult(params).subscribe(object : BaseObserver<Any>(activity.mContext, activity.loadHelper) {
                                override fun onNext(t: Any) {
                                    val respMsg = t as RespMsg<*>
                                    super.onNext(respMsg)
                                    // On code 200, the message goes to payHandler as 1001. The
                                    // result screen then opens with orderId, payMoneyNum and
                                    // createTime, and this activity finishes. Any exception in
                                    // that block is only printed.
                                    if (respMsg.code == 200) {
                                        try {
                                            activity.payHandler.obtainMessage(1001, respMsg.msg).sendToTarget()
                                            val intent = Intent(activity.mContext, PayResultActivity::class.java)
                                            intent.putExtra("orderId", activity.orderId)
                                            intent.putExtra("payMoneyNum", activity.mMoney)
                                            intent.putExtra("createTime", activity.mCreateTime)
                                            activity.startActivity(intent)
                                            activity.finish()
                                            
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        
                                    } else if (respMsg.msg != null) {
                                        // A failed balance payment only forwards the message; the
                                        // password dialog is not closed here.
                                        activity.payHandler.obtainMessage(1001, respMsg.msg).sendToTarget()
                                    }
                                }
                                
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    e.printStackTrace()
                                }
                            })
                        }
                        
                        override fun close() {
                            activity.payPswDialog!!.dismiss()
                        }
                    }
                }
                activity.payPswDialog!!.show()
            }
            1 -> {
                val params = HashMap<String, Any>()
                params["orderId"] = activity.orderId
                params["payType"] = "alipay-app"
                // The server's reply carries a PayBean whose data string is what runInBackground
                // receives.
                activity.orderService.unionPay(params).subscribe(object : BaseObserver<Any>(activity.mContext, activity.loadHelper) {
                    override fun onNext(t: Any) {
                        val respMsg = t as RespMsg<*>
                        super.onNext(respMsg)
                        if (respMsg.code == 200) {
                            try {
                                // A null PayBean or null data throws into the catch below, which
                                // only prints the stack trace, so the user sees no message.
                                val info = (respMsg.data as PayBean?)?.data
                                if (info != null) {
                                    activity.runInBackground(info)
                                } else {
                                    throw NullPointerException()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            
                        } else if (respMsg.msg != null) {
                            // On failure, the message is forwarded first. Then the detail screen
                            // for the same order opens and the list activity finishes.
                            activity.payHandler.obtainMessage(1001, respMsg.msg).sendToTarget()

                            val intent = Intent(activity.mContext, OrderDetailActivity::class.java)
                            intent.putExtra("orderId", activity.orderId)
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    }
                    
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                    }
                })
            }
            2 -> {
                // The mini program path embeds the order id as a query parameter; for example,
                // orderId 42 gives pages/payment/payment?orderId=42. Nothing in this branch
                // handles a reply.
                val api = WXAPIFactory.createWXAPI(activity.mContext,
                        "YOUR_WECHAT_APP_ID")
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                req.path = "pages/payment/payment?orderId=${activity.orderId}"
                req.miniprogramType = 2// 可选打开 开发版，体验版和正式版
                api.sendReq(req)
            }
        }
    } else {
        ToastUtil.show("支付失败", activity)
    }
    
    }
}
