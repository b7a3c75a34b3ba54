/*
 * Binds each order-detail sub-entity in items to one inflated row of a HeaderFooterAdapter,
 * filling in price, logistics, remark, status, service, coupon and refund views. Every bind sets
 * both the visible and the hidden state of optional views, because RecyclerView reuses rows and
 * would otherwise show leftovers from an earlier entity. Each bind attaches two fresh
 * ActionClickListener instances that carry the entity and a type code. Code 0 opens a remark
 * dialog and code 1 copies the logistics number to the clipboard.
 */
package app.order.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.screen.AppUtils
import app.ui.CustomDialog
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.order.OrderDetailBean
import kotlinx.android.synthetic.main.item_order_second_detail.view.*

class OrderDetailAdapter(context: Context, val items: List<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>) : HeaderFooterAdapter(context) {

    // Recomputed at the start of every bind from ToastUtil.getInt("login", "userType"), so it is
    // never read across rows.
    private var priceType = 0
    // Price prefix chosen from priceType: 0 and 1 each have their own label, and any other value
    // falls through to the third label.
    private var priceLabel: String? = null


    override fun getDataCount(): Int = items.size

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_order_second_detail, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemHolder rows get bound here; any other holder is left untouched.
        if (holder is ItemHolder) {
            priceType = ToastUtil.getInt("login", "userType")
            priceLabel = when (priceType) {
                0 -> {
                    "采购价"
                }
                1 -> {
                    "省代采购价"
                }
                else -> {
                    "会员采购价"
                }
            }
            val entity = items[position]
            holder.itemView.tv_sku_title.text = entity.title
            holder.itemView.tv_sku_spe.text = entity.ownSpec
            holder.itemView.tv_product_nmu.text="x"+entity.num.toString()
            // Activity items show disCount as the current price, with priceBeforeAct as the old
            // price built through ToastUtil.buildSpannable over the whole string.
            if (entity.isActivity==1){
                holder.rootView.iv_activity_image.visibility=View.VISIBLE
                ImageLoader.loadThumb(holder.rootView.iv_activity_image,entity.activityIcon)
                holder.itemView.tv_purchase_price.text="¥"+entity.disCount
                val before="¥" + entity.priceBeforeAct
                holder.itemView.tv_purchase_before_price.text= ToastUtil.buildSpannable(before,0,before.length)
            }else{
                holder.rootView.iv_activity_image.visibility=View.GONE
                // Discounted or full-reduction items show disCount against purchasePrice. Plain
                // items instead get the label prefix, so priceType 1 with purchasePrice 20 shows
                // "省代采购价:¥20".
                if (entity.isDiscount==1||entity.isFull==1){
                    holder.itemView.tv_purchase_price.text= "¥" + entity.disCount
                    val before="¥" + entity.purchasePrice
                    holder.itemView.tv_purchase_before_price.text= ToastUtil.buildSpannable(before,0,before.length)
                }else{
                    holder.itemView.tv_purchase_price.text = "${priceLabel}:¥${entity.purchasePrice}"
                    // Cleared so that a recycled row does not keep an old struck price.
                    holder.itemView.tv_purchase_before_price.text=""
                }
            }
            ImageLoader.loadAvatar(holder.itemView.iv_sku, entity.image)

            // A null orderLogistics also makes the name null, so the logistics block hides for
            // both a missing object and an empty name.
            if(entity.orderLogistics?.logisticsMerchantsName.isNullOrEmpty()){
                holder.itemView.cl_logistics.visibility=View.GONE
            }
            else{
                holder.itemView.cl_logistics.visibility=View.VISIBLE
                holder.itemView.tv_logistics_value.text=entity.orderLogistics?.logisticsMerchantsName
                holder.itemView.tv_logistics_id_value.text=entity.orderLogistics?.invoiceNo
            }
            if(entity.remarks.isNullOrEmpty()){
                holder.itemView.tv_remark_value.text=""
            }
            else{
                holder.itemView.tv_remark_value.text=entity.remarks
            }
            // Both listeners capture this entity, so a click always acts on the row's current
            // data.
            holder.itemView.tv_remark_value.setOnClickListener(ActionClickListener(0, this, entity))
            holder.itemView.tv_copy_logistics.setOnClickListener(ActionClickListener(1, this, entity))
            when(entity.status){
                2->if(entity.refund==null)holder.itemView.tv_status_name.text="待发货"
                3->if(entity.refund==null)holder.itemView.tv_status_name.text="已发货"
                4->holder.itemView.tv_status_name.text="交易已成功"
                else->holder.itemView.tv_status_name.text=""
            }
            // When a service exists, cl_icon stays visible even without a discount. Without a
            // service, cl_icon shows only for a discount.
            if(entity.orderDetailService!=null){
                holder.itemView.tv_five.visibility=View.VISIBLE
                holder.itemView.tv_five_flag.visibility=View.VISIBLE
                holder.itemView.cl_icon.visibility=View.VISIBLE
                if(entity.isDiscount==1){
                    holder.itemView.cl_coupon.visibility=View.VISIBLE
                    // A couponDiscount of 0.8 gives 0.8 × 10, shown as "8.0折".
                    holder.itemView.tv_discount.text="${entity.couponDiscount.toFloat()*10}折"
                }else{
                    holder.itemView.cl_coupon.visibility=View.GONE
                }
                // Service types outside 1 to 4 leave tv_five's text as it was.
                when(entity.orderDetailService?.type){
                    1->holder.itemView.tv_five.text="干线(当地物流点自提)"
                    2->holder.itemView.tv_five.text="干线+支线(送至收货地址楼下)"
                    3->holder.itemView.tv_five.text="干线+支线+安装(包配送+安装)"
                    4->holder.itemView.tv_five.text="物流、配送、安装客户自理"
                }
            }
            else{
                holder.itemView.tv_five_flag.visibility=View.GONE
                if(entity.isDiscount==1){
                    holder.itemView.cl_icon.visibility=View.VISIBLE
                    holder.itemView.cl_coupon.visibility=View.VISIBLE
                    holder.itemView.tv_discount.text="${entity.couponDiscount.toFloat()*10}折"
                }else{
                    holder.itemView.cl_icon.visibility=View.GONE
                    holder.itemView.cl_coupon.visibility=View.GONE
                }
                holder.itemView.tv_five.visibility=View.GONE
            }

            // Made visible first. The else branch hides it again for a null refund or an unlisted
            // status.
            holder.itemView.tv_refund.visibility=View.VISIBLE
            when(entity.refund?.status){
                1->holder.itemView.tv_refund.text="待处理"
                2->holder.itemView.tv_refund.text="退款中"
                3->holder.itemView.tv_refund.text="退款成功"
                4->holder.itemView.tv_refund.text="已拒绝"
                5->holder.itemView.tv_refund.text="系统退款中"
                else->{
                    holder.itemView.tv_refund.text=""
                    holder.itemView.tv_refund.visibility=View.GONE
                }
            }
        }
    }

    // rootView is the same view as itemView, so the two are used interchangeably above.
    class ItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    // type selects the action: 0 shows the remark dialog and 1 copies the invoice number.
    class ActionClickListener(private val type: Int, private val adapter: OrderDetailAdapter, val  entity: OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {//显示商品备注
                    // Empty or null remarks make the click do nothing.
                    if(!entity.remarks.isNullOrEmpty()){
                        val dialog = CustomDialog(adapter.context, R.layout.remarks)
                        dialog.show()
                        // Width is 80% of the screen, for example 1080 px giving 864 px. Height
                        // wraps the content.
                        dialog.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        dialog.findViewById<TextView>(R.id.tv_title)?.text="商品备注"
                        dialog.findViewById<TextView>(R.id.tv_content)?.text=entity.remarks
                        dialog.setViewClickListener( R.id.tv_sure,DismissClickListener(dialog))
                    }
                }

                1 -> {//复制物流单号
                    val clipboard = adapter.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(null, entity.orderLogistics?.invoiceNo)
                    // The !! throws if the system returns no ClipboardManager. A null invoiceNo is
                    // still copied as a null text clip.
                    clipboard!!.setPrimaryClip(clip)
                    // The toast is shown after every copy, whether or not invoiceNo was present.
                    ToastUtil.show("复制物流单号成功",adapter.context)
                }
            }

        }

    }
}
