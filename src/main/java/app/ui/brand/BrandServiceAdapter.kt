/*
 * Shows a list of Service entries as rows. Each row has an image loaded from the entry's wxQRCode,
 * its name and its mobile, and a save button whose taps go to itemBinder with the row position.
 * The list can be swapped through the public services property.
 */
package app.ui.brand

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.cart.listener.BaseViewHolder

import cn.belreren.black.R
import cn.belreren.black.bean.product.Service

import kotlinx.android.synthetic.main.item_brand_service.view.*

class BrandServiceAdapter(
    mContext: Context,
    var services: List<Service>?
) : HeaderFooterAdapter(mContext) {

    override fun getDataCount(): Int {
        // The list must be set before the count is asked for: a null services list throws here,
        // while onBindViewHolder reads it only through safe calls.
        return services!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val service = services?.get(position)
            ImageLoader.loadAvatar(holder.itemView.iv_pic, service?.wxQRCode)
            holder.itemView.tv_name.text = service?.name
            // Kotlin's toString on a nullable value gives the text "null" when mobile is null, so
            // that text is what the row then shows.
            holder.itemView.tv_phone.text = service?.mobile.toString()
            holder.itemView.tv_save_to_phone.setOnClickListener {
                // The position is read when the tap happens, not at bind time, so it follows rows
                // that moved since binding.
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
        }
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_service, group, false))
    }

}
