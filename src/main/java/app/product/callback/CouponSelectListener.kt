/*
 * Forwards coupon receive events from CouponAdapter2 to the class-level
 * ProductDetailActivity.receiveCoupon, adding the detail activity as the first argument.
 */
package app.product.callback

import app.adapter.filter.CouponAdapter2
import cn.belreren.black.activity.product.ProductDetailActivity

// 优惠券选择接口
class CouponSelectListener(private val activity: ProductDetailActivity) : CouponAdapter2.OnCouponReceiveListener {
    override fun onReceive(couponId: String, couponDiscount: String, position: Int) {
        ProductDetailActivity.receiveCoupon(activity, couponId, couponDiscount, position)
    }

}
