/*
 * Shows a list of ProductListCouponData as coupon rows and reports taps on a row's receive text to
 * an outside listener. Rows are inflated from one layout in createDataViewHolder and filled in
 * onBindViewHolder. onReceiveListener must be assigned before the first such tap.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductListCouponData

/**
 * 优惠券列表
 */
class CouponAdapter2(mContext: Context, var list: MutableList<ProductListCouponData>) : HeaderFooterAdapter(mContext) {
    /**
     * Lateinit: a tap on a receive text before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onReceiveListener: OnCouponReceiveListener

    override fun getDataCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val couponBean = list[position]
            // couponDiscount is a String parsed with toFloat, so non-numeric text throws here; a
            // value of "0.8" displays as 8.0.
            holder.itemView.findViewById<TextView>(R.id.cart_coupon_money_iv).text =
                (couponBean.couponDiscount.toFloat() * 10).toString()
            holder.itemView.findViewById<TextView>(R.id.cart_coupon_name_iv).text =
                "${couponBean.brandName} 部分商品可用"
            holder.itemView.findViewById<TextView>(R.id.cart_coupon_time_iv).text =
                "${couponBean.startDate}—${couponBean.endDate}"
            // A null status or any value other than 1 shows the receive text and hides the image;
            // only status 1 swaps them, which also hides the clickable text.
            if (couponBean.couponStatus == null || couponBean.couponStatus != 1) {
                holder.itemView.findViewById<ImageView>(R.id.cart_coupon_receive_iv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.cart_coupon_receive_tv).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.cart_coupon_receive_iv).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.cart_coupon_receive_tv).visibility = View.GONE
            }
            // couponId, the raw discount string (not the ×10 display value) and the position
            // captured at bind time go to the listener.
            holder.itemView.findViewById<TextView>(R.id.cart_coupon_receive_tv).setOnClickListener {
                onReceiveListener.onReceive(couponBean.couponId, couponBean.couponDiscount, position)
            }
        }
    }


    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.cart_coupon_dialog_adapter, parent, false
            )
        )
    }

    /**
     * Implemented by the screen that owns this adapter.
     */
    interface OnCouponReceiveListener {
        fun onReceive(couponId: String, discount: String, position: Int)
    }
}
