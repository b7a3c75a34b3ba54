/*
 * Shows one row per brand coupon in coupons, with its discount value, brand name and date range,
 * and a checkbox that mirrors each bean's isCheckedBo flag. A tap flips that flag on the bean
 * itself and then reports the position, the new state and the bean to the listener that
 * setListener installed. The list therefore holds the selection, and a rebind shows the same
 * state.
 */
package app.cart.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartOrderCouponBean
import kotlinx.android.synthetic.main.cart_order_brand_voucher_adapter.view.*

/**
 * 品牌抵用券
 */
class BrandVoucherAdapter(
    context: Context,
    var coupons: MutableList<CartOrderCouponBean>
) : HeaderFooterAdapter(context) {
    // Null until setListener is called, and a null argument clears it; taps still flip the flag
    // but no one is told.
    private var listener: BrandVoucherClickListener? = null

    override fun getDataCount(): Int {
        return coupons.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val couponBean = coupons[position]
            // Shows the discount times ten as a float string, so a discount of 2 reads 20.0.
            holder.itemView.brand_voucherin_money_iv.text = (couponBean.discount * 10).toFloat().toString()
            holder.itemView.brand_voucherin_name_iv.text = "${couponBean.brandName} 部分商品可用"
            holder.itemView.brand_voucherin_time_iv.text =
                "${couponBean.startDate}—${couponBean.endDate}"

            holder.itemView.brand_vouchersele_cb.isChecked = couponBean.isCheckedBo
            // Set again on every bind because row views are reused, so the closure always targets
            // the bean now shown in this row.
            holder.itemView.brand_vouchersele_cb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Flipped before the callback so the listener receives the state the checkbox
                    // has just toggled to.
                    couponBean.isCheckedBo = !couponBean.isCheckedBo
                    listener?.onVoucherClick(position, couponBean.isCheckedBo, couponBean)
                }
            })
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.cart_order_brand_voucher_adapter,
                parent,
                false
            )
        )
    }

    interface BrandVoucherClickListener {
        fun onVoucherClick(position: Int, isChecked: Boolean, couponBean: CartOrderCouponBean)
    }

    fun setListener(listener: BrandVoucherClickListener?) {
        this.listener = listener
    }
}
