/*
 * Rx Consumer that, for each emitted item, shows the remaining seconds as hours and minutes in
 * tv_time and then decrements the shared counter.
 */
package app.order.detail

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.order.OrderDetailActivity
import kotlin.jvm.internal.Ref

/**
 * 倒计时
 * @param activity 主体对象
 * @param secondsLeft 剩余时间 Counter
 */
class CountdownTick<T>(private val activity: OrderDetailActivity, private val secondsLeft: Ref.LongRef): io.reactivex.functions.Consumer<T> {
    override fun accept(o: T) {
        val hour = secondsLeft.element / 3600
        // For example, 7385 seconds gives hour 2 and minute (7385 - 7200) / 60 = 3.
        val minute = (secondsLeft.element - hour * 60 * 60) / 60
        val second = secondsLeft.element % 60

        activity.findViewById<TextView>(R.id.tv_time).text = "${hour}小时${minute}分钟"
        secondsLeft.element--
    }
}
