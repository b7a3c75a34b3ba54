/*
 * Applies one page of received coupons to CollectCouponActivity's adapter after a response with
 * code 200. Page 1 replaces the adapter list and later pages append to it. A null or empty result
 * clears the list on page 1, or shows the end-of-list tip on later pages. isLoading is set to true
 * whenever the result is empty or shorter than 10 items.
 */
package app.mine.listener

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.mine.CollectCouponActivity
import cn.belreren.black.bean.coupon.ReceiveCouponData

/**
 * 领取的优惠券列表回调，请求成功。
 */
class CollectCouponListCallback(
        private val activity: CollectCouponActivity,
        baseActivity: BaseActivity
) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(msg: RespMsg<*>) {
        super.onSuccess(msg)
        if (msg.code == 200) {
            if (msg.code == 200) {
                // The cast assumes data is ReceiveCouponData whenever code is 200. Any other type
                // throws ClassCastException here.
                val receiveCouponData = msg.data as ReceiveCouponData
                val couponList = receiveCouponData.list
                if (couponList == null || couponList.isEmpty()) {
                    activity.apply {
                        this.isLoading = true
                        if (pageNum == 1) {
                            mReceiveAdapter.couponList?.clear()
                            mReceiveAdapter.notifyDataSetChanged()
                        } else loadingView.showTip("已经到底了~")
                    }
                } else {
                    activity.apply {
                        if (pageNum == 1) {
                            mReceiveAdapter?.couponList?.clear()
                            mReceiveAdapter?.couponList?.addAll(couponList)
                            mReceiveAdapter?.notifyDataSetChanged()
                        } else {
                            mReceiveAdapter?.couponList?.addAll(couponList)
                            mReceiveAdapter?.notifyDataSetChanged()
                        }
                        // A page with fewer than 10 items, for example 7, is treated as the last
                        // one. isLoading is set and the end tip is shown, even when this is page
                        // 1.
                        if (10 > couponList.size) {
                            isLoading = true
                            loadingView.showTip("已经到底了~")
                        }
                    }
                }
            }
        }
    }
}
