/*
 * Shows a list of product image URLs, one image view per row. Each bind hands the row's URL to
 * ImageLoader with its argbOptions, and rows are inflated from the item_product_image layout.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.ImageLoader
import cn.belreren.black.R

class ProductImageAdapter(mContext: Context, val list: MutableList<String>) : HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            // The list is read by position, so its size must match getDataCount, which it
            // supplies.
            val url = list[position]
            ImageLoader.loadWithOptions(
                holder.itemView.findViewById<ImageView>(R.id.iv_detail_image),
                url,
                ImageLoader.argbOptions
            )
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_product_image, parent, false)
        )
    }
}
