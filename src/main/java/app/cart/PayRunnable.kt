/*
 * Calls Alipay's PayTask.payV2 for the order string and hands the result to activity.handler in a
 * Message whose what is 1.
 */
package app.cart

import android.os.Message
import cn.belreren.black.activity.cart.CartOrderActivity
import com.alipay.sdk.app.PayTask

class PayRunnable(val activity: CartOrderActivity, val orderInfo: String?) : Runnable {

    override fun run() {
        val alipay = PayTask(activity)
        val result = alipay.payV2(orderInfo, true)

        val msg = Message()
        msg.what = 1
        msg.obj = result
        activity.handler.sendMessage(msg)
    }
}
