/*
 * Closes CouponActivity by calling finish when the back view is clicked.
 */
package app.mine.listener

import android.view.View
import cn.belreren.black.activity.mine.CouponActivity

/**
 * 优惠券界面退出点击事件监听。
 */
class CouponBackClickListener(private val activity: CouponActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
