/*
 * Binds coupon cards in a RecyclerView list backed by couponList, where each card's look depends
 * on the coupon's type and whether it has been received. HeaderFooterAdapter asks getDataCount for
 * the number of data rows and createDataViewHolder for each new row, then onBindViewHolder fills
 * the row from the coupon at the given position. Tapping the receive button passes the coupon id
 * and row position to onReceiveListener, which must be assigned before any tap.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.coupon.ReceiveCouponListData

class CouponAdapter3(mContext: Context, val couponList: MutableList<ReceiveCouponListData>?) :
    HeaderFooterAdapter(mContext) {

    /**
     * Reports the number of coupon rows; couponList must not be null here, since a null list
     * throws when counted.
     */
    override fun getDataCount(): Int {
        return couponList!!.size
    }

    /**
     * Must be set before the first tap on a receive button; an unset listener throws
     * UninitializedPropertyAccessException when the click runs, not when the row is bound.
     */
    lateinit var onReceiveListener: OnReceiveListener

    /**
     * Callback for a tap on the receive button, given the coupon id and the position the row had
     * when it was bound.
     */
    interface OnReceiveListener {
        fun onReceive(id: String, position: Int)
    }

    /**
     * Position is used directly as the index into couponList, and views are looked up by id on
     * every bind rather than cached in the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val data = couponList?.get(position)
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_time).text =
                "${data?.startDate}—${data?.endDate}"
            // The listener is replaced on every bind, so it always carries the coupon and position
            // of the latest bind; a coupon with a null id throws NullPointerException only when
            // the button is tapped.
            holder.itemView.findViewById<TextView>(R.id.tv_get_coupon).setOnClickListener() {
                onReceiveListener.onReceive(
                    data?.id ?: throw NullPointerException(),
                    position
                )
            }

            // Each branch shows its own amount (money or discount) and hides the other, so a
            // recycled holder never shows both. A type other than 1, 2 or 3 changes none of these
            // views.
            when (data?.type) {
                2 -> {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_head)
                        .setBackgroundResource(R.drawable.ic_single_bg)
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_full).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_unit).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_coupon_title).text = data?.brandName
                    holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_unit).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_rule).text = "指定商品可用"
                    // Shows the discount multiplied by ten, so a discount of 0.5 becomes the text
                    // 5.0; a null discount throws here during binding.
                    holder.itemView.findViewById<TextView>(R.id.tv_discount).text =
                        (data?.discount!!.toFloat() * 10).toString()
                }
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_coupon_title).text = data?.name
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_full).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_unit).visibility = View.GONE
                    // The rule text is built around the coupon's full threshold, and the next line
                    // puts the subtract amount into the money view.
                    holder.itemView.findViewById<TextView>(R.id.tv_rule).text =
                        "单笔满${data?.full}可用"
                    holder.itemView.findViewById<TextView>(R.id.tv_money).text = data?.subtract.toString()
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_head)
                        .setBackgroundResource(R.drawable.ic_cost_bg)
                }
                3 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_coupon_title).text = data?.name
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_full).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_discount_unit).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_rule).text = "五包服务商品可用"
                    // Type 3 fills the money view from cost instead of subtract and uses a fixed
                    // rule text.
                    holder.itemView.findViewById<TextView>(R.id.tv_money).text = data?.cost.toString()
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_head)
                        .setBackgroundResource(R.drawable.ic_five_bg)
                }
            }

            // An isGet of 0 shows the receive button and hides the status image, while 1 does the
            // reverse and loads the already-received drawable; any other value, null included,
            // leaves both views as a recycled holder last set them.
            when (data?.isGet) {
                0 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_get_coupon).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_coupon_status).visibility = View.GONE
                }
                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.iv_coupon_status).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_get_coupon).visibility = View.GONE
                    ImageLoader.loadResource(
                        holder.itemView.findViewById<ImageView>(R.id.iv_coupon_status),
                        R.drawable.ic_already_get
                    )
                }
            }

        }

    }

    /**
     * Each data row inflates item_product_coupon against parent without attaching it, so
     * RecyclerView can add the view itself.
     */
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_product_coupon, parent, false)
        )
    }
}
