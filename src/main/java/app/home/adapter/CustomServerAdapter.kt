/*
 * Shows customer-service contacts in a RecyclerView built on HeaderFooterAdapter. Each row gets a
 * picture loaded from qrCode, a name and a phone number. A tap on the save-to-phone label goes to
 * the ItemBinder set through setBinder. The adapter keeps its own copy of the rows, filled in init
 * and replaced through setDataResource, which also redraws the list.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.cart.listener.ItemBinder
import app.glide.ImageLoader
import cn.belreren.black.R
import cn.belreren.black.bean.user.CustomServerData

class CustomServerAdapter(mContext: Context, list: List<CustomServerData.CSDATA>) : HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int {
        return servers.size
    }


    /**
     * Only BaseViewHolder rows are bound, and servers is indexed by position as given. The
     * listener reads holder.adapterPosition when the tap happens, not when the row is bound.
     * setBinder has to run before the first tap because itemBinder is dereferenced with !!.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val csdata: CustomServerData.CSDATA = servers[position]
            ImageLoader.loadAvatar(holder.itemView.findViewById<ImageView>(R.id.iv_server_pic), csdata.qrCode)
            holder.itemView.findViewById<TextView>(R.id.tv_server_name).text = csdata.name
            holder.itemView.findViewById<TextView>(R.id.tv_server_phone).text = csdata.phone
            holder.itemView.findViewById<TextView>(R.id.tv_server_save_to_phone).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    itemBinder!!.bind(v,holder.adapterPosition,null)
                }
            })
        }
    }

    val servers: MutableList<CustomServerData.CSDATA>

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, group, false))
    }


    init {
        this.servers = ArrayList(list)
    }

    /**
     * Replaces the rows with a copy of list, so later changes to either list stay apart.
     */
    fun setDataResource(list: List<CustomServerData.CSDATA>) {
        servers.clear()
        servers.addAll(list)
        notifyDataSetChanged()
    }

    fun setBinder(binder: ItemBinder) {
        itemBinder = binder
    }
}
