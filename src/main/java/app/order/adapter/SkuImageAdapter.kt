/*
 * Shows one image per order sub-entry by loading each entry's image into the row's iv_sku through
 * ImageLoader.loadAvatar.
 */
package app.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.ImageLoader

import cn.belreren.black.R
import cn.belreren.black.bean.order.OrderDetailBean

import kotlinx.android.synthetic.main.ite_sku_image.view.*

class SkuImageAdapter(mContext: Context, private val orderDetail: List<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>)
    : HeaderFooterAdapter(mContext) {
    override fun getDataCount() = orderDetail.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only BaseViewHolder rows are bound, and the position indexes orderDetail directly.
        if (holder is BaseViewHolder) {
            val bean = orderDetail[position]
            ImageLoader.loadAvatar(holder.itemView.iv_sku, bean.image)
        }
    }

    // Every data row uses the ite_sku_image layout wrapped in a BaseViewHolder.
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.ite_sku_image, parent, false))
    }

}
