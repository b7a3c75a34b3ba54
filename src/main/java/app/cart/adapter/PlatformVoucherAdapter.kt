/*
 * Shows one row per platform coupon with its subtract amount, a threshold line built from full, a
 * fixed name and the date range, and a checkbox backed by isChecked. As in the five-package
 * adapter, isSelect of 1 forces the row checked and writes isChecked true into the bean. There are
 * two click paths: the checkbox flips isChecked and calls this adapter's listener, while a tap on
 * the whole row goes to itemBinder from HeaderFooterAdapter.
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
import kotlinx.android.synthetic.main.cart_platform_voucher_in_adapter.view.*

/**
 * 平台抵用券
 */
class PlatformVoucherAdapter(
    context: Context, var coupons: MutableList<FivePackageCoupon>
) : HeaderFooterAdapter(context) {
    private var listener : PlatformVoucherClickListener? = null

    override fun getDataCount(): Int {
        return coupons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val couponBean = coupons[position]
            // subtract goes through a float conversion, so 10 reads 10.0, while full is inserted
            // with its own toString and no conversion.
            holder.itemView.platform_in_money_iv.text = couponBean.subtract.toFloat().toString()
            holder.itemView.platform_in_available_iv.text = "单笔满${couponBean?.full.toString()}可用"
            holder.itemView.platform_in_name_iv.text = "全场通用商品抵用券"
            holder.itemView.platform_in_time_iv.text = "${couponBean?.startDate}—${couponBean?.endDate}"

            // 已预选的券默认勾选
            if (couponBean.isSelect == 1) {
                // Same precedence as the five-package adapter: isSelect 1 overrides isChecked and
                // also sets it on the bean.
                holder.itemView.platform_sele_cb.isChecked = true
                couponBean.isChecked = true
            } else {
                holder.itemView.platform_sele_cb.isChecked = couponBean.isChecked
            }

            // Only the checkbox reports through PlatformVoucherClickListener; the row tap below
            // takes a separate path.
            holder.itemView.platform_sele_cb.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    couponBean.isChecked = !couponBean.isChecked
                    listener?.onVoucherClick(position, couponBean.isChecked, couponBean)
                }
            })

            // 整个条目的点击交给基类的条目监听
            holder.itemView.platform_in_cl.setOnClickListener {
                // itemBinder is asserted non-null, so a binder must be set on the base adapter
                // before rows are tapped. The position here is read at tap time, while the
                // checkbox callback uses the position captured at bind.
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.cart_platform_voucher_in_adapter, parent, false))
    }
    interface PlatformVoucherClickListener {
        fun onVoucherClick(position:Int, isChecked:Boolean, couponBean : FivePackageCoupon)
    }
    fun setListener(listener: PlatformVoucherClickListener?) {
        this.listener = listener
    }
}
