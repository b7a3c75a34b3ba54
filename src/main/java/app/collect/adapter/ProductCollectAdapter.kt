/*
 * Shows a nullable list of product records as rows with banner and logo images. Each row shows
 * either a selection checkbox or a delete icon, depending on the item's showCheckedBo flag. Clicks
 * go through ProductClickListener, and both lateinit listeners must be assigned before the first
 * checkbox or delete click, or that click throws.
 */
package app.collect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductData
import kotlinx.android.synthetic.main.item_brand_collect.view.*

class ProductCollectAdapter (mContext: Context, var products: MutableList<ProductData>? ) : HeaderFooterAdapter(mContext) {
    lateinit var onCheckBoListener: OnCheckBoxListener
    lateinit var onDeleteCollect: OnDeleteListener
    // products must be non-null whenever the count is requested, or this throws.
    override fun getDataCount(): Int {
        return products!!.size
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_collect, group, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val data = products!![position]
            ImageLoader.loadAvatar(holder.itemView.iv_pic, data.bannerImg)
            ImageLoader.loadAvatar(holder.itemView.iv_logo, data.logoImg)
            // Exactly one of the checkbox and the delete icon is visible, and both are set on
            // every bind, so rows recycled across modes are reset.
            if (data.showCheckedBo) {
                holder.itemView.cb_product_select.visibility = View.VISIBLE
                holder.itemView.iv_delete_brand.visibility = View.GONE;
            } else {
                holder.itemView.iv_delete_brand.visibility = View.VISIBLE;
                holder.itemView.cb_product_select.visibility = View.GONE
            }
            // The checked state is copied from the model on each bind.
            holder.itemView.cb_product_select.isChecked = data.isCheckedBo;
            // These listeners capture the bind-time position. If items are inserted or removed
            // without a rebind, a click targets the old index.
            holder.itemView.cb_product_select.setOnClickListener(ProductClickListener(0, position, this))
            holder.itemView.iv_delete_brand.setOnClickListener(ProductClickListener(1, position, this))
            holder.itemView.cl_collection.setOnClickListener(ProductClickListener(2, position, this))
        }
    }

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }
    interface OnCheckBoxListener {
        fun onCheckChanged()
    }

}
