/*
 * Lists coupons from a read-only list, each row showing the coupon's discount, brand name and date
 * range, and, depending on couponStatus, either an image or a tappable text view. Only the text
 * view has a click handler. It passes the row position and bean to the listener without changing
 * the bean, so any change after a tap is left to the listener.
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
import cn.belreren.black.bean.cart.CouponBean
import kotlinx.android.synthetic.main.cart_coupon_dialog_adapter.view.*

class CartCouponAdapter(
    mContext: Context,
    private var list: List<CouponBean>
) : HeaderFooterAdapter(mContext) {
    // Stays null until setListener is called; taps on the text view do nothing before then.
    private var listener : CouponClickListener? = null

    override fun getDataCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are skipped and keep whatever they show.
        if (holder is BaseViewHolder) {
            val couponBean  = list[position]
            // Unlike the brand voucher row, the value is shown unscaled, so 15 reads 15.0.
            holder.itemView.cart_coupon_money_iv.text = couponBean.couponDiscount.toFloat().toString()
            holder.itemView.cart_coupon_name_iv.text = "${couponBean.brandName} 部分商品可用"
            holder.itemView.cart_coupon_time_iv.text = "${couponBean.startDate}—${couponBean.endDate}"
            // When couponStatus is 1 the image shows and the text view is hidden, so its click
            // handler cannot be reached; any other value shows the tappable text.
            if (couponBean.couponStatus == 1){
                holder.itemView.cart_coupon_receive_iv.visibility = View.VISIBLE
                holder.itemView.cart_coupon_receive_tv.visibility = View.GONE
            }else{
                holder.itemView.cart_coupon_receive_iv.visibility = View.GONE
                holder.itemView.cart_coupon_receive_tv.visibility = View.VISIBLE
            }
            // Replaced on every bind since rows are recycled; position is the index captured at
            // bind time.
            holder.itemView.cart_coupon_receive_tv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onCouponClick(position,couponBean)
                }
            })
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.cart_coupon_dialog_adapter,
                parent,
                false
            )
        )
    }

    interface CouponClickListener {
        fun onCouponClick(position:Int, couponBean : CouponBean)
    }
    // Takes a non-null listener, so unlike the voucher adapters it cannot be cleared by passing
    // null.
    fun setListener(listener: CouponClickListener) {
        this.listener = listener
    }
}
