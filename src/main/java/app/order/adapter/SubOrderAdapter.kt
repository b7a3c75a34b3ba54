/*
 * Binds each order sub-entry to a row with its title, spec, quantity, purchase price, image, a
 * selection box and an optional service block. The box is enabled only when status equals 3. Taps
 * on rl_box reach onSelectClickListener as a row position, and only while the box is enabled. The
 * adapter only shows isSelect and never writes it.
 */
package app.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader

import cn.belreren.black.R
import cn.belreren.black.bean.order.OrderDetailBean

import kotlinx.android.synthetic.main.item_sub_order.view.*

class SubOrderAdapter(mContext: Context, var subOrders: List<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>)
    : HeaderFooterAdapter(mContext) {
    override fun getDataCount(): Int {
        return subOrders.size
    }

    class SubOrderViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubOrderViewHolder) {
            val bean = subOrders[position]
            holder.itemView.tv_sku_title.text = bean.title
            holder.itemView.tv_sku_spe.text = bean.ownSpec
            // The quantity is prefixed with "x", so a num of 2 shows as "x2".
            holder.itemView.tv_product_nmu.text = "x${bean.num}"
            holder.itemView.tv_purchase_price.text = "采购价:¥" + bean.purchasePrice
            ImageLoader.loadAvatar(holder.itemView.iv_sku, bean.image)
            // Both branches set the enabled state and the background, so a recycled row takes on
            // the current entry's state.
            if (bean.status != 3) {
                holder.itemView.tv_box.setEnabled(false)
                holder.itemView.tv_box.setBackgroundResource(R.drawable.ic_enabled_click)
            } else {
                holder.itemView.tv_box.setBackgroundResource(R.drawable.select_sub)
                holder.itemView.tv_box.isSelected = bean.isSelect == 1
                holder.itemView.tv_box.isEnabled = true
            }
            // The handler checks tv_box's enabled state at click time rather than bean.status, so
            // it follows whatever the bind set.
            holder.itemView.rl_box.setOnClickListener {
                val enabled = holder.itemView.tv_box.isEnabled()
                if (enabled) {
                    // The forwarded position is the one captured at bind time, which is an index
                    // into subOrders.
                    onSelectClickListener.onSelect(position)
                }

            }
            // The three service views are shown whenever orderDetailService is non-null; a type
            // outside 1 to 4 leaves tv_five with the text it already had.
            if (bean.orderDetailService != null) {
                holder.itemView.tv_five.visibility = View.VISIBLE
                holder.itemView.tv_five_flag.visibility = View.VISIBLE
                holder.itemView.cl_icon.visibility = View.VISIBLE
                val type = bean.orderDetailService?.type
                when (type) {
                    1 -> holder.itemView.tv_five.text = "干线(当地物流点自提)"
                    2 -> holder.itemView.tv_five.text = "干线+支线(送至收货地址楼下)"
                    3 -> holder.itemView.tv_five.text = "干线+支线+安装(包配送+安装)"
                    4 -> holder.itemView.tv_five.text = "物流、配送、安装客户自理"
                }
            } else {
                holder.itemView.tv_five_flag.visibility = View.GONE
                holder.itemView.cl_icon.visibility = View.GONE
                holder.itemView.tv_five.visibility = View.GONE
            }

        }
    }

    // The listener is lateinit and read only inside the rl_box click handler, so it must be
    // assigned before the first enabled tap, or that tap throws
    // UninitializedPropertyAccessException.
    lateinit var onSelectClickListener: OnSelectListener

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_sub_order, parent, false)
        return SubOrderViewHolder(inflate)
    }

    // Receives the index of the tapped entry in subOrders.
    interface OnSelectListener {
        fun onSelect(position: Int)

    }
}
