/*
 * Handles the submit from the order pay dialog. When send is true, it stores the chosen payType,
 * dismisses the dialog and starts one of three payment paths; when send is false, it only shows a
 * failure toast. Type 0 asks for a password in a cached PayPasswordDialog and submits a balance
 * payment. Type 1 fetches pay data and hands it to payWithAlipay. Type 2 launches a WeChat mini
 * program page for the order. Server messages go to the activity's messageHandler as what 1001.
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
import cn.belreren.black.activity.order.OrderDetailActivity
import cn.belreren.black.bean.order.PayBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayCallback(private val activity: OrderDetailActivity) : OrderPayDialog.PaySubmitListener {
    override fun submit(send: Boolean) {
        if (send) {
            // payType is copied before the dialog is dismissed; a null dialog or a null payType
            // throws here.
            activity.payType = activity.payDialog!!.payType!!
            activity.payDialog?.dismiss()
            when (activity.payType) {
                0 -> { //余额支付
                    // The password dialog and its callback are built only once, so later payments
                    // reuse them with the actualPay that was known when the dialog was first
                    // created.
                    if (activity.payPswDialog == null) {
                        activity.payPswDialog =
                            PayPasswordDialog(activity, activity.orderDetail?.actualPay)
                        activity.payPswDialog!!.payCallback = object : PayPasswordDialog.PayCallback {
                            override fun onPasswordInput(password: String) {
                                // Only the encrypted form is sent: the password bytes are
                                // encrypted with the embedded key, and the result is turned into a
                                // string by Base64Util.
                                val encPassword = Base64Util.encodeToString(
                                    //密码加密
                                    CryptoUtil.encrypt(
                                        password.toByteArray(), ToastUtil.toBytes(
                                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcMXEHx2aZTy5t1HsJP46mJExXscUQ50mjb7wwYkAzqd6Zlcx9DXx/hi8KRWOXo0X+sdb+hkaG1hrkNzfgcDQ0BHm03HsFvClCHCvshj3bpiAt+Z3Ty+1wdh96dpp8QSZC5VXy/AbwlfPCcW3nZOqnjtod4UTfFyE+XWIzQV/enwIDAQAB"
                                        )
                                    )
                                )
                                val reqBody = HashMap<String, Any>()
                                reqBody["orderId"] = activity.orderId
                                reqBody["payType"] = "balance"
                                reqBody["payPwd"] = encPassword

                                activity.orderService.unionPayResult(reqBody).subscribe(object : BaseObserver<RespMsg<String>>(activity.mContext, activity.loadHelper) {
                                    override fun onNext(o: RespMsg<String>) {
                                        super.onNext(o)
                                        if (o.code == 200) {
                                            try {
                                                // On code 200, the message is posted,
                                                // PayResultActivity opens with the order id, amount
                                                // and create time, and this screen finishes.
                                                activity.messageHandler.obtainMessage(1001, o.msg).sendToTarget()
                                                val mIntent = Intent(activity.mContext, PayResultActivity::class.java)
                                                mIntent.putExtra("orderId", activity.orderId)
                                                mIntent.putExtra("payMoneyNum", "${activity.orderDetail?.actualPay}")
                                                mIntent.putExtra("createTime", activity.orderDetail?.createTime)
                                                this@PayCallback.activity.startActivity(mIntent)
                                                this@PayCallback.activity.finish()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                        } else {
                                            // A failure with a null msg posts nothing.
                                            if (o.msg != null)
                                                activity.messageHandler.obtainMessage(1001, o.msg).sendToTarget()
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
                1 -> { //支付宝支付
                    // The Alipay path sends payType alipay-app. On code 200, the nested PayBean
                    // data goes to payWithAlipay; if that data is missing, the exception is thrown
                    // inside the try block and only printed.
                    val reqBody = HashMap<String, Any>()
                    reqBody["orderId"] = activity.orderId
                    reqBody["payType"] = "alipay-app"
                    activity.orderService.unionPay(reqBody).subscribe(object : BaseObserver<RespMsg<PayBean>>(activity.mContext, activity.loadHelper) {
                        override fun onNext(o: RespMsg<PayBean>) {
                            super.onNext(o)
                            if (o.code == 200) {
                                try {
                                    activity.payWithAlipay(o.data?.data!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // On a failure that has a message, the message is posted and the
                                // order detail screen is reopened for the same order, replacing
                                // this one.
                                if (o.msg != null) {
                                    activity.messageHandler.obtainMessage(1001, o.msg).sendToTarget()
                                    val intent = Intent(activity.mContext, OrderDetailActivity::class.java)
                                    intent.putExtra("orderId", activity.orderId)
                                    this@PayCallback.activity.startActivity(intent)
                                    this@PayCallback.activity.finish()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            e.printStackTrace()
                        }
                    })
                }
                2 -> { //小程序支付
                    // The mini program path makes no server call: it sends a launch request that
                    // opens the payment page with orderId as a query parameter, and nothing in
                    // this method reads the outcome.
                    val api = WXAPIFactory.createWXAPI(activity.mContext, "YOUR_WX_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID"
                    req.path = "pages/payment/payment?orderId=${activity.orderId}"
                    req.miniprogramType = 2// 可选打开 开发版，体验版和正式版
                    api.sendReq(req)
                }
            }
        } else {
            // When send is false, only this toast is shown; no dialog is dismissed and payType
            // keeps its previous value.
            ToastUtil.show("支付失败", activity.mContext)
        }
    }
}
