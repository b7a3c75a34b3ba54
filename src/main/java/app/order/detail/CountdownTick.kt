package app.order.detail

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.order.OrderDetailActivity
import kotlin.jvm.internal.Ref

/**
 * 倒计时
 * @param t 主体对象
 * @param c 剩余时间 Counter
 */
class CountdownTick<T>(private val t: OrderDetailActivity, private val c: Ref.LongRef): io.reactivex.functions.Consumer<T> {
    override fun accept(o: T) {
        // Splits remaining seconds for display and then counts down one, e.g. 3725 shows 1小时2分钟.
        val hour = c.element / 3600
        val minute = (c.element - hour * 60 * 60) / 60
        val second = c.element % 60

        t.findViewById<TextView>(R.id.tv_time).text = "${hour}小时${minute}分钟"
        c.element--
    }
}
