/*
 * Binds a mutable list of BrandItem entries into item_condition rows, one row per element, and
 * reports the list size as the data count. Each row shows the brand name and copies the item's
 * isSelect flag onto the text view's selected state. Rows whose name equals the literal checked
 * below get their own fixed style.
 */
package app.adapter.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.product.BrandItem
import kotlinx.android.synthetic.main.item_condition.view.*

class BrandAdapter2(context: Context, var brands: MutableList<BrandItem>) : HeaderFooterAdapter(context) {
    override fun getDataCount(): Int {
        return brands.size
    }

    // The suppression covers the getColorStateList call below, which is given an id from
    // R.drawable rather than R.color.
    @SuppressLint("ResourceType")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched here.
        if (viewHolder is BaseViewHolder) {
            val brand = brands[position]
            viewHolder.itemView.tv_name.text = brand.name
            // The selector drawable and color state list used in the else branch react to this
            // selected flag.
            viewHolder.itemView.tv_name.isSelected = brand.isSelect
            // An exact string match, so any other spelling falls to the selector styling.
            if(brand.name=="全部品牌"){
                viewHolder.itemView.tv_name.setBackgroundResource(R.drawable.shape_condition_all_brand)
                viewHolder.itemView.tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }else{
                viewHolder.itemView.tv_name.setBackgroundResource(R.drawable.selector_condition)
                viewHolder.itemView.tv_name.setTextColor(ContextCompat.getColorStateList(context, R.drawable.selector_condition_text))
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_condition, parent, false))
    }

}
