/*
 * On click, gathers the ids of sub-orders whose isSelect is 1 into the activity's shared tags
 * list. If the list is empty it shows a prompt; otherwise it asks the service to complete those
 * items, and OrderDetailCancelCallback handles the reply.
 */
package app.order.detail

import android.view.View
import app.ui.CustomDialog
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.order.OrderDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class ReceiveGoodsClick(private val activity: OrderDetailActivity, private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val subOrders = activity.subOrderAdapter?.subOrders
        // tags is cleared first so that ids from an earlier tap are not sent again; a null list,
        // or a selected item with no id, throws.
        activity.tags.clear()
        for (subOrder in subOrders!!) {
            if (subOrder.isSelect == 1) {
                activity.tags.add(subOrder.id!!)
            }
        }
        if (activity.tags.isEmpty()) {
            ToastUtil.show("请选择要收货的商品", activity.mContext)
        } else {
            val reqBody = HashMap<String, Any>()
            reqBody["orderId"] = activity.orderDetail?.orderId!!
            reqBody["detailIds"] = activity.tags
            activity.orderService.completeOrder(reqBody).doOnSubscribe(activity.loadHelper).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                OrderDetailCancelCallback(
                    activity,
                    dialog,
                    activity.mContext,
                    activity.loadHelper
                )
            )
        }
    }
}
