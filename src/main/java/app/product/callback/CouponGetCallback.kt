/*
 * Handles the claim-coupon response for ProductDetailActivity. On code 200 with a non-empty
 * message it marks the claimed coupon in the activity's coupon adapter and shows the discount. It
 * then switches the claim button to its claimed text and price colour. Any other code with a
 * message just shows that message.
 */
package app.product.callback

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.adapter.filter.CouponAdapter2
import app.net.callback.BaseObserver
import app.text.TextUtils2
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.home.ProductListCouponData

/**
 * The position must be a valid index into couponAdapter's list, or get throws. The discount must
 * be non-null numeric text, because it is converted with toFloat.
 */
class CouponGetCallback(private val activity: ProductDetailActivity, private val position: Int, private val discount: String?, baseActivity: BaseActivity) :
    BaseObserver<RespMsg<*>>(baseActivity) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (respMsg.data != null && (respMsg.data as String).isNotEmpty()) {
                ToastUtil.show(respMsg.data as String, activity.mContext)
                val couponAdapter: CouponAdapter2? = activity.couponAdapter
                val couponData: ProductListCouponData? = couponAdapter?.list?.get(position)
                // Status 1 is the value ProductDetailCallback treats as already claimed. Setting
                // it before notifyItemChanged makes the row redraw as claimed.
                couponData?.couponStatus = 1
                activity.couponAdapter?.notifyItemChanged(position)
                val clCouponGrid = activity.findViewById<ConstraintLayout>(R.id.cl_coupon_grid)
                clCouponGrid.visibility = View.VISIBLE
                val tvDiscount = activity.findViewById<TextView>(R.id.tv_discount)
                val discountText = TextUtils2.newBuilderForText(tvDiscount, "tv_discount")
                // The discount is a fraction scaled to the 折 unit. For example, "0.85" becomes 8.5
                // and the text reads 8.5折.
                tvDiscount.text = discountText
                    .append(discount!!.toFloat() * 10)
                    .append('折')
                    .toString()
                val tvGetCoupon = activity.findViewById<TextView>(R.id.tv_get_coupon)
                tvGetCoupon.text = "已领取，下单可用"
                val tvCoupon = activity.findViewById<TextView>(R.id.tv_get_coupon)
                tvCoupon.setTextColor(
                    ContextCompat.getColor(
                        activity.mContext,
                        R.color.color_price
                    )
                )
            }
        } else if (respMsg.msg != null) {
            ToastUtil.show(respMsg.msg, activity.mContext)
        }
    }
}
