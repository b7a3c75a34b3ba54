/*
 * Binds a list of products into RecyclerView rows for HeaderFooterAdapter, in one of two layouts
 * chosen by viewType: 1 inflates item_product_one and fills its list views, and any other value
 * inflates item_product_two and fills the *_grid views. Each bind reads the stored user type and
 * turns it into priceLabel. It then uses skuJson fields to pick which price lines, activity icon,
 * flag and coupon badge to show. createDataViewHolder and onBindViewHolder both read viewType, so
 * it has to be set before holders are created and stay the same while they are bound. Taps on the
 * add button go to the optional OnProductClickListener with the row's sku and spuId.
 */
package app.adapter.filter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.HeaderFooterAdapter
import app.glide.ImageLoader
import app.text.setFormattedText
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.bean.home.ProductListCouponData
import cn.belreren.black.bean.product.Product
import cn.belreren.black.bean.product.ProductDetailNew
import kotlinx.android.synthetic.main.item_product_one.view.*
import kotlinx.android.synthetic.main.item_product_two.view.*

class ProductListAdapter(
    mContext: Context,
    val list: MutableList<Product>,
    val listener: OnProductClickListener?
) : HeaderFooterAdapter(mContext) {

    // Overwritten from ToastUtil on every bind, so a value set from outside lasts only until the
    // next row is bound. 0 and 1 get activity and coupon display, and any other value gets the
    // sale-price display.
    var userType = 0
    // Prefix for every purchase-price string, recomputed from userType on each bind and null only
    // before the first bind. For example, userType 1 with purchasePrice 12.00 gives
    // "省代采购价:¥12.00".
    var priceLabel: String? = null
    // 1 selects the list layout item_product_one and any other value selects item_product_two.
    // Both holder creation and binding branch on it, and each bind branch touches only the views
    // of its own layout, so a holder must be bound with the same value it was created with.
    var viewType: Int = 1 //item切换标记

    // Callback for the add button in both layouts. The adapter accepts a null listener, and then
    // taps do nothing.
    interface OnProductClickListener {
        /**
         * Receives the row's skuJson and the spuId read from list at the position captured when
         * the row was bound.
         */
        fun onProductClick(skuJsonBean: ProductDetailNew.SkuJsonBean, id: String)
    }

    // Data row count handed to HeaderFooterAdapter; it is exactly list.size, and the position
    // given to onBindViewHolder indexes list directly.
    override fun getDataCount(): Int {
        return list.size
    }

    // Fills one row. Every branch sets visibility both ways because rows are recycled and would
    // otherwise keep the previous product's overlays, icons and badges. Anything a branch leaves
    // alone, such as text size, keeps whatever an earlier bind set on that view.
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Other holder types are left untouched and never index list.
        if (holder !is ProductViewHolder) return

        // Taken once so the bind works on one element; the click handlers still read
        // list[position] again when tapped.
        val product = list[position]

        // Read on every bind, so a change to the stored user type shows up as rows rebind rather
        // than at once.
        userType = ToastUtil.getInt("login", "userType")
        // 0 and 1 get their own labels and every other value gets the member label. This mapping
        // and the when on userType below must agree on which values are special.
        priceLabel = when (userType) {
            0 -> "采购价"
            1 -> "省代采购价"
            else -> "会员采购价"
        }

        product?.let {

            // List layout branch. The grid branch further down mirrors it view for view with
            // *_grid ids.
            if (viewType == 1) {

                // The main image goes through ImageLoader.loadAvatar and the activity icon through
                // loadThumb, and both are reloaded on every bind.
                ImageLoader.loadAvatar(holder.itemView.iv_pic, it.skuJson.mainImg)

                holder.itemView.tv_name.text = it.subTitle
                holder.itemView.tv_sku_title.text = it.skuJson.title
                //商品无库存
                if (it.skuJson.stock == 0 || it.skuJson.moq > it.skuJson.stock) {
                    // The off-sales overlay shows when stock is 0 or below the minimum order. moq
                    // 5 with stock 3 shows it, and moq 5 with stock 5 hides it.
                    holder.itemView.iv_off_sales.visibility = View.VISIBLE
                } else {
                    holder.itemView.iv_off_sales.visibility = View.GONE
                }
                // Joins the dimensions with '*', so length 30, width 20 and height 10 give
                // "长宽高：30*20*10". Each of the three spec values must be non-null because !! throws
                // on null.
                holder.itemView.tv_sku_size_one.text = buildString {
                    append("长宽高：")
                    append(list[position].skuJson?.specLength!!).append('*')
                    append(list[position].skuJson?.specWidth!!).append('*')
                    append(list[position].skuJson?.specHeight!!)
                }

                // Three display modes. 0 and 1 run the same steps and differ only through
                // priceLabel. Any other type shows a sale price plus the purchase price, with no
                // activity icon or coupon area.
                when (userType) {
                    0 -> {//采购价+活动价

                        // Activity mode applies only when isActivity is exactly 1. null or any
                        // other number falls to the no-activity branch, which hides tv_one_price
                        // and the icon.
                        val activity = it.skuJson.isActivity
                        if (activity != null && activity == 1) {

                            // Both activity views are made visible before they are filled, because
                            // the no-activity branch hides them on recycled rows.
                            holder.item.tv_one_price.visibility = View.VISIBLE
                            holder.item.iv_activity_image.visibility = View.VISIBLE

                            ImageLoader.loadThumb(holder.item.iv_activity_image, it.skuJson.activityIcon)

                            // When startAct is 0, tv_two_price shows the activity price and
                            // tv_one_price shows the purchase price in color_price. Any other
                            // startAct goes to the discountType split below.
                            if (it.skuJson.startAct == 0) {

                                // A price equal to "" shows fixed placeholder text instead of an
                                // amount. A null price does not equal "" and takes the else path.
                                if (it.skuJson.activityPurchasePrice.equals("")) {
                                    //正常活动价
                                    holder.item.tv_two_price.text = "活动价:¥???"
                                } else {
                                    //正常活动价
                                    val price1 =
                                        it.skuJson.activityPurchasePrice
                                    val buyPrice = "活动价:¥$price1"
                                    holder.item.tv_two_price.text = buyPrice
                                }

                                // setFormattedText gets the same string as both of its first two
                                // arguments, together with 1.3f and 5. Every purchase-price line
                                // in this method is built this way.
                                val price2 =
                                    it.skuJson.purchasePrice
                                val purchasePrice = "$priceLabel:¥$price2"
                                holder.item.tv_one_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                            } else {

                                // discountType 2 swaps the lines: tv_one_price carries the slogan
                                // and tv_two_price the purchase price. Other discount types keep
                                // the activity price on tv_two_price.
                                if (it.skuJson.discountType == 2) {

                                    // The slogan is set as plain text and replaces whatever
                                    // formatted price a recycled view held.
                                    holder.item.tv_one_price.text = it.skuJson.slogan

                                    //采购价
                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_two_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_two_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                } else {

                                    val cPrice =
                                        it.skuJson.activityPurchasePrice
                                    val buyPrice = "活动价:¥$cPrice"
                                    holder.item.tv_two_price.text = buyPrice
                                    // Only this branch sets a text size. The other branches never
                                    // reset it, so a recycled view that passed through here keeps
                                    // 14sp.
                                    holder.item.tv_two_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

                                    // setTextColor after setFormattedText below replaces this
                                    // color with color_333333, so in this case the purchase price
                                    // ends up in the darker color.
                                    holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                    //采购价
                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_one_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                                }
                            }

                        } else {

                            // With no activity, tv_one_price is hidden and the purchase price
                            // moves to tv_two_price, the same slot as in the discountType 2 case.
                            // The activity icon is hidden at the end of this block.
                            holder.item.tv_one_price.visibility = View.GONE

                            //无活动
                            val price2 =
                                it.skuJson.purchasePrice
                            val purchasePrice = "$priceLabel:¥$price2"
                            holder.item.tv_two_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                            holder.item.tv_two_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                            holder.item.iv_activity_image.visibility = View.GONE
                        }

                        // The icon strip shows when there is a non-blank flag or at least one
                        // coupon, and its children are then toggled one by one. The inner flag
                        // test uses isNullOrEmpty, so a flag of only spaces with coupons present
                        // still shows tv_five_flag with blank text.
                        if (!it.flag.isNullOrBlank() || !it.productListCoupon.isNullOrEmpty()) {
                            holder.itemView.cl_icon.visibility = View.VISIBLE

                            if (it.flag.isNullOrEmpty()) {
                                holder.itemView.tv_five_flag.visibility = View.GONE
                            } else {
                                holder.itemView.tv_five_flag.visibility = View.VISIBLE
                                holder.itemView.tv_five_flag.text = it.flag
                            }

                            if (it.productListCoupon.isNullOrEmpty()) {
                                holder.itemView.cl_coupon.visibility = View.GONE
                            } else {

                                holder.itemView.cl_coupon.visibility = View.VISIBLE
                                // Only the first coupon is used, and that element must be a
                                // ProductListCouponData or the cast throws. couponDiscount is
                                // multiplied by 10 as a Float, so 0.5 becomes "5.0折"; Float
                                // formatting always keeps a decimal part.
                                holder.itemView.tv_discount.text =
                                    "${(it.productListCoupon?.get(0) as ProductListCouponData).couponDiscount.toFloat() * 10}折"

                            }
                        } else {
                            // INVISIBLE rather than GONE keeps the strip's space for these user
                            // types, unlike the sale-price branch, which collapses it.
                            holder.itemView.cl_icon.visibility = View.INVISIBLE
                        }
                    }

                    // Same steps as the 0 branch, view for view; only priceLabel differs. A change
                    // to one branch needs mirroring here and in the grid layout's two copies.
                    1 -> {

                        val activity = it.skuJson.isActivity
                        if (activity != null && activity == 1) {

                            holder.item.tv_one_price.visibility = View.VISIBLE
                            holder.item.iv_activity_image.visibility = View.VISIBLE

                            ImageLoader.loadThumb(holder.item.iv_activity_image, it.skuJson.activityIcon)

                            if (it.skuJson.startAct == 0) {

                                // Same placeholder rule: only a price equal to "" gets the fixed
                                // text.
                                if (it.skuJson.activityPurchasePrice.equals("")) {
                                    //正常活动价
                                    holder.item.tv_two_price.text = "活动价:¥???"
                                } else {
                                    //正常活动价
                                    val price1 =
                                        it.skuJson.activityPurchasePrice
                                    val buyPrice = "活动价:¥$price1"
                                    holder.item.tv_two_price.text = buyPrice
                                }

                                val price2 =
                                    it.skuJson.purchasePrice
                                val purchasePrice = "$priceLabel:¥$price2"
                                holder.item.tv_one_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                            } else {

                                if (it.skuJson.discountType == 2) {

                                    holder.item.tv_one_price.text = it.skuJson.slogan

                                    //采购价
                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_two_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_two_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                } else {

                                    val cPrice =
                                        it.skuJson.activityPurchasePrice
                                    val buyPrice = "活动价:¥$cPrice"
                                    holder.item.tv_two_price.text = buyPrice
                                    // Sets 14sp as in the 0 branch, and that size stays on the
                                    // view for later binds.
                                    holder.item.tv_two_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

                                    holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                    //采购价
                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_one_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                                }
                            }
                        } else {

                            // No-activity case, identical to the one for user type 0.
                            holder.item.tv_one_price.visibility = View.GONE

                            //无活动
                            val price2 =
                                it.skuJson.purchasePrice
                            val purchasePrice = "$priceLabel:¥$price2"
                            holder.item.tv_two_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                            holder.item.tv_two_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                            holder.item.iv_activity_image.visibility = View.GONE
                        }

                        // Flag and coupon strip with the same rules as for user type 0, including
                        // the blank-flag case.
                        if (!it.flag.isNullOrBlank() || !it.productListCoupon.isNullOrEmpty()) {
                            holder.itemView.cl_icon.visibility = View.VISIBLE

                            if (it.flag.isNullOrEmpty()) {
                                holder.itemView.tv_five_flag.visibility = View.GONE
                            } else {
                                holder.itemView.tv_five_flag.visibility = View.VISIBLE
                                holder.itemView.tv_five_flag.text = it.flag
                            }

                            if (it.productListCoupon.isNullOrEmpty()) {
                                holder.itemView.cl_coupon.visibility = View.GONE
                            } else {

                                holder.itemView.cl_coupon.visibility = View.VISIBLE
                                holder.itemView.tv_discount.text =
                                    "${(it.productListCoupon?.get(0) as ProductListCouponData).couponDiscount.toFloat() * 10}折"

                            }
                        } else {
                            // Keeps the strip's space, as for user type 0.
                            holder.itemView.cl_icon.visibility = View.INVISIBLE
                        }
                    }

                    else -> {

                        // Sale-price mode: tv_one_price always shows salePrice in color_333333 and
                        // tv_two_price shows the purchase price. The activity fields in skuJson
                        // are not read here.
                        holder.item.tv_one_price.visibility = View.VISIBLE
                        holder.item.tv_one_price.text = "优惠价:¥${it.skuJson.salePrice}"

                        holder.item.tv_one_price.setTextColor(ContextCompat.getColor(context, R.color.color_333333))

                        //采购价
                        val price2 =
                            it.skuJson.purchasePrice
                        val purchasePrice = "$priceLabel:¥$price2"
                        holder.item.tv_two_price.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                        holder.item.tv_two_price.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                        // The icon and the whole icon strip are hidden here, so a row recycled
                        // from an activity or coupon row loses them.
                        holder.item.iv_activity_image.visibility = View.GONE

                        holder.itemView.cl_icon.visibility = View.GONE

                    }
                }

                //是否有视频
                if (it.isVideo == 1) {
                    // The video badge shows only when isVideo is exactly 1; any other value,
                    // including 0, hides it.
                    holder.itemView.iv_video.visibility = View.VISIBLE
                } else {
                    holder.itemView.iv_video.visibility = View.GONE
                }

                // Each bind sets a new listener, which replaces the one left on this recycled view
                // by the previous product. spuId is looked up in list at click time with the
                // position captured now, so after items move or are removed the rows need
                // rebinding for spuId to stay paired with product.skuJson.
                holder.itemView.iv_add_product_one.setOnClickListener {
                    listener?.onProductClick(
                        product.skuJson,
                        list[position].spuId
                    )
                }
            } else {//网格布局
                // Grid branch with the same decisions as the list branch. with(it) lets skuJson
                // and subTitle resolve against the product, while the code further down still
                // names it explicitly.
                with(it) {
                    // Same image handling as the list layout, applied to the grid's image view.
                    ImageLoader.loadAvatar(holder.itemView.tv_product_grid, skuJson.mainImg)

                    holder.itemView.tv_name_grid.text = subTitle
                    holder.itemView.tv_sku_title_grid.text = skuJson.title

                    //商品无库存
                    if (skuJson.stock == 0 || skuJson.moq > skuJson.stock) {
                        // Same off-sales rule: stock 0, or moq above stock.
                        holder.itemView.iv_off_sales_grid.visibility = View.VISIBLE
                    } else {
                        holder.itemView.iv_off_sales_grid.visibility = View.GONE
                    }
                    // Same dimension string as the list layout, with the same non-null requirement
                    // on all three spec values.
                    holder.itemView.tv_sku_size_grid.text = buildString {
                        append("长宽高：")
                        append(list[position].skuJson?.specLength!!).append('*')
                        append(list[position].skuJson?.specWidth!!).append('*')
                        append(list[position].skuJson?.specHeight!!)
                    }

                    // Branches on the userType read at the top of this bind.
                    when (userType) {
                        0 -> {//采购价+活动价

                            val activity = it.skuJson.isActivity
                            if (activity != null && activity == 1) {

                                holder.item.tv_one_grid.visibility = View.VISIBLE
                                holder.item.iv_activity_image_grid.visibility = View.VISIBLE

                                ImageLoader.loadThumb(holder.item.iv_activity_image_grid, it.skuJson.activityIcon)

                                if (it.skuJson.startAct == 0) {

                                    // The placeholder appears only for a price equal to "".
                                    if (it.skuJson.activityPurchasePrice.equals("")) {
                                        //正常活动价
                                        holder.item.tv_two_grid.text = "活动价:¥???"
                                    } else {
                                        //正常活动价
                                        val price1 =
                                            it.skuJson.activityPurchasePrice
                                        val buyPrice = "活动价:¥$price1"
                                        holder.item.tv_two_grid.text = buyPrice
                                    }

                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_one_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                } else {

                                    if (it.skuJson.discountType == 2) {

                                        holder.item.tv_one_grid.text = it.skuJson.slogan

                                        //采购价
                                        val price2 =
                                            it.skuJson.purchasePrice
                                        val purchasePrice = "$priceLabel:¥$price2"
                                        holder.item.tv_two_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                        holder.item.tv_two_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                    } else {

                                        val cPrice =
                                            it.skuJson.activityPurchasePrice
                                        val buyPrice = "活动价:¥$cPrice"
                                        holder.item.tv_two_grid.text = buyPrice
                                        // 14sp on tv_two_grid, again set only in this branch and
                                        // never reset elsewhere.
                                        holder.item.tv_two_grid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

                                        holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                        //采购价
                                        val price2 =
                                            it.skuJson.purchasePrice
                                        val purchasePrice = "$priceLabel:¥$price2"
                                        holder.item.tv_one_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                        // As in the list layout, this overrides the color_price
                                        // set a few lines up.
                                        holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_333333))

                                    }
                                }
                            } else {

                                // No activity: the grid's first price line and icon are hidden and
                                // the purchase price goes to tv_two_grid.
                                holder.item.tv_one_grid.visibility = View.GONE

                                //无活动
                                val price2 =
                                    it.skuJson.purchasePrice
                                val purchasePrice = "$priceLabel:¥$price2"
                                holder.item.tv_two_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                holder.item.tv_two_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                                holder.item.iv_activity_image_grid.visibility = View.GONE
                            }

                            // Same strip rules as the list layout, applied to cl_icon_grid and its
                            // children.
                            if (!it.flag.isNullOrBlank() || !it.productListCoupon.isNullOrEmpty()) {
                                holder.itemView.cl_icon_grid.visibility = View.VISIBLE

                                if (it.flag.isNullOrEmpty()) {
                                    holder.itemView.tv_five_flag_grid.visibility = View.GONE
                                } else {
                                    holder.itemView.tv_five_flag_grid.visibility = View.VISIBLE
                                    holder.itemView.tv_five_flag_grid.text = it.flag
                                }

                                if (it.productListCoupon.isNullOrEmpty()) {
                                    holder.itemView.cl_coupon_grid.visibility = View.GONE
                                } else {

                                    holder.itemView.cl_coupon_grid.visibility = View.VISIBLE
                                    // First coupon only, with the same Float formatting, so 0.5
                                    // becomes "5.0折".
                                    holder.itemView.tv_discount_grid.text =
                                        "${(it.productListCoupon?.get(0) as ProductListCouponData).couponDiscount.toFloat() * 10}折"

                                }
                            } else {
                                // INVISIBLE keeps the grid strip's space.
                                holder.itemView.cl_icon_grid.visibility = View.INVISIBLE
                            }
                        }

                        // Mirror of the grid 0 branch; only priceLabel differs.
                        1 -> {

                            val activity = it.skuJson.isActivity
                            if (activity != null && activity == 1) {

                                holder.item.tv_one_grid.visibility = View.VISIBLE
                                holder.item.iv_activity_image_grid.visibility = View.VISIBLE

                                ImageLoader.loadThumb(holder.item.iv_activity_image_grid, it.skuJson.activityIcon)

                                if (it.skuJson.startAct == 0) {

                                    if (it.skuJson.activityPurchasePrice.equals("")) {
                                        //正常活动价
                                        holder.item.tv_two_grid.text = "活动价:¥???"
                                    } else {
                                        //正常活动价
                                        val price1 =
                                            it.skuJson.activityPurchasePrice
                                        val buyPrice = "活动价:¥$price1"
                                        holder.item.tv_two_grid.text = buyPrice
                                    }

                                    val price2 =
                                        it.skuJson.purchasePrice
                                    val purchasePrice = "$priceLabel:¥$price2"
                                    holder.item.tv_one_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                    holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                } else {

                                    if (it.skuJson.discountType == 2) {

                                        holder.item.tv_one_grid.text = it.skuJson.slogan

                                        //采购价
                                        val price2 =
                                            it.skuJson.purchasePrice
                                        val purchasePrice = "$priceLabel:¥$price2"
                                        holder.item.tv_two_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                        holder.item.tv_two_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                    } else {

                                        val cPrice =
                                            it.skuJson.activityPurchasePrice
                                        val buyPrice = "活动价:¥$cPrice"
                                        holder.item.tv_two_grid.text = buyPrice
                                        // Same 14sp rule as the other activity-price branches.
                                        holder.item.tv_two_grid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)

                                        holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))

                                        //采购价
                                        val price2 =
                                            it.skuJson.purchasePrice
                                        val purchasePrice = "$priceLabel:¥$price2"
                                        holder.item.tv_one_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                        holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_333333))

                                    }
                                }
                            } else {

                                holder.item.tv_one_grid.visibility = View.GONE

                                //无活动
                                val price2 =
                                    it.skuJson.purchasePrice
                                val purchasePrice = "$priceLabel:¥$price2"
                                holder.item.tv_two_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                                holder.item.tv_two_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                                holder.item.iv_activity_image_grid.visibility = View.GONE
                            }

                            // Strip rules as above.
                            if (!it.flag.isNullOrBlank() || !it.productListCoupon.isNullOrEmpty()) {
                                holder.itemView.cl_icon_grid.visibility = View.VISIBLE

                                if (it.flag.isNullOrEmpty()) {
                                    holder.itemView.tv_five_flag_grid.visibility = View.GONE
                                } else {
                                    holder.itemView.tv_five_flag_grid.visibility = View.VISIBLE
                                    holder.itemView.tv_five_flag_grid.text = it.flag
                                }

                                if (it.productListCoupon.isNullOrEmpty()) {
                                    holder.itemView.cl_coupon_grid.visibility = View.GONE
                                } else {

                                    holder.itemView.cl_coupon_grid.visibility = View.VISIBLE
                                    holder.itemView.tv_discount_grid.text =
                                        "${(it.productListCoupon?.get(0) as ProductListCouponData).couponDiscount.toFloat() * 10}折"

                                }
                            } else {
                                holder.itemView.cl_icon_grid.visibility = View.INVISIBLE
                            }
                        }

                        else -> {

                            // Grid sale-price mode. Unlike the list layout, it also hides
                            // tv_five_flag_grid explicitly.
                            holder.item.tv_one_grid.visibility = View.VISIBLE
                            holder.item.tv_one_grid.text = "优惠价:¥${it.skuJson.salePrice}"

                            holder.item.tv_one_grid.setTextColor(ContextCompat.getColor(context, R.color.color_333333))

                            //采购价
                            val price2 =
                                it.skuJson.purchasePrice
                            val purchasePrice = "$priceLabel:¥$price2"
                            holder.item.tv_two_grid.setFormattedText(purchasePrice, purchasePrice, 1.3f, 5)
                            holder.item.tv_two_grid.setTextColor(ContextCompat.getColor(context, R.color.color_price))
                            holder.item.iv_activity_image_grid.visibility = View.GONE
                            holder.itemView.cl_icon_grid.visibility = View.GONE
                            holder.itemView.tv_five_flag_grid.visibility = View.GONE

                        }
                    }

                    //是否有视频
                    if (it.isVideo == 1) {
                        // Grid video badge, with the same isVideo == 1 rule.
                        holder.itemView.iv_video_grid.visibility = View.VISIBLE
                    } else {
                        holder.itemView.iv_video_grid.visibility = View.GONE
                    }

                    // Same click wiring and position rule as the list layout's add button.
                    holder.itemView.iv_add_product_grid.setOnClickListener {
                        listener?.onProductClick(
                            product.skuJson,
                            list[position].spuId
                        )
                    }

                }

            }

        }

    }

    // The viewType argument from RecyclerView is not used. this.viewType picks the layout, so all
    // data holders share one layout until they are created again.
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (this.viewType == 1) {
            // attachToRoot is false so that RecyclerView attaches the row itself.
            ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_one, parent, false))
        } else {
            ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_two, parent, false))
        }
    }


    // item is passed on as itemView, so item and itemView are the same View. The bind code uses
    // both names.
    class ProductViewHolder(var item: View) : RecyclerView.ViewHolder(item)

}
