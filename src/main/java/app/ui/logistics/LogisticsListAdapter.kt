/*
 * Shows LogisticsListBean entries as rows with company, mobile, the area joined to the address, a
 * checkbox whose state and visibility come from the bean, and either a default badge or a tappable
 * non-default view. All five tap targets report through itemBinder, and the adapter itself never
 * changes the beans. The receiver has to update list and rebind rows for a tap to show.
 */
package app.ui.logistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter

import cn.belreren.black.R
import cn.belreren.black.bean.address.LogisticsListBean

import kotlinx.android.synthetic.main.logistics_list_adapter.view.*

class LogisticsListAdapter(context: Context, var list: MutableList<LogisticsListBean>) : HeaderFooterAdapter(context) {
    override fun getDataCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // createDataViewHolder always returns a LogisticsViewHolder, so this check selects the
        // data rows this adapter creates.
        if (holder is LogisticsViewHolder) {
            val data = list[position];
            holder.itemView.logistics_adapter_name_tv.text = data.company
            holder.itemView.logistics_adapter_phone_tv.text = data.mobile

            // The checked state is reset from the bean on every bind. A tap on the box does not
            // write back to isCheckedBo here, so a rebind shows the bean's value again unless the
            // receiver updated it.
            holder.itemView.logistics_sele_cb.isChecked = data.isCheckedBo
            // Only the value 1 hides the box; 0 or any other value shows it.
            if (data.isGoneCbInt == 1) {
                holder.itemView.logistics_sele_cb.visibility = View.GONE
            } else {
                holder.itemView.logistics_sele_cb.visibility = View.VISIBLE
            }

            // Exactly one of the two default views is visible. For example, isDefault 0 shows
            // logistics_default_no_tv, which is also one of the tap targets below.
            if (data.isDefault == 1) {
                holder.itemView.logistics_default_tv.visibility = View.VISIBLE
                holder.itemView.logistics_default_no_tv.visibility = View.GONE
            } else {
                holder.itemView.logistics_default_tv.visibility = View.GONE
                holder.itemView.logistics_default_no_tv.visibility = View.VISIBLE
            }

            // The two parts are joined with no separator, so areaName "A" and address "B" give
            // "AB".
            holder.itemView.logistics_adapter_address_tv.text = StringBuilder().append(data.areaName).append(data.address).toString()

            // All five click targets pass the clicked view and the position to itemBinder.
            // holder.adapterPosition is read at click time, so it follows later moves. The
            // receiver tells the targets apart by the view.
            holder.itemView.logistcs_list_cl.setOnClickListener {
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
            holder.itemView.logistics_adapter_et_tv.setOnClickListener {
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
            holder.itemView.logistics_sele_cb.setOnClickListener {
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
            holder.itemView.logistics_dele_tv.setOnClickListener {
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }
            holder.itemView.logistics_default_no_tv.setOnClickListener {
                itemBinder!!.bind(it, holder.adapterPosition, null)
            }

        }
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.logistics_list_adapter, group, false)
        return LogisticsViewHolder(view)
    }

    // Holds no view references: the bind code reaches the row's views through the synthetic
    // properties on itemView.
    class LogisticsViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

}
