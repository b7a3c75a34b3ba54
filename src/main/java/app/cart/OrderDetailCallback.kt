/*
 * Loads the created order's detail and starts payment according to activity.payType. It stores the
 * OrderDetailBean on the activity, where PasswordInputCallback later reads the amount and creation
 * time. Type 0 opens a balance-password dialog, type 1 requests an Alipay order string for
 * AliPayCallback, and type 2 launches a WeChat mini program carrying the orderId.
 */
package app.cart

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.bean.order.OrderDetailBean
import app.cart.dialog.PayPasswordDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

class OrderDetailCallback(val activity: CartOrderActivity, context: BaseActivity) : BaseObserver<RespMsg<*>>(context) {

    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            // A 200 with null data neither stores a detail nor starts a payment.
            if (respMsg.data != null) {
                activity.orderDetail = respMsg.data as OrderDetailBean
                // Any payType other than 0, 1 or 2 stores the detail but starts no payment.
                when (activity.payType) {
                    0 -> {
                        //余额支付
                        if (activity.payPswDialog == null) {
                            activity.payPswDialog = PayPasswordDialog(activity, activity.money)
                            activity.payPswDialog!!.payCallback = PasswordInputCallback(this)
                        }
                        activity.payPswDialog!!.show()
                    }
                    1 -> {
                        //支付宝支付
                        val params = HashMap<String, Any>()
                        params["orderId"] = activity.orderId
                        params["payType"] = "alipay-app"
                        activity.orderService
                                .unionPay(params)
                                // AliPayCallback shows toasts and opens screens, so it runs on the main thread.
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(AliPayCallback(this, activity.mContext, activity.loadHelper))
                    }
                    2 -> {
                        val api = WXAPIFactory.createWXAPI(activity.mContext,
                                "YOUR_WECHAT_APP_ID")
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                        // The mini program receives the order as a query parameter on its payment
                        // page path.
                        req.path = "pages/payment/payment?orderId=" + activity.orderId
                        req.miniprogramType = 2// 可选打开 开发版，体验版和正式版
                        api.sendReq(req)
                    }
                }
            }
        } else {
            activity.showToast("订单详情后台异常请检查:" + respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("订单详情后台异常请检查:$e")
    }

}
