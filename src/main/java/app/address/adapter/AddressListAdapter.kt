/*
 * Shows a mutable list of address records as rows in a header/footer-aware recycler adapter. The
 * row count is the list size, and each row is inflated from the address layout and wrapped in
 * BaseViewHolder. Binding fills the text and default-state views, then attaches
 * AddressClickListener instances with codes 0–3.
 */
package app.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.address.AddressListBean
import kotlinx.android.synthetic.main.address_list_adapter.view.*

class AddressListAdapter(context: Context, var addresses: MutableList<AddressListBean>) : HeaderFooterAdapter(context) {
    // Replacing or mutating addresses changes the count the base adapter sees.
    override fun getDataCount(): Int = addresses.size

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.address_list_adapter, group, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val data = addresses[position]
            holder.itemView.address_adapter_name_tv.text = data.name
            holder.itemView.address_adapter_phone_tv.text = data.phone
            // Only isDefault == 1 marks a default address. Each branch sets both the label and the
            // checkbox, so a recycled row never keeps another item's state.
            when (data.isDefault) {
                1 -> {
                    holder.itemView.address_adapter_default_tv.visibility = View.VISIBLE
                    holder.itemView.address_cb.isChecked = true
                }
                else -> {
                    holder.itemView.address_adapter_default_tv.visibility = View.GONE
                    holder.itemView.address_cb.isChecked = false
                }
            }
            // Area name and street address are joined with no separator.
            holder.itemView.address_adapter_address_tv.text =
                "${data.areaName}${data.address}"

            // Each listener reads the holder's adapter position at click time rather than the
            // bind-time position.
            holder.itemView.address_adapter_et_tv.setOnClickListener(AddressClickListener(0, this, holder))
            holder.itemView.address_cb.setOnClickListener(AddressClickListener(1, this, holder))
            holder.itemView.address_dele_tv.setOnClickListener(AddressClickListener(2, this, holder))
            holder.itemView.address_list_cl.setOnClickListener(AddressClickListener(3, this, holder))
        }
    }

}
