/*
 * Calls Alipay's payV2 with payInfo on whichever thread runs this task, then hands the returned
 * result map to the detail activity's messageHandler as a message with what = 1.
 */
package app.order.detail

import android.os.Message
import cn.belreren.black.activity.order.OrderDetailActivity
import com.alipay.sdk.app.PayTask

class AlipayTask(private val activity: OrderDetailActivity, private val payInfo: String) : Runnable {

    override fun run() {
        val alipay = PayTask(activity)
        val resultMap = alipay.payV2(payInfo, true)
        val msg = Message().apply {
            what = 1
            obj = resultMap
        }
        activity.messageHandler.sendMessage(msg)
    }
}
