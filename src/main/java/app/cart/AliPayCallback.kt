/*
 * Handles the Alipay unionPay response for the order on OrderDetailCallback's activity. On code
 * 200 the PayBean payment string goes to CartOrderActivity.payWithAlipay. A failing code that has
 * a message, or any stream error, opens OrderDetailActivity for the same orderId and finishes the
 * checkout screen.
 */
package app.cart

import android.content.Intent
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.ui.LoadingController
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.cart.CartOrderActivity
import cn.belreren.black.activity.order.OrderDetailActivity
import cn.belreren.black.bean.order.PayBean

class AliPayCallback(val owner: OrderDetailCallback, context: BaseActivity, loadHelper: LoadingController) : BaseObserver<RespMsg<*>>(context, loadHelper) {

    override fun onNext(o: RespMsg<*>) {
        super.onNext(o)
        if (o.code == 200) {
            try {
                // Null data or a null PayBean field throws here; the catch only logs it, so the
                // user stays on the checkout screen.
                CartOrderActivity.payWithAlipay(owner.activity, (o.data as PayBean?)?.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // A failing code with a null msg neither toasts nor navigates.
            if (o.msg != null) {
                owner.activity.showToast(o.msg)
                val intent = Intent(owner.activity.mContext, OrderDetailActivity::class.java)
                intent.putExtra("orderId", owner.activity.orderId)
                owner.activity.startActivity(intent)
                owner.activity.finish()
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        e.printStackTrace()
        val intent = Intent(owner.activity.mContext, OrderDetailActivity::class.java)
        intent.putExtra("orderId", owner.activity.orderId)
        owner.activity.startActivity(intent)
        owner.activity.finish()
    }
}
