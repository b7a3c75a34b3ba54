/*
 * On click, asks the order service to close the given order. On code 200 it dismisses the
 * activity's cancel dialog, reloads the order detail and shows the server message; otherwise it
 * shows the message only if there is one.
 */
package app.order.detail

import android.view.View
import app.net.callback.BaseObserver
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrderDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 关闭订单
 * @param act 主体对象
 * @param orderId 订单ID
 */
class OrderActionClick(private val act: OrderDetailActivity, private val orderId: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val reqBody = HashMap<String, Any>()
        // orderId must not be null, because a null id throws here before any request is sent.
        reqBody["orderId"] = orderId!!
        // loadHelper is hooked to subscription and is also passed to BaseObserver, which handles
        // the response.
        act.orderService.closeOrder(reqBody).doOnSubscribe(
            act.loadHelper
        )
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespMsg<String>>(act.mContext, act.loadHelper) {
                override fun onNext(o: RespMsg<String>) {
                    super.onNext(o)
                    if (o.code == 200) {
                        act.cancelDialog?.dismiss()
                        act.loadOrderDetail()
                        ToastUtil.show(o.msg, act.mContext)
                    } else {
                        if (o.msg != null)
                            ToastUtil.show(o.msg, act.mContext)
                    }
                }
            })
    }
}
