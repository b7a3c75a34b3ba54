/*
 * Forwards each receive event from CouponAdapter3, with its coupon id and list position, to
 * CollectCouponActivity.receiveCoupon for the held activity.
 */
package app.mine.listener

import app.adapter.filter.CouponAdapter3
import cn.belreren.black.activity.mine.CollectCouponActivity

/**
 * 领取优惠券监听。
 */
class CollectCouponItemListener(private val activity: CollectCouponActivity)
    : CouponAdapter3.OnReceiveListener {

    override fun onReceive(couponId: String, position: Int) {
        CollectCouponActivity.receiveCoupon(activity, couponId, position)
    }
}
