/*
 * Fills the product detail screen from a ProductDetailNew response. The data is first stored on
 * the activity as productDetail, and every later step reads it through that field. It then
 * reorders each SKU's specs and sets the title, the collect state and the coupon area. After that
 * it fills the parameter text, delivery time, video icon, the selected SKU and its "n/total"
 * counter, the brand header, a horizontal list of the brand's products and the detail-image list.
 * Adapters and layout managers are kept on the activity so its other methods can reach them. The
 * selected index must be settled by the SKU loop before the counter text is built.
 */
package app.product.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.filter.ProductImageAdapter
import app.adapter.filter.ProductMoreAdapter
import app.glide.ImageLoader
import app.net.callback.BaseObserver
import app.text.TextUtils2
import app.ui.LoadingController
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.home.ProductListCouponData
import cn.belreren.black.bean.product.ProductDetailNew
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.RecyclerView

class ProductDetailCallback(private val activity: ProductDetailActivity, baseActivity: BaseActivity, loadingController: LoadingController) :
    BaseObserver<RespMsg<*>>(baseActivity, loadingController) {

    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (respMsg.data != null) {
                // skuJson and each SKU's skuSpecs are dereferenced with !!, so the response must
                // carry them non-null.
                activity.productDetail = respMsg.data as ProductDetailNew
                // order each sku's specs by the product's spec groups
                for (skuJsonBean: ProductDetailNew.SkuJsonBean in activity.productDetail!!.skuJson) {
                    val skuSpecs: MutableList<ProductDetailNew.SkuJsonBean.SkuSpecsBean> = ArrayList()
                    for (specJsonBean: ProductDetailNew.SpecJsonBean in activity.productDetail!!.specJson) {
                            // The result follows specJson's order, not the SKU's. For groups with
                            // ids 5 then 3, specs with groupIds 3 and 5 come out as 5, 3. Specs
                            // whose groupId matches no group are dropped.
                            for (skuSpecsBean: ProductDetailNew.SkuJsonBean.SkuSpecsBean in skuJsonBean.skuSpecs!!) {
                                if (specJsonBean.id == skuSpecsBean.groupId) {
                                    skuSpecs.add(skuSpecsBean)
                                }
                            }

                    }
                    skuJsonBean.skuSpecs = skuSpecs
                }
                val tvFirstTitle = activity.findViewById<TextView>(R.id.tv_first_title)
                tvFirstTitle.text = activity.productDetail?.subTitle
                val tvCollection = activity.findViewById<TextView>(R.id.tv_collection)
                // A collectStatus of 1 marks the collect button as selected. Any other value,
                // including null, leaves it unselected.
                tvCollection.isSelected = activity.productDetail?.collectStatus == 1
                // Only user types 0 and 1 see the coupon area. Every other type gets cl_coupon
                // hidden.
                if (activity.userType == 0 || activity.userType == 1) {
                    if (activity.productDetail?.coupon.isNullOrEmpty()) {
                        val clCoupon = activity.findViewById<ConstraintLayout>(R.id.cl_coupon)
                        clCoupon.visibility = View.GONE
                    } else {
                        val clCoupon = activity.findViewById<ConstraintLayout>(R.id.cl_coupon)
                        clCoupon.visibility = View.VISIBLE
                        activity.productDetail?.coupon?.let { coupons ->
                            for ( couponData: ProductListCouponData in coupons) {
                                    if (couponData.couponStatus == null || couponData.couponStatus != 1) {
                                        val tvDiscount = activity.findViewById<TextView>(R.id.tv_discount)
                                        val discountText = TextUtils2.newBuilderForText(tvDiscount, "tv_discount")
                                        // couponDiscount must be non-null numeric text. A discount
                                        // of 0.9 gives 9.0 and the text 9.0折.
                                        tvDiscount.text = discountText
                                            .append(couponData.couponDiscount!!.toFloat() * 10)
                                            .append('折')
                                            .toString()
                                    } else {
                                        val tvDiscount = activity.findViewById<TextView>(R.id.tv_discount)
                                        val discountText = TextUtils2.newBuilderForText(tvDiscount, "tv_discount")
                                        tvDiscount.text = discountText
                                            .append(couponData.couponDiscount!!.toFloat() * 10)
                                            .append('折')
                                            .toString()
                                        // Claimed coupons also switch the claim button to its
                                        // claimed text and the price colour. This matches what
                                        // CouponGetCallback does after a claim.
                                        val tvGetCoupon = activity.findViewById<TextView>(R.id.tv_get_coupon)
                                        tvGetCoupon.text = "已领取，下单可用"
                                        if (activity.userType == 0 || activity.userType == 1) {
                                            val clCouponGrid = activity.findViewById<ConstraintLayout>(R.id.cl_coupon_grid)
                                            clCouponGrid.visibility = View.VISIBLE
                                            val tvCoupon = activity.findViewById<TextView>(R.id.tv_get_coupon)
                                            tvCoupon.setTextColor(
                                                ContextCompat.getColor(
                                                    activity.mContext,
                                                    R.color.color_price
                                                )
                                            )
                                        } else {
                                            val clCouponGrid = activity.findViewById<ConstraintLayout>(R.id.cl_coupon_grid)
                                            clCouponGrid.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                    }
                } else {
                    val clCoupon = activity.findViewById<ConstraintLayout>(R.id.cl_coupon)
                    clCoupon.visibility = View.GONE
                }
                // A single builder collects every description entry, and tv_param_value is reset
                // to it on each pass. The final text therefore holds all entries in order.
                val builder = StringBuilder()
                activity.productDetail?.description?.let { descriptions ->
                    for ( keyValuePairsBean: ProductDetailNew.DescriptionBean in descriptions) {
                            builder.append(keyValuePairsBean.name).append(":")
                            if (keyValuePairsBean.data != null) {
                                for (data: String in keyValuePairsBean.data!!) {
                                    // A multi-value entry puts 、 after each value. For example,
                                    // name 颜色 with data [红, 蓝] gives 颜色:红、蓝、 followed by the
                                    // separator. A single value gives 颜色:红 with no 、.
                                    if (keyValuePairsBean.data!!.size > 1) {
                                        builder.append(data).append("、")
                                    } else {
                                        builder.append(data)
                                    }
                                }
                                builder.append("\t;\t\t")
                            } else {
                                // When data is null, the plain value field is shown instead of a
                                // joined list.
                                builder.append(keyValuePairsBean.value).append("\t;\t\t")
                            }
                            val tvParamValue = activity.findViewById<TextView>(R.id.tv_param_value)
                            tvParamValue.text = builder
                        }

                }
                var mDeliveryTime = ""
                // Codes 0 to 6 map to fixed delivery labels. Any other value, or null, leaves
                // tv_delivery empty.
                when (activity.productDetail?.deliveryTime) {
                    0 -> {
                        mDeliveryTime = "现货(5天)"
                    }
                    1 -> {
                        mDeliveryTime = "10天"
                    }
                    2 -> {
                        mDeliveryTime = "15天"
                    }
                    3 -> {
                        mDeliveryTime = "30天"
                    }
                    4 -> {
                        mDeliveryTime = "45天"
                    }
                    5 -> {
                        mDeliveryTime = "60天"
                    }
                    6 -> {
                        mDeliveryTime = "90天"
                    }
                }
                val tvDelivery = activity.findViewById<TextView>(R.id.tv_delivery)
                tvDelivery.text = mDeliveryTime
                // No imgsJson means no video, as with an empty one.
                if (!activity.productDetail?.imgsJson?.video.isNullOrEmpty()) {
                    val ivVideo = activity.findViewById<ImageView>(R.id.iv_video)
                    ivVideo.visibility = View.VISIBLE
                } else {
                    val ivVideo = activity.findViewById<ImageView>(R.id.iv_video)
                    ivVideo.visibility = View.GONE
                }
                // Every SKU flagged selected updates the activity in turn, so the last flagged one
                // sets selectedSkuIndex. If none is flagged, the index keeps its earlier value.
                activity.productDetail?.skuJson?.forEachIndexed { i, skuJsonBean ->
                    if (skuJsonBean.selected == 1) {
                        activity.selectedSkuIndex = i
                        activity.updateSkuInfo(skuJsonBean)
                    }
                }
                val tvNumberNavigation = activity.findViewById<TextView>(R.id.tv_number_navigation)
                val navigationText = TextUtils2.newBuilderForText(tvNumberNavigation, "tv_number_navigation")
                // The index is zero-based, so it is shown plus one. The first of three SKUs reads
                // 1/3.
                tvNumberNavigation.text = navigationText
                    .append(activity.selectedSkuIndex + 1)
                    .append('/')
                    .append(activity.productDetail?.skuJson?.size)
                    .toString()
                val appBar = activity.findViewById<AppBarLayout>(R.id.app_bar)
                // View.post queues the task on the UI thread. It runs after the current layout
                // work, not inline.
                appBar.post(ScrollToTopTask(activity))
                val ivShopLogo = activity.findViewById<ImageView>(R.id.iv_shop_logo)

                ImageLoader.loadAvatar(ivShopLogo, activity.productDetail?.brand?.brandInfo?.logoImg)
                val tvShopName = activity.findViewById<TextView>(R.id.tv_shop_name)
                tvShopName.text = activity.productDetail?.brand?.brandInfo?.name + "旗舰店"
                // 店铺宝贝数量
                val tvProductNum = activity.findViewById<TextView>(R.id.tv_product_nmu)
                val productNumText = TextUtils2.newAppendBuilderForText(tvProductNum, "tv_product_nmu", "商品数量:")
                tvProductNum.text = productNumText.append(activity.productDetail?.brand?.product?.total.toString()).toString()
                val context = activity.mContext
                // The brand's products are shown in a horizontal row. Item clicks are routed to
                // ProductAdapterListener, which gets the activity.
                activity.listAdapter = ProductMoreAdapter(context, activity.productDetail?.brand?.product?.products)
                activity.listLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val rvBrandProduct = activity.findViewById<RecyclerView>(R.id.rv_brand_product)
                rvBrandProduct.layoutManager = activity.listLayoutManager
                val rvBrandProductt = activity.findViewById<RecyclerView>(R.id.rv_brand_product)
                rvBrandProductt.adapter = activity.listAdapter
                activity.listAdapter?.itemClickListener = ProductAdapterListener(activity)
                // Without imgsJson, selectedSpecs keeps whatever it held before. The image adapter
                // below is then built from that earlier list.
                if (activity.productDetail?.imgsJson != null) {
                    activity.selectedSpecs = activity.productDetail?.imgsJson?.getDetailImg()!!
                }
                activity.specAdapter = ProductImageAdapter(context, activity.selectedSpecs)
                val layoutManager = LinearLayoutManager(context)
                val rvImage = activity.findViewById<RecyclerView>(R.id.rv_image)
                rvImage.layoutManager = layoutManager
                val rv_image = activity.findViewById<RecyclerView>(R.id.rv_image)
                rv_image.adapter = activity.specAdapter
            }
        } else {
            // Any code other than 200 shows the server message, and the screen is left as it was.
            activity.showToast(respMsg.msg.toString())
        }
    }
}
