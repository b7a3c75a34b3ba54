/*
 * Renders a list of Menu titles, with the isSelect flag choosing between two complete styles.
 * Selected rows show the tv_navigation marker and bold colorPrimary text on the bg_classify_type
 * background. Other rows hide the marker and use normal color_333333 text on a transparent
 * background. Nothing here changes the flags, so the selection comes from whatever code edits
 * menus and then notifies.
 */
package app.adapter.filter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.home.Menu
import kotlinx.android.synthetic.main.item_filter_title.view.*

class FilterTitleAdapter(context: Context, var menus: MutableList<Menu>) : HeaderFooterAdapter(context) {
    override fun getDataCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BaseViewHolder) {
            val menu = menus[position]
            viewHolder.itemView.tv_title.text = menu.name
            // Every style property is set in both branches, so rebinding a recycled row fully
            // replaces the prior item's look.
            if (menu.isSelect) {
                viewHolder.itemView.tv_navigation.visibility=View.VISIBLE
                viewHolder.itemView.tv_title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                viewHolder.itemView.tv_title.setTextColor(
                    ContextCompat.getColor(context,R.color.colorPrimary))
                viewHolder.itemView.cl_container.setBackgroundResource(R.drawable.bg_classify_type)
            } else {
                // GONE rather than INVISIBLE removes the marker's space from the layout.
                viewHolder.itemView.tv_navigation.visibility=View.GONE
                viewHolder.itemView.tv_title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                viewHolder.itemView.tv_title.setTextColor(
                    ContextCompat.getColor(context,R.color.color_333333))
                viewHolder.itemView.cl_container.setBackgroundResource(R.drawable.bg_classify_type_transparent)
            }
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_title, parent, false))
    }
}
