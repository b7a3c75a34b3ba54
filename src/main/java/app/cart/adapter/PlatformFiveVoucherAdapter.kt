/*
 * Shows one row per five-package coupon with its cost, two fixed labels and its date range, and a
 * checkbox backed by the bean's isChecked flag. During binding, a bean whose isSelect is 1 is
 * drawn checked and has isChecked written true. That preselection is thus put into the model the
 * first time the row is drawn. Taps flip isChecked and report the position, new state and bean to
 * the listener set through setListener.
 */
package app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.cart.FivePackageCoupon
import kotlinx.android.synthetic.main.cart_platform_five_voucher_adapter.view.*

/**
 * 平台抵用券
 */
class PlatformFiveVoucherAdapter(
    context: Context,
    var coupons: MutableList<FivePackageCoupon>
) : HeaderFooterAdapter(context) {
    private var listener: PlatformFiveVoucherClickListener? = null

    override fun getDataCount(): Int {
        return coupons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val couponBean = coupons[position]
            // cost is shown as a float string, so 30 reads 30.0.
            holder.itemView.platform_in_five_money_iv.text = couponBean.cost.toFloat().toString()
            holder.itemView.platform_in_five_available_iv.text = "五包服务商品可用"
            holder.itemView.platform_in_five_name_iv.text = "五包服务抵用券"
            holder.itemView.platform_in_five_time_iv.text =
                "${couponBean?.startDate}—${couponBean?.endDate}"

            // 已预选的券默认勾选
            if (couponBean.isSelect == 1) {
                // isSelect 1 takes precedence over isChecked and also writes isChecked true into
                // the bean, so a listener reading the bean later sees it as chosen even if no tap
                // happened.
                holder.itemView.platform_five_sele_cb.isChecked = true
                couponBean.isChecked = true
            } else {
                holder.itemView.platform_five_sele_cb.isChecked = couponBean.isChecked
            }
            // Replaced on every bind because row views are recycled, keeping the closure tied to
            // the bean now shown.
            holder.itemView.platform_five_sele_cb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Flipped before the callback, so the listener gets the state the checkbox now
                    // shows.
                    couponBean.isChecked = !couponBean.isChecked
                    listener?.onVoucherClick(position, couponBean.isChecked, couponBean)
                }
            })
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.cart_platform_five_voucher_adapter,
                parent,
                false
            )
        )
    }

    interface PlatformFiveVoucherClickListener {
        fun onVoucherClick(position: Int, isChecked: Boolean, couponBean: FivePackageCoupon)
    }

    fun setListener(listener: PlatformFiveVoucherClickListener?) {
        this.listener = listener
    }
}
