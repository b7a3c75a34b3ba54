/*
 * Handles the receive-coupon response for one list position in CollectCouponActivity. On code 200
 * with non-empty data, it toasts the data text, marks that coupon's isGet as 1 and refreshes just
 * that row. Other codes toast msg when it is present.
 */
package app.mine.listener

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.mine.CollectCouponActivity

/**
 * 优惠券领取回调，请求成功。
 */
class ReceiveCouponCallback(
        private val activity: CollectCouponActivity,
        private val position: Int,
        baseActivity: BaseActivity)
    : BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        if (msg.code == 200) {
            if (!(msg.data as CharSequence?).isNullOrEmpty()) {
                ToastUtil.show(msg.data as String, activity.currentActivity)
                // position is the value captured when the request started, so the list must still
                // hold that coupon at the same index. A null couponList throws here.
                activity.mReceiveAdapter.couponList!![position].isGet = 1
                activity.mReceiveAdapter.notifyItemChanged(position)
            }
        } else if (msg.msg != null) ToastUtil.show(msg.msg, activity.currentActivity)
    }
}
