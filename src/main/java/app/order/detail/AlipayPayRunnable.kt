/*
 * Runs an Alipay payment for payInfo through PayTask.payV2. It then posts the result to the
 * activity's payHandler as a Message with what = 1.
 */
package app.order.detail

import android.os.Message
import cn.belreren.black.activity.order.OrDerListActivity
import com.alipay.sdk.app.PayTask

class AlipayPayRunnable(private val activity: OrDerListActivity, private val payInfo: String) : Runnable {

    override fun run() {
        val payTask = PayTask(activity)
        val result = payTask.payV2(payInfo, true)
        val msg = Message()
        msg.what = 1
        msg.obj = result
        activity.payHandler.sendMessage(msg)
    }
}
