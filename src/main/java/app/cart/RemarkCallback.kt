/*
 * Reports the order-remark update. Success and failure codes both toast the server message, and a
 * stream error toasts a fixed prefix followed by the exception text.
 */
package app.cart

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity

class RemarkCallback(val activity: CartOrderActivity, context: BaseActivity) : BaseObserver<RespMsg<*>>(context) {


    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            activity.showToast(respMsg.msg)
        } else {
            activity.showToast(respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("订单修改备注异常请检查:$e")
    }

}
