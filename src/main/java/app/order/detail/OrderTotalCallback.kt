/*
 * Handles the balance response. Both the success path and the error path stop the spinner. On code
 * 200 with non-null data, it parses data into balance and opens the pay dialog. Errors are only
 * printed.
 */
package app.order.detail

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrDerListActivity
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.ui.LoadingController

/**
 * 订单总余额接口处理
 */
class OrderTotalCallback(private val activity: OrDerListActivity, host: BaseActivity, controller: LoadingController) : BaseObserver<Any?>(host, controller) {
    override fun onSuccess(t: Any?) {
        val respMsg = t as RespMsg<*>
        super.onSuccess(respMsg)
        activity.loadHelper.dismissDelayed() /// 不要转圈
        if (respMsg.code == 200 && respMsg.data != null) {
            val `data` = respMsg.data!!
            // data must be a numeric String, for example "12.50" gives 12.5. Another type throws
            // ClassCastException, and text that is not a number throws NumberFormatException.
            activity.balance = (`data` as String).toDouble()
            activity.showPayDialog()
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.loadHelper.dismissDelayed() /// 不要转圈
        e.printStackTrace()
    }
}
