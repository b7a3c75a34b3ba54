/*
 * Shows one coupon card per list entry. Each card is laid out by coupon type (which title, rule,
 * amount and background appear) and then by status (use button, used stamp or invalid stamp). Taps
 * on either card button are passed out through OnReceiveListener, so the caller decides what
 * receiving or using does. The listener and the coupon list must both be set before the list is
 * shown or tapped, because both are accessed without null checks.
 */
package app.adapter.filter

import android.content.Context
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductListCouponData
import kotlinx.android.synthetic.main.item_product_coupon.view.*

class CouponAdapter(mContext: Context, val coupons: MutableList<ProductListCouponData>?) :
    HeaderFooterAdapter(mContext) {
    // Must be assigned before any card button is tapped; the click lambdas read it only at tap
    // time, so binding alone does not need it.
    lateinit var onReceiveListener: OnReceiveListener
    // The list may be typed nullable, but it must be non-null by the time the adapter asks for its
    // count.
    override fun getDataCount(): Int = coupons!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val data = coupons?.get(position)
            with(holder.itemView) {
                // The validity period is drawn as start and end joined by a dash. A missing date
                // prints as the text "null".
                tv_coupon_time.text = "${data?.startDate}—${data?.endDate}"
                // Both buttons call the same onReceive. The get button passes couponId and the use
                // button passes brandId, so the receiver gets an id string but not which button
                // sent it.
                tv_get_coupon.setOnClickListener { onReceiveListener.onReceive(data?.couponId!!) }
                tv_use_coupon.setOnClickListener { onReceiveListener.onReceive(data?.brandId!!) }
                // The amount shown depends on type: type 3 shows cost, type 1 shows subtract with
                // a full threshold, and type 2 shows a scaled discount. Each branch shows its own
                // amount and hides the other, so a reused row shows no stale one.
                when (data?.couponType) {
                    3 -> {
                        tv_coupon_title.text = "五包服务抵用券"
                        tv_use_coupon.setBackgroundResource(R.drawable.shape_five_coupon)
                        cl_full.visibility = View.VISIBLE
                        tv_discount.visibility = View.GONE
                        tv_discount_unit.visibility = View.GONE
                        tv_rule.text = "五包服务商品可用"
                        tv_money.text = data?.cost.toString()
                        cl_head.setBackgroundResource(R.drawable.ic_five_bg)
                    }
                    1 -> {
                        tv_use_coupon.setBackgroundResource(R.drawable.shape_full_coupon)
                        tv_coupon_title.text = "全场通用商品抵用券"
                        cl_full.visibility = View.VISIBLE
                        tv_discount.visibility = View.GONE
                        tv_discount_unit.visibility = View.GONE
                        tv_rule.text = "单笔满${data?.full}可用"
                        tv_money.text = data?.subtract.toString()
                        cl_head.setBackgroundResource(R.drawable.ic_cost_bg)
                    }
                    2 -> {
                        cl_head.setBackgroundResource(R.drawable.ic_single_bg)
                        cl_full.visibility = View.GONE
                        tv_discount.visibility = View.VISIBLE
                        tv_discount_unit.visibility = View.VISIBLE
                        tv_coupon_title.text = "仅可购买 ${data?.brandName} 可用"
                        tv_discount.visibility = View.VISIBLE
                        tv_discount_unit.visibility = View.VISIBLE
                        // The discount is read through its string form and scaled by ten before
                        // display. For example, a discount of 0.5 becomes 5.0 and is shown as
                        // "5.0".
                        tv_discount.text = (data?.discount.toString().toFloat() * 10).toString()
                        tv_rule.text = "指定商品可用"
                    }
                }
                // Each status branch sets all three status views. Status 0 shows only the use
                // button. Status 1 hides it and shows the used stamp. Status 2 hides it and shows
                // the invalid stamp plus the invalid label.
                when (data?.couponStatus) {
                    0 -> {
                        tv_use_coupon.visibility = View.VISIBLE
                        iv_coupon_status.visibility = View.GONE
                        tv_invalid.visibility = View.GONE
                    }
                    1 -> {
                        iv_coupon_status.visibility = View.VISIBLE
                        tv_use_coupon.visibility = View.GONE
                        ImageLoader.loadResource(iv_coupon_status, R.drawable.ic_already_use)
                        tv_invalid.visibility = View.GONE
                    }
                    2 -> {
                        tv_use_coupon.visibility = View.GONE
                        iv_coupon_status.visibility = View.VISIBLE
                        ImageLoader.loadResource(iv_coupon_status, R.drawable.ic_invalid)
                        tv_invalid.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = BaseViewHolder(
        LayoutInflater
            .from(context)
            .inflate(R.layout.item_product_coupon, parent, false)
    )

    interface OnReceiveListener {
        fun onReceive(id: String)
    }

}
