/*
 * Shows menu entries as rows with an icon and a name on top of HeaderFooterAdapter. getDataCount
 * reports the size of list, createDataViewHolder inflates item_home_classify into a
 * ClassifyViewHolder, and onBindViewHolder fills that holder from the entry at the same index in
 * list.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.home.Menu

class ClassifyAdapter(mContext: Context, var list: MutableList<Menu>) : HeaderFooterAdapter(mContext) {
    
    override fun getDataCount(): Int {
        return list.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only a ClassifyViewHolder is filled; the icon comes from localIcon with the shared
        // thumbnail options.
        if (holder is ClassifyViewHolder){
            ImageLoader.loadWithOptions(
                holder.item.findViewById(R.id.iv_navigation),
                list[position].localIcon,
                ImageLoader.thumbOptions
            )
            holder.item.findViewById<TextView>(R.id.tv_name).text = list[position].name
        }
    }
    
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_classify, parent, false)
        return ClassifyViewHolder(view)
    }
    
    class ClassifyViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
