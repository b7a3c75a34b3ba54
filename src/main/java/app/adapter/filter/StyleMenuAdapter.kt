/*
 * Lists style menu entries in a RecyclerView, drawing each row's name and selection state from
 * menuList.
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
import cn.belreren.black.bean.product.ConditionsBean

/**
 * menuList is read on each count and bind, so after replacing or changing it the caller needs a
 * notify call for the rows to refresh.
 */
class StyleMenuAdapter(context: Context, @JvmField var menuList: List<ConditionsBean.DataBean> = arrayListOf()) :
    HeaderFooterAdapter(context) {
    override fun getDataCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val dataBean = menuList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_style_name).setText(dataBean.name)
            // isSelect drives the TextView's selected state, which a state-list drawable or color
            // can react to.
            holder.itemView.findViewById<TextView>(R.id.tv_style_name).setSelected(dataBean.isSelect)
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_style, parent, false)
        )
    }
}
