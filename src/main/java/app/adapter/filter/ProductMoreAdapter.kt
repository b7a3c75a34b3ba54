/*
 * Binds ProductData entries into item_product_more tiles. Each tile shows an image loaded from
 * skuJson.mainImg, the title and a yen-prefixed price.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.loadAvatar
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductData
import kotlinx.android.synthetic.main.item_product_more.view.*

class ProductMoreAdapter(context: Context, val products: MutableList<ProductData>?) : HeaderFooterAdapter(context) {
    // products must be non-null here, since the !! throws NullPointerException as soon as the
    // count is requested.
    override fun getDataCount(): Int {
        return products!!.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BaseViewHolder) {
            val productData = products!![position]

            // A null skuJson passes null to loadAvatar.
            viewHolder.itemView.iv_product.loadAvatar(productData.skuJson?.mainImg)
            viewHolder.itemView.tv_name.text = productData.title
            // isActivity equal to 1 picks activityPurchasePrice. Any other value, or a null
            // skuJson, falls to purchasePrice, and a null skuJson renders as "¥null".
            if (productData.skuJson?.isActivity == 1) {
                viewHolder.itemView.tv_dealerPurchasePrice.text = "¥${productData.skuJson?.activityPurchasePrice}"
            } else {
                viewHolder.itemView.tv_dealerPurchasePrice.text = "¥${productData.skuJson?.purchasePrice}"
            }
            // Each bind sets all three visibilities, hiding tv_more and showing the name and
            // price.
            viewHolder.itemView.tv_more.visibility=View.GONE
            viewHolder.itemView.tv_name.visibility=View.VISIBLE
            viewHolder.itemView.tv_dealerPurchasePrice.visibility=View.VISIBLE
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_more, parent, false))
    }
}
