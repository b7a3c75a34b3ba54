/*
 * Binds a list of product items to collection rows in a RecyclerView, on top of a
 * header/footer-aware base adapter. Each bind reads the stored user type to choose a price label
 * and decides whether tag and coupon badges appear. Taps on the checkbox, the delete area and the
 * row go through one listener class, keyed by an action code. Selection and edit-mode flags live
 * on each ProductData, so the owner must rebind rows for changes to show.
 */
package app.collect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.HeaderFooterAdapter
import app.cart.listener.BaseViewHolder
import app.glide.loadAvatar
import app.glide.loadThumb
import app.util.ToastUtil

import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductData

import kotlinx.android.synthetic.main.item_collect.view.*

class CollectAdapter(
    mContext: Context,
    products: MutableList<ProductData>?,
    dataSource: DataSource?
) : HeaderFooterAdapter(mContext) {


    // getDataCount dereferences this with !!, so it must be non-null whenever the list is counted.
    var products: MutableList<ProductData>? =products
    // Both listeners are lateinit; they must be assigned before the first checkbox or delete tap,
    // or the click throws UninitializedPropertyAccessException.
    lateinit var onDeleteCollect : DeleteListener
    lateinit var onCheckBoListener: CheckListener

    // Overwritten on every bind, so these hold whatever the most recently bound row read.
    var userType = 0
    var priceLabel: String? = null

    override fun getDataCount() = products!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {

            // Read again on each bind from the "login" store under "userType", so a changed type
            // shows on the next rebind. 0 and 1 get their own labels, and any other value gets the
            // member label.
            userType = ToastUtil.getInt("login", "userType")
            priceLabel = when (userType) {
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
            val productData: ProductData? = products?.get(position)
            val skuJson = productData?.skuJson
            // The activity mark appears only when isActivity equals exactly 1; a missing product
            // or skuJson hides it.
            if (productData != null && skuJson != null && skuJson.isActivity == 1) {
                holder.itemView.collect_mark_iv.visibility = View.VISIBLE
                holder.itemView.collect_mark_iv.loadThumb(productData.skuJson!!.activityIcon)
            } else {
                holder.itemView.collect_mark_iv.visibility = View.GONE
            }
            holder.itemView.tv_sale_price.text = "优惠价:¥ ${productData?.skuJson?.salePrice}"
            holder.itemView.tv_purchase_price.text = "$priceLabel:¥${productData?.skuJson?.purchasePrice}"
            // From here on, the row requires a product at this position; the !! throws otherwise.
            holder.itemView.iv_pic.loadAvatar(productData!!.skuJson?.mainImg)
            holder.itemView.tv_name.text = productData.subTitle
            //判断是否显示修改状态
            if(productData.showCheckedBo){
                holder.itemView.cb_product_select.visibility = View.VISIBLE
            } else{
                holder.itemView.cb_product_select.visibility = View.GONE
            }
            //返回是否选中状态
            holder.itemView.cb_product_select.isChecked = productData.isCheckedBo

            // Each bind attaches fresh listeners that hold the position at bind time. Code 0 is
            // the checkbox, 1 is delete, and 2 is the whole row.
            holder.itemView.cb_product_select.setOnClickListener(ClickListener(0, position,this))
            holder.itemView.collection_right.setOnClickListener(ClickListener(1, position,this))
            holder.itemView.cl_collection.setOnClickListener(ClickListener(2, position,this))

            //标签和优惠券只对前两种用户类型显示
            when(userType){
                0 , 1->{
                    // The badge area is hidden only when both the flag and the coupon list are
                    // empty. Otherwise the flag and the coupon are shown or hidden independently.
                    if (productData.flag.isNullOrBlank() && productData.productListCoupon.isNullOrEmpty()) {
                        holder.itemView.cl_icon.visibility = View.GONE
                    } else {
                        holder.itemView.cl_icon.visibility = View.VISIBLE
                        if (productData.flag.isNullOrEmpty()){
                            holder.itemView.tv_five_flag.visibility = View.GONE
                        }else{
                            holder.itemView.tv_five_flag.visibility = View.VISIBLE
                            holder.itemView.tv_five_flag.text = productData.flag
                        }
                        if (productData.productListCoupon.isNullOrEmpty()) {
                            holder.itemView.cl_coupon.visibility = View.GONE
                        } else {
                            holder.itemView.cl_coupon.visibility = View.VISIBLE
                            // Only the first coupon is used. A couponDiscount of 0.8 becomes 8.0,
                            // followed by the discount character.
                            holder.itemView.tv_discount.text = "${productData.productListCoupon[0].couponDiscount.toFloat()*10}折"
                        }
                    }
                }
                else->{
                    // Any other user type never sees flags or coupons.
                    holder.itemView.cl_icon.visibility = View.GONE
                }
            }

            // The add button gets the shared no-op listener, so taps on it do nothing.
            holder.itemView.iv_add_product.setOnClickListener(EmptyClickListener.instance)
        }
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_collect, group, false)
        )
    }

    // The private constructor plus the companion instance make one shared no-op listener for all
    // rows.
    private class EmptyClickListener private constructor(): View.OnClickListener {

        override fun onClick(v: View) {
        }

        companion object {

            val instance = EmptyClickListener()
        }
    }

    private class ClickListener(
        private val type: Int,
        private val position: Int,
        private val adapter: CollectAdapter
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    // Flips the flag stored in the model, not the checkbox view, then notifies the
                    // check listener.
                    adapter.products?.get(position)!!.isCheckedBo =
                        adapter.products?.get(position)!!.isCheckedBo != true
                    adapter.onCheckBoListener.onCheckChanged()
                }
                1 -> {//删除收藏
                    adapter.onDeleteCollect.onDeleteCollect(position)
                }
                2 -> {
                    // Passes the clicked view and the bound position to the base adapter's
                    // itemBinder, with null as the third argument.
                    adapter.itemBinder.bind(v, position, null)
                }
            }
        }
    }

    //提供数据接口
    interface DataSource {

    }
    //创建一个删除收藏的接口
    interface DeleteListener {

        /**
         * Receives the position captured when the row was bound.
         */
        fun onDeleteCollect(position: Int)
    }

    //创建一个修改选中状态的接口
    interface CheckListener {
        //修改选中状态
        fun onCheckChanged()
    }
}
