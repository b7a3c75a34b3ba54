/*
 * Shows each order entry as a card with its supplier name, count, sub-order money and delivery
 * text, plus a nested RecyclerView that lists the entry's sub-entries through OrderDetailAdapter.
 * Every bind builds a new nested adapter and attaches two click handlers to the card. The copy
 * button puts the first sub-entry's orderId on the clipboard and shows a toast. Tapping a nested
 * row opens ProductDetailActivity and passes that row's spuId and productId as extras.
 */
package app.order.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.util.ToastUtil

import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.order.OrderDetailBean

import kotlinx.android.synthetic.main.item_order_detail.view.*

class OrderDetailAdapter2(mContext: Context, private var list: List<OrderDetailBean.OrderDetailsEntity>) :
        HeaderFooterAdapter(mContext) {
    override fun getDataCount(): Int {
        return list.size

    }

    class OrderDetailViewHolder(item: View) : RecyclerView.ViewHolder(item)

    // Only OrderDetailViewHolder rows are filled in; any other holder type is left as it is.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderDetailViewHolder) {
            // The position is used as a direct index into list, with no offset.
            val ordersBean = list[position]
            holder.itemView.tv_business_name.text = ordersBean.supplierName
            val size = list[position].count
            val subOrderMoney = list[position].subOrderMoney
            holder.itemView.tv_product_nmu.text = size.toString()
            // The money is converted with toFloat before it is joined to the string, so a value of
            // 12 shows as "¥12.0".
            holder.itemView.tv_total_price.text = "¥" + subOrderMoney.toFloat()
            // The `!!` throws a NullPointerException when orderDetails is null, so every entry
            // must carry a list.
            val orderDetailsEntities: List<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity> = ordersBean.orderDetails!!
            // A new nested adapter and layout manager are made on each bind, so a recycled card
            // keeps no nested state from its previous entry.
            val orderDetailAdapter = OrderDetailAdapter(context, orderDetailsEntities)
            val layoutManager = LinearLayoutManager(context)
            holder.itemView.rv_order_detail.adapter = orderDetailAdapter
            holder.itemView.rv_order_detail.layoutManager = layoutManager
            holder.itemView.tv_copy_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The handler reads the ordersBean captured at bind time and copies
                    // orderDetails[0].orderId, so an empty sub-entry list makes the index throw.
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val orderDetails = ordersBean.orderDetails
                    val mClipData = ClipData.newPlainText(null, orderDetails!![0].orderId)
                    cm!!.setPrimaryClip(mClipData)
                    ToastUtil.show("复制子订单编号成功", context)
                }
            })
            // The delivery value is wrapped in parentheses, so a value X shows as "(X)".
            holder.itemView.tv_delivery.text = "(" + ordersBean.checkDelivery + ")"
            // The clicked row's view is mapped back to its adapter position in rv_order_detail,
            // and that position picks the item from the nested adapter.
            orderDetailAdapter.itemClickListener = View.OnClickListener { view ->
                val recyclerView = holder.itemView.rv_order_detail
                // position of the clicked row within the nested list
                val childAdapterPosition = recyclerView.getChildAdapterPosition(view)
                val supId = orderDetailAdapter.items[childAdapterPosition].spuId
                val skuId = orderDetailAdapter.items[childAdapterPosition].productId
                val intent = Intent()

                intent.setClass(context, ProductDetailActivity::class.java)
                // spuId is sent under the key "sup_id" and productId under the key "sku_id".
                intent.putExtra("sup_id", supId)
                intent.putExtra("sku_id", skuId)
                context.startActivity(intent)
            }

        }

    }

    // The view is inflated with attachToRoot set to false, because RecyclerView attaches the view
    // itself.
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false)
        return OrderDetailViewHolder(inflate)
    }


}
