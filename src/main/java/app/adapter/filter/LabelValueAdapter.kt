/*
 * Binds one filter value per cell of a group's grid, showing its name and marking it chosen
 * through the view's selected state.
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

class LabelValueAdapter(mContext: Context,  var list: List<ConditionsBean.DataBean>) :
    HeaderFooterAdapter(mContext) {
    override fun getDataCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val item = list[position]
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            // The view's selected state follows the bean's isSelect; changes appear only after
            // LabelAdapter flips the flags and calls notifyDataSetChanged.
            holder.itemView.findViewById<TextView>(R.id.tv_name).isSelected = item.isSelect
        }
    }

    override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_condition, parent, false))
    }
}
