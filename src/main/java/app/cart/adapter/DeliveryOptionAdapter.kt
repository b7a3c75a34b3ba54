/*
 * Renders delivery service options as text views whose activated state marks a choice. That state
 * comes from two sources: the selectedType set through setForCheck and each option's own
 * isCheckedBo flag. A tap flips the option's flag and reports position, new state, name, type and
 * option to the listener. The adapter never clears other options' flags, so any one-of-many rule
 * is up to the listener, for example by calling setForCheck, which rebinds every row.
 */
package app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import cn.belreren.black.R
import cn.belreren.black.bean.cart.ServiceOption
import kotlinx.android.synthetic.main.cart_order_delivery_adapter.view.*

/**
 * 配送方式
 */
class DeliveryOptionAdapter(
    mContext: Context,
    var services: List<ServiceOption>
) : HeaderFooterAdapter(mContext) {
    // Starts at -1, so no row is forced active unless a service's type is -1.
    var selectedType = -1
    private var listener: DeliveryOptionClickListener? = null

    override fun getDataCount(): Int {
        return services.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val service = services[position]
            holder.itemView.delivery_adapter_tv.text = service.name
            // A matching type forces the row active whatever its flag says. With selectedType 2,
            // the type-2 row stays active on the next bind even after a tap cleared its flag.
            if (selectedType == service.type) {
                holder.itemView.delivery_adapter_tv.isActivated = true
            } else {
                holder.itemView.delivery_adapter_tv.isActivated = service.isCheckedBo
            }
            holder.itemView.delivery_adapter_tv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is flipped before the callback, so isChecked in the callback is the
                    // new value.
                    service.isCheckedBo = !service.isCheckedBo
                    listener?.onOptionClick(
                        position,
                        service.isCheckedBo,
                        service.name,
                        service.type,
                        service
                    )
                }
            })
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.cart_order_delivery_adapter, parent, false
            )
        )
    }

    interface DeliveryOptionClickListener {
        fun onOptionClick(position: Int, isChecked: Boolean, name: String, type: Int, option: ServiceOption)
    }

    fun setForCheck(
        selectedType: Int) {
        this.selectedType = selectedType
        // Redraws all rows, since the old and new matching rows could be anywhere in the list.
        notifyDataSetChanged()
    }

    fun setListener(listener: DeliveryOptionClickListener?) {
        this.listener = listener
    }
}
