/*
 * Lists HomeClassifyBean titles and marks the one whose isSelect is true with a bold title and a
 * visible tv_navigation view. The selection lives only in the beans, so changing it means updating
 * isSelect and rebinding the affected rows.
 */
package app.ui.classify

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder

import cn.belreren.black.R
import cn.belreren.black.bean.classify.HomeClassifyBean

import kotlinx.android.synthetic.main.item_filter_title.view.*

class FilterTitleAdapter(mContext: Context, var titleList: List<HomeClassifyBean>) : HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int = titleList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val bean = titleList[position]
            holder.itemView.tv_title.text = bean.name
            // Both branches set both the marker and the typeface because holders are recycled. A
            // holder bound bold for a selected row would otherwise stay bold when reused for an
            // unselected one.
            if (bean.isSelect) {
                holder.itemView.tv_navigation.visibility = View.VISIBLE
                holder.itemView.tv_title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            } else {
                holder.itemView.tv_navigation.visibility = View.GONE
                holder.itemView.tv_title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_filter_title, group, false)
        )

    /**
     * Row clicks with the clicked row's adapter position.
     */
    fun setItemClickListener(listener: (View, Int) -> Unit) {
        // The position comes from the parent RecyclerView when the click happens, and the cast
        // requires that RecyclerView to be the view's direct parent.
        itemClickListener = View.OnClickListener { view ->
            listener(view, (view.parent as RecyclerView).getChildAdapterPosition(view))
        }
    }
}
