/*
 * Handles a server reply on the order detail screen. Code 200 closes the dialog, reloads the
 * detail through loadOrderDetail and toasts the message. Any other code toasts the message only
 * when it is non-null.
 */
package app.order.detail

import app.net.callback.BaseObserver
import app.ui.CustomDialog
import app.ui.LoadingController
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrderDetailActivity

class OrderDetailCancelCallback(private val activity: OrderDetailActivity, private val dialog: CustomDialog, currentActivity: BaseActivity, loadingController: LoadingController) : BaseObserver<Any>(currentActivity, loadingController) {

    override fun onNext(t: Any) {
        val respMsg = t as RespMsg<*>
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            dialog.dismiss()
            activity.loadOrderDetail()
            ToastUtil.show(respMsg.msg, activity.mContext)
        } else if (respMsg.msg != null) {
            ToastUtil.show(respMsg.msg, activity)
        }
    }
}
