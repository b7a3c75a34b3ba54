/*
 * Drives the verification-code countdown on ModifyPassWordActivity. Each emitted value decrements
 * activity.countdown, shows it as seconds on tv_get_code and keeps that button disabled.
 */
package app.mine.listener

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import io.reactivex.functions.Consumer

/**
 * 获取验证码倒计时，每次回调减一秒，归零后恢复按钮。
 */
class ModifyPassWordCountdownObserver<T>(private val activity: ModifyPassWordActivity
) : Consumer<T> {

    override fun accept(t: T) {
        val index = t as Long
        activity.countdown -= 1
        activity.findViewById<TextView>(R.id.tv_get_code).text = String.format("%ss", activity.countdown)
        activity.findViewById<TextView>(R.id.tv_get_code).isEnabled = false

        // When countdown reaches 0, for example after 60 ticks starting from 60, it resets to 60.
        // The button is re-enabled, its label restored and activity.disposable disposed.
        if (activity.countdown == 0) {
            activity.countdown = 60
            activity.findViewById<TextView>(R.id.tv_get_code).isEnabled = true
            activity.findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
            activity.disposable?.dispose()
        }
    }


}
