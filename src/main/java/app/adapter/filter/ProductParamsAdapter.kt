/*
 * Lists a product's description entries as name and value rows. A row whose data list is non-null
 * shows those entries joined. Otherwise it shows the single value field.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.product.ProductDetailNew

class ProductParamsAdapter(mContext: Context, val params: MutableList<ProductDetailNew.DescriptionBean>?): HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int {
        // A null params list throws here as soon as the adapter is counted, even though binding
        // handles null with safe calls.
        return params!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val desc = params?.get(position)
            holder.itemView.findViewById<TextView>(R.id.tv_property).text = desc?.name
            if (desc?.data != null) {
                // Each entry is followed by two tabs, trailing ones included, so ["Red", "Blue"]
                // shows as "Red\t\tBlue\t\t".
                val buffer = StringBuffer()
                desc?.data!!.forEach { s ->
                    buffer.append(s).append("\t\t")
                }
                holder.itemView.findViewById<TextView>(R.id.tv_value).text = buffer
            } else {
                // Only reached when data is null; a null value leaves the text empty.
                holder.itemView.findViewById<TextView>(R.id.tv_value).text = desc?.value
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_product_params,
                parent, false
            )
        )
    }
}
