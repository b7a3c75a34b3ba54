/*
 * When the confirm button of the list screen's cancel dialog is clicked, this sends a closeOrder
 * request for one order id. A code 200 reply dismisses that dialog and re-queries the list.
 */
package app.order.detail

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import app.net.callback.BaseObserver
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrDerListActivity
import java.util.HashMap

class CancelOrderClickListener(internal val activity: OrDerListActivity, internal val orderId: String) : View.OnClickListener {
    override fun onClick(view: View) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        // loadHelper is used twice: as the doOnSubscribe consumer and as BaseObserver's loading
        // controller.
        activity.orderService.closeOrder(params)
                .doOnSubscribe(activity.loadHelper)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>(activity.mContext, activity.loadHelper) {
                    override fun onNext(t: Any) {
                        // The cast throws ClassCastException if the reply is not a RespMsg, and
                        // super.onNext runs before the code is read.
                        val respMsg = t as RespMsg<*>
                        super.onNext(respMsg)
                        if (respMsg.code == 200) {
                            // cancelDialog is nullable on the activity, so it is only dismissed
                            // when it exists.
                            if (activity.cancelDialog != null) {
                                activity.cancelDialog!!.dismiss()
                            }
                            // Reloads with the status already in orderReqParam, so the closed
                            // order's new state shows under the current filter.
                            activity.onStatusSelected(activity.orderReqParam.status)
                            ToastUtil.show(respMsg.msg, activity.mContext)
                        } else if (respMsg.msg != null) {
                            ToastUtil.show(respMsg.msg, activity)
                        }
                    }
                })
    }
}
