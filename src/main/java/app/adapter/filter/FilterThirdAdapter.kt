/*
 * Shows each Menu's name as a chip and picks its background from isSelect. It holds no selection
 * logic of its own: FilterSecondAdapter rewrites the flags and calls notifyDataSetChanged.
 */
package app.adapter.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.home.Menu
import kotlinx.android.synthetic.main.item_classify_third.view.*

class FilterThirdAdapter(context: Context, var menus: MutableList<Menu>) : HeaderFooterAdapter(context) {

    override fun getDataCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BaseViewHolder) {
            val menu = menus[position]
            viewHolder.itemView.tv_third_title.text = menu.name

            // Both branches set the background, so a recycled view never keeps the previous item's
            // selected look.
            if (menu.isSelect) {
                viewHolder.itemView.tv_third_title.setBackgroundResource(R.drawable.bg_classify_third_select)
            } else {
                viewHolder.itemView.tv_third_title.setBackgroundResource(R.drawable.bg_classify_type_transparent)
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_third, parent, false))
    }
}
