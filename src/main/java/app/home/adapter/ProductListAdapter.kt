/*
 * Renders product cards and "more" cells in a RecyclerView. getItemViewType takes each product's
 * isMore, and createDataViewHolder picks the layout from that value. onBindViewHolder reads the
 * logged-in user type on every bind and uses it to choose the price label and which price branch
 * runs. It then fills the card from the sku's activity settings, the corner flag and the coupons.
 * Taps on a card's add button go to the OnAddProductListener passed to the constructor.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.text.TextUtils2
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductData
import cn.belreren.black.bean.home.SkuJsonData

@SuppressLint("SetTextI18n")
class ProductListAdapter (mContext: Context,list: List<ProductData>,onAddProduct: OnAddProductListener):HeaderFooterAdapter(mContext){
    /**
     * Refreshed from ToastUtil under "login"/"userType" on every bind. Types 0 and 1 take the
     * activity and coupon path; any other value takes the plain discount path.
     */
    var userType: Int = 0
    private var priceLabel: String? = null
    /**
     * Holds the list that was passed in, not a copy, and there is no setter. getDataCount
     * therefore reports whatever size that list has when it is called.
     */
    val products: List<ProductData> = list
    private val onAddProduct: OnAddProductListener = onAddProduct

    override fun getDataCount(): Int {
        return products.size
    }
    /**
     * View types: createDataViewHolder maps 1 to the "more" layout, and onBindViewHolder treats
     * only 0 as a product card. With an empty list, the base class decides the type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (products.isNotEmpty()){
            this.products[position].isMore
        }else{
            super.getItemViewType(position)
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        userType = ToastUtil.getInt("login", "userType")
        // Label by user type: 0 gives 采购价, 1 gives 省代采购价, anything else gives 会员采购价. For example,
        // userType 1 with purchasePrice 99 later reads 省代采购价:¥99.
        if (userType != 0) {
            if (userType != 1) {
                priceLabel = "会员采购价"
            } else {
                priceLabel = "省代采购价"
            }
        } else {
            priceLabel = "采购价"
        }
        // Both layouts use ProductViewHolder, so this check passes for product cards and "more"
        // cells alike. Any other holder is left untouched.
        if (holder is ProductViewHolder) {

            // sku may be null. The activity branches reach their !! calls only after the
            // isActivity check has ruled null out.
            val data = products[position]
            val sku = products[position].skuJson
            if (getItemViewType(position) == 0) {
                ImageLoader.loadAvatar(holder.item.findViewById(R.id.iv_product_pic), products[position].skuJson?.mainImg)
                holder.item.findViewById<TextView>(R.id.tv_name).text = products[position].subTitle
                holder.item.findViewById<TextView>(R.id.tv_sku_title).text = products[position].skuJson?.title

                if (products[position].skuJson != null) {
                    products[position].skuJson?.specLength

                    // Each dimension goes through toInt before being joined with '*'. For example,
                    // 12, 5 and 3 give 长宽高：12*5*3.
                    val skuSizeView = holder.item.findViewById<TextView>(R.id.tv_sku_size)
                    skuSizeView.text = TextUtils2.newAppendBuilderForText(skuSizeView, "holder.item.tv_sku_size", "长宽高：")
                            .append(products[position].skuJson?.specLength?.toInt())
                            .append('*')
                            .append(products[position].skuJson?.specWidth?.toInt())
                            .append('*')
                            .append(products[position].skuJson?.specHeight?.toInt())
                            .toString()
                }
                holder.item.findViewById<ImageView>(R.id.iv_product_video).visibility = if (products[position].isVideo == 1) View.VISIBLE else View.GONE
                when {

                    // User types 0 and 1 get the activity prices, corner flag and coupon display.
                    userType == 0 || userType == 1 -> {
                        if (sku != null && sku.isActivity == 1) { //判断sku中是否有活动
                            holder.item.findViewById<TextView>(R.id.tv_one).visibility = View.VISIBLE
                            holder.item.findViewById<ImageView>(R.id.iv_activity_image).visibility = View.VISIBLE
                            ImageLoader.loadThumb(holder.item.findViewById(R.id.iv_activity_image), sku?.activityIcon)
                            // Activity not started: tv_two shows the activity price, or a
                            // placeholder when activityPurchasePrice equals an empty string.
                            // tv_one shows the user's purchase price in the price colour.
                            if (sku!!.startAct == 0) {
                                //活动开启开关为未开启
                                if (sku!!.activityPurchasePrice.equals("")) {
                                    holder.item.findViewById<TextView>(R.id.tv_two).text = "活动价:¥???"
                                } else {
                                    TextUtils2.newBuilderFrom("活动价:¥").append(sku!!.activityPurchasePrice).toString().also { holder.item.findViewById<TextView>(R.id.tv_two).text = it }
                                }
                                (priceLabel + ":¥" + sku!!.purchasePrice).also {
                                    TextUtils2.setFormattedText(
                                            holder.item.findViewById(R.id.tv_one),
                                            "holder.item.tv_one", it, it, 1.3f, 5) }
                                holder.item.findViewById<TextView>(R.id.tv_one).setTextColor(ContextCompat.getColor(context,R.color.color_price))
                            } else {
                                // Activity started with discountType 2: tv_one shows the sku
                                // slogan and tv_two the purchase price. Any other discountType
                                // shows the activity price at 14sp in tv_two and the purchase
                                // price in tv_one.
                                if (sku!!.discountType != null && sku!!.discountType == 2) {
                                    holder.item.findViewById<TextView>(R.id.tv_one).setText(sku?.slogan)
                                    (priceLabel + ":¥" + sku!!.purchasePrice).also { TextUtils2.setFormattedText(holder.item.findViewById(R.id.tv_two), "holder.item.tv_two", it, it, 1.3f, 5) }
                                    holder.item.findViewById<TextView>(R.id.tv_two).setTextColor(ContextCompat.getColor(context,R.color.color_price))
                                } else {
                                    TextUtils2.newBuilderFrom("活动价:¥").append(sku!!.activityPurchasePrice).toString().also { holder.item.findViewById<TextView>(R.id.tv_two).text = it }
                                    holder.item.findViewById<TextView>(R.id.tv_two).textSize = 14f
                                    // 显示  店铺采购价   显示活动价
                                    holder.item.findViewById<TextView>(R.id.tv_one).setTextColor(ContextCompat.getColor(context,R.color.color_price))
                                    (priceLabel + ":¥" + sku!!.purchasePrice).also { TextUtils2.setFormattedText(holder.item.findViewById(R.id.tv_one), "holder.item.tv_one", it, it, 1.3f, 5) }
                                    // This later call wins, so tv_one ends up in color_333333
                                    // rather than the price colour set just above it.
                                    holder.item.findViewById<TextView>(R.id.tv_one).setTextColor(ContextCompat.getColor(context,R.color.color_333333))
                                }
                            }
                        } else {
                            // No sku or no activity: tv_one and the activity icon are hidden, and
                            // tv_two carries the purchase price line.
                            holder.item.findViewById<TextView>(R.id.tv_one).visibility = View.GONE
                            (priceLabel + ":¥" + sku?.purchasePrice).also { TextUtils2.setFormattedText(holder.item.findViewById(R.id.tv_two), "holder.item.tv_two", it, it, 1.3f, 5) }
                            holder.item.findViewById<TextView>(R.id.tv_two).setTextColor(ContextCompat.getColor(context,R.color.color_price))
                            holder.item.findViewById<ImageView>(R.id.iv_activity_image).visibility = View.GONE
                        }
                        // cl_icon is hidden only when the flag is null or blank and there is no
                        // coupon. Otherwise the flag view and the coupon area are each shown or
                        // hidden on their own.
                        if (products[position].flag.isNullOrBlank()
                                && (products[position].productListCoupon == null || products[position].productListCoupon!!.isEmpty())) {

                            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_icon).visibility = View.GONE

                        } else {
                            //存在角标或优惠卷
                            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_icon).visibility = View.VISIBLE
                            if (products[position].flag == null
                                    || products[position].flag!!.isEmpty()) {
                                holder.itemView.findViewById<TextView>(R.id.tv_five_flag).visibility = View.GONE
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tv_five_flag).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tv_five_flag).text = products[position].flag
                            }
                            if (products[position].productListCoupon == null || products[position].productListCoupon!!.isEmpty()) {
                                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_coupon).visibility = View.GONE
                            } else {
                                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_coupon).visibility = View.VISIBLE
                                val discountView = holder.itemView.findViewById<TextView>(R.id.tv_discount)
                                // Only the first coupon is shown: its couponDiscount as a float
                                // times ten, followed by 折. For example, 0.8 gives 8.0 before the
                                // suffix.
                                discountView.text = TextUtils2.newBuilderForText(discountView, "holder.itemView.tv_discount").append(products[position].productListCoupon!![0].couponDiscount.toFloat() * 10).append('折').toString()
                            }
                        }
                    }

                    else -> {
                        //显示优惠价格，显示会员采购价格，没有活动
                        holder.item.findViewById<TextView>(R.id.tv_one).visibility = View.VISIBLE
                        // Other user types see the sale price as a discount line above the
                        // purchase price. The activity handling is skipped and flags and coupons
                        // are hidden.
                        holder.item.findViewById<TextView>(R.id.tv_one).text = "优惠价:¥" + sku?.salePrice
                        holder.item.findViewById<TextView>(R.id.tv_one).setTextColor(ContextCompat.getColor(context,R.color.color_333333))
                        (priceLabel + ":¥" + sku?.purchasePrice).also { TextUtils2.setFormattedText(holder.item.findViewById(R.id.tv_two), "holder.item.tv_two", it, it, 1.3f, 5) }
                        holder.item.findViewById<TextView>(R.id.tv_two).setTextColor(ContextCompat.getColor(context,R.color.color_price))
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_icon).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tv_five_flag).visibility = View.GONE
                    }
                }
                // isXls 0 shows the off-sale badge. Otherwise, a stock of 0 or a moq above stock
                // shows the sold-out badge; a product without a sku shows neither.
                if (data.isXls == 0) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_off_sales).visibility = View.VISIBLE
                    ImageLoader.loadResource(holder.itemView.findViewById(R.id.iv_off_sales), R.drawable.ic_off_sales)
                } else if (sku != null && (sku.stock == 0 || sku.moq > sku.stock)) {
                    // 库存为零或低于起订量
                    ImageLoader.loadResource(holder.itemView.findViewById(R.id.iv_off_sales), R.drawable.ic_sales_out)
                    holder.itemView.findViewById<ImageView>(R.id.iv_off_sales).visibility = View.VISIBLE
                } else {
                    // Reset to GONE so a recycled card drops a badge it showed earlier. For
                    // example, stock 5 with moq 10 never reaches this line; it takes the sold-out
                    // branch.
                    holder.itemView.findViewById<ImageView>(R.id.iv_off_sales).visibility = View.GONE
                }
                // The listener captures the bind-time position and reads spuId with !!, so a
                // tapped card needs a non-null spuId. The sku passed on may be null.
                holder.itemView.findViewById<ImageView>(R.id.iv_add_product).setOnClickListener {
                    onAddProduct.addProduct(sku, products[position].spuId!!)
                }
            } else {
                // Any view type other than 0 is treated as the "more" cell and only gets its
                // caption.
                holder.item.findViewById<TextView>(R.id.tv).text = "查看更多"
            }
        }
    }
    class ProductViewHolder(var item: View) : RecyclerView.ViewHolder(item)
    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        /**
         * viewType 1 inflates the "more" layout; every other value gets the product card layout.
         */
        return if (viewType == 1) {
            // 返回的是一个加载更多商品的标示
            ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_more, group, false))
        } else {
            ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_shop, group, false))
        }
    }

    /**
     * Receives add-button taps with the product's sku, which may be null, and its spuId.
     */
    interface OnAddProductListener {
        fun addProduct(sku: SkuJsonData?, spuId: String)
    }
}
