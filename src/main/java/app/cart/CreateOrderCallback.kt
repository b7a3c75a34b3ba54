/*
 * Handles the create-order response. On code 200 it records the new order id on CartOrderActivity,
 * then fetches that order's detail, and OrderDetailCallback starts the chosen payment. A failing
 * code or a stream error shows a toast with the server message or the exception.
 */
package app.cart

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.ui.LoadingController
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.bean.cart.OrderAddBean
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateOrderCallback(val activity: CartOrderActivity, context: BaseActivity, loadHelper: LoadingController) : BaseObserver<RespMsg<*>>(context, loadHelper) {

    override fun onNext(respMsg: RespMsg<*>) {
        super.onNext(respMsg)
        if (respMsg.code == 200) {
            // Each id overwrites the one before, so only the last entry in orderIds is kept. With
            // an empty list, orderId keeps its earlier value.
            for (orderId in (respMsg.data as OrderAddBean).orderIds) {
                activity.orderId = orderId
            }
            activity.orderService
                    .getOrderDetail(activity.orderId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderDetailCallback(activity, activity.mContext))
        } else {
            activity.showToast("创建订单后台异常请检查:" + respMsg.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast("创建订单后台异常请检查:$e")
    }
}
