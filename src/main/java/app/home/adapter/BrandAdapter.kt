/*
 * Shows brands as rows with a logo and a name on top of HeaderFooterAdapter. getDataCount reports
 * the size of list, createDataViewHolder inflates item_home_brand into a BrandViewHolder, and
 * onBindViewHolder fills that holder from the entry at the same index in list.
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
import cn.belreren.black.bean.home.BrandListData

class BrandAdapter(mContext: Context, var list: MutableList<BrandListData>) : HeaderFooterAdapter(mContext) {
    
    override fun getDataCount(): Int {
        return list.size
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only a BrandViewHolder is filled; any other holder is left untouched, and the logo uses
        // the shared thumbnail options.
        if (holder is BrandViewHolder){
            ImageLoader.loadWithOptions(
                holder.item.findViewById(R.id.iv_brand_pic),
                list[position].logoImg,
                ImageLoader.thumbOptions
            )
            holder.item.findViewById<TextView>(R.id.tv_name).text = list[position].name
        }
    }
    
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_brand, parent, false)
        return BrandViewHolder(view)
    }
    
    class BrandViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
