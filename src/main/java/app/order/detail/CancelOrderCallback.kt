/*
 * Handles a server reply for the order list screen. On code 200 it closes the given dialog,
 * reloads the list for the status filter already held in orderReqParam, and toasts the message.
 * Any other code toasts the message only when it is non-null.
 */
package app.order.detail

import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrDerListActivity
import app.net.callback.BaseObserver
import app.ui.CustomDialog
import app.ui.LoadingController
import app.util.ToastUtil

class CancelOrderCallback(private val activity: OrDerListActivity, private val dialog: CustomDialog, currentActivity: BaseActivity, loadingController: LoadingController) : BaseObserver<Any>(currentActivity, loadingController) {

    override fun onNext(t: Any) {
        val respMsg = t as RespMsg<*>
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            dialog.dismiss()
            activity.onStatusSelected(activity.orderReqParam.status)
            ToastUtil.show(respMsg.msg, activity.mContext)
        } else if (respMsg.msg != null) {
            ToastUtil.show(respMsg.msg, activity)
        }
    }
}
