/*
 * Drives a product detail screen. onCreate builds three Retrofit services, requests the product
 * detail, wires every click, scroll, tab and page listener, and fetches the cart badge count;
 * onResume reloads the address and logistics lists. productDetail must be loaded before most taps
 * act. SKU choice flows from showSkuDialog through ProductSkuDialog back into onSkuChanged, which
 * stores skuId, productQty and selectedSkuIndex, redraws via updateSkuInfo and, by the event type
 * and actionType, calls addToCart or submitSettlement. submitSettlement chains buyNow into
 * settleCart, sending the current addressId.
 */
package cn.belreren.black.activity.product

import app.adapter.filter.CouponAdapter2
import app.adapter.filter.ProductBannerAdapter
import app.adapter.filter.ProductImageAdapter
import app.adapter.filter.ProductMoreAdapter
import app.adapter.filter.ProductParamsAdapter
import app.net.client.RetrofitHelper
import app.network.api.AddressApi
import app.network.api.HomeApi
import app.network.api.UserApi
import app.product.callback.AddressListCallback
import app.product.callback.AppBarOffsetListener
import app.product.callback.CartOrderCallback
import app.product.callback.CloseClickListener
import app.product.callback.CouponGetCallback
import app.product.callback.CouponSelectListener
import app.product.callback.LogisticsListCallback
import app.product.callback.PageNumberListener
import app.product.callback.ProductCollectCallback
import app.product.callback.ProductDetailCallback
import app.product.callback.ProductUncollectCallback
import app.product.callback.ScrollTabSyncListener
import app.product.callback.SkuNotifyListener
import app.product.callback.TabScrollListener
import app.product.sku.FullScreenDialog
import app.product.sku.ProductSkuDialog
import app.product.sku.VideoPlayerManager
import app.product.sku.PlayerDismissListener
import app.ui.BadNetworkView
import app.ui.CustomDialog
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.screen.AppUtils
import app.ui.base.BaseActivity
import app.util.ToastUtil
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.activity.brand.BrandActivity
import cn.belreren.black.bean.cart.BodySettlementBean
import cn.belreren.black.bean.cart.CartBodySettlementListBean
import cn.belreren.black.bean.collect.CollectReq
import cn.belreren.black.bean.product.BuyProductRe
import cn.belreren.black.bean.product.ProductDetailNew
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the click listener for the views registered in onCreate, and as both SKU dialog
 * callbacks, so it can be passed to setupSkus as the dialog's selection and change listener.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductSkuDialog.SkuSelectCallback,
    ProductSkuDialog.SkuChangeListener {

    /**
     * Built on the first showSkuDialog call and then reused, so setupSkus runs once per activity;
     * later calls only switch the action mode and show it again.
     */
    var skuDialog: ProductSkuDialog? = null
    /**
     * Quantity sent by addToCart and the buy-now request; onSkuChanged overwrites it with the
     * dialog's qty.
     */
    var productQty = 1
    lateinit var mParentView: View
    var addressService: AddressApi? = null
    /**
     * Copied as addressId into the settleCart request in submitSettlement; this class never
     * assigns it, so it stays -1 unless code outside this class sets it.
     */
    var addressId = -1
    /**
     * Read from the stored "login"/"userType" value in onCreate. 0 and 1 pick their own price
     * labels and show the flag instead of the sale price in updateSkuInfo; any other value gets
     * the member label.
     */
    var userType = 0
    var priceLabel: String? = null
    lateinit var mEmptyView: BadNetworkView
    lateinit var userService: UserApi
    /**
     * Position of the current SKU in productDetail.skuJson, also used as the banner page shown by
     * updateSkuInfo, so banner page i goes with SKU i.
     */
    var selectedSkuIndex = 1
    var imagePagerAdapter: ProductBannerAdapter? = null
    /**
     * Set by showSkuDialog to "detail", "add_cart" or "buy_now"; onSkuChanged only tests for
     * "buy_now".
     */
    var actionType: String = ""
    /**
     * Filled from the "sup_id" intent extra; the detail request in onCreate dereferences it with
     * !!, so a missing extra throws there.
     */
    var spuId: String? = ""
    /**
     * Starts as the "sku_id" extra, then follows the SKU picked in the dialog via onSkuChanged; it
     * is the skuId sent to cart and buy requests.
     */
    var skuId: String? = ""
    var selectedSpecs: MutableList<String> = ArrayList()
    lateinit var mProductService: HomeApi
    var specAdapter: ProductImageAdapter? = null
    var listAdapter: ProductMoreAdapter? = null
    var listLayoutManager: LinearLayoutManager? = null
    var paramAdapter: ProductParamsAdapter? = null
    var couponAdapter: CouponAdapter2? = null
    lateinit var couponManager: LinearLayoutManager
    lateinit var paramManager: LinearLayoutManager
    /**
     * Null until the detail response arrives; while null, onClick ignores every view except the
     * cart button.
     */
    var productDetail: ProductDetailNew? = null
    /**
     * Opens the SKU sheet with an action mode that onSkuChanged reads when the user confirms.
     */
    fun showSkuDialog(action: String) {
        actionType = action
        if (skuDialog == null) {
            skuDialog = ProductSkuDialog(this).apply {
                // Full screen width, 70% of the height: a 2000 px tall screen gives a 1400 px
                // sheet.
                setWindowSize(AppUtils.getScreenWidth(), (AppUtils.getScreenHeight().toDouble() * 0.7).toInt())
                setWindowGravity(Gravity.BOTTOM)
                var selectedSku: ProductDetailNew.SkuJsonBean? = null
                // forEachIndexed does not stop at a match, so with several entries flagged
                // selected == 1 the last one wins.
                this@ProductDetailActivity.productDetail?.skuJson?.forEachIndexed { index, sku ->
                    if (sku.selected == 1) {
                        selectedSkuIndex = index
                        updateSkuInfo(sku)
                        selectedSku = sku
                    }
                }
                // Falls back to the entry whose skuId matches the one from the intent or the last
                // change; if neither pass finds one, selectedSku!! below throws.
                if (selectedSku == null) {
                    this@ProductDetailActivity.productDetail?.skuJson?.forEachIndexed { index, sku ->
                        if (sku.skuId == this@ProductDetailActivity.skuId) {
                            selectedSkuIndex = index
                            updateSkuInfo(sku)
                            selectedSku = sku
                        }
                    }
                }
                // Passes the activity twice: once as the selection callback and once as the change
                // listener, both implemented by this class.
                setupSkus(
                    selectedSku!!,
                    this@ProductDetailActivity.productDetail!!,
                    this@ProductDetailActivity,
                    this@ProductDetailActivity
                )
                specClickListener = SkuNotifyListener()
            }
        }
        // actionType decides what onSkuChanged does when it later gets type 10.
        skuDialog!!.setActionMode(actionType)
        skuDialog!!.show()
    }
    companion object {
        /**
         * Static so that coupon-list listeners can call it with the activity. position and
         * couponDiscount are passed through to CouponGetCallback unchanged.
         */
        fun receiveCoupon(activity: ProductDetailActivity, couponId: String, couponDiscount: String, position: Int) {
            val param = hashMapOf<String, Any?>()
            param["couponId"] = couponId
            // userService is lateinit and set in onCreate, so this throws if called before the
            // activity is created.
            activity.userService.getCoupon(param)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CouponGetCallback(
                        activity,
                        position,
                        couponDiscount,
                        activity.mContext
                    )
                )

        }
    }
    /**
     * Sends the current skuId, the loaded product's spuId and productQty as the add-to-cart body.
     */
    fun addToCart() {
        val param = hashMapOf<String, Any?>()
        param["skuId"] = skuId
        param["spuId"] = productDetail?.spuId
        param["productQty"] = productQty
        mProductService.addToCart(param as HashMap<String, Any>)
            .compose(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<*>>(mContext, loadHelper) {
                override fun onSuccess(response: RespMsg<*>) {
                    super.onSuccess(response)
                    // On 200, shows a toast, closes the SKU sheet if it is open and refreshes the
                    // cart badge; on 400 it shows the server's msg, if any; other codes get no
                    // handling here beyond BaseObserver.
                    if (response?.code == 200) {
                        showToast("加入成功")
                        skuDialog?.takeIf { it.isShowing }?.dismiss()
                        refreshCartCount()
                    } else if (response?.code == 400) {
                        response.msg?.let { ToastUtil.show(it, mContext) }
                    }
                }
            })
    }
    /**
     * Called once from onCreate and again after each successful add to cart. The Retrofit adapter
     * built in onCreate runs the call on io threads; observeOn brings the result back to the main
     * thread for the view update.
     */
    fun refreshCartCount() {
        mProductService.getCartCount().observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            object : BaseObserver<RespMsg<HashMap<String, Int>>>(
                mContext,
                loadHelper
            ) {
                override fun onSuccess(response: RespMsg<HashMap<String, Int>>) {
                    super.onSuccess(response)
                    // Requires a non-null data map; the badge shows the value under "count".
                    findViewById<TextView>(R.id.tv_cart_num).text = response?.data!!["count"].toString()
                }
            }
        )
    }
    override fun onClick(view: View) {
        // Every branch except the cart button needs the loaded detail, so taps before the response
        // arrives do nothing.
        if (productDetail == null && view.id != R.id.tv_cart) {
            return
        }
        when (view.id) {
            // Builds a full-screen video popup and keeps the views, popup, dialog and player in
            // the VideoPlayerManager object so that PlayerDismissListener and FullScreenDialog can
            // reach the same player.
            R.id.iv_video -> {
                val parent = mParentView
                val context = mContext
                val product = productDetail
                skuId!!
                VideoPlayerManager.mContext = context
                // Example: heightPixels 2160, status bar 72 and navigation bar 126 make the popup
                // 2358 px tall.
                val statusBarHeight = ToastUtil.getStatusBarHeight(context)
                val navigationBarHeight = ToastUtil.getNavigationBarHeight(context)
                val heightPixels = context.resources.displayMetrics.heightPixels
                VideoPlayerManager.rootView =
                    LayoutInflater.from(context).inflate(R.layout.layout_pop_video, null, false)
                // the popup covers the whole screen including the system bars
                VideoPlayerManager.popupWindow = PopupWindow(
                    VideoPlayerManager.rootView,
                    AppUtils.getScreenWidth(),
                    heightPixels + navigationBarHeight + statusBarHeight,
                    true
                ).apply { isClippingEnabled = false }
                VideoPlayerManager.popupWindow!!.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
                VideoPlayerManager.playerView = VideoPlayerManager.rootView?.findViewById<PlayerView>(R.id.pv_video)
                VideoPlayerManager.fullScreenContainer = VideoPlayerManager.rootView?.findViewById<FrameLayout>(R.id.fl_video)
                VideoPlayerManager.stateIcon = VideoPlayerManager.rootView?.findViewById<ImageView>(R.id.iv_state)
                VideoPlayerManager.playerContainer = VideoPlayerManager.rootView?.findViewById<ConstraintLayout>(R.id.ll_pop)
                VideoPlayerManager.rootView?.findViewById<TextView>(R.id.tv_title)?.text = product?.title
                VideoPlayerManager.popupWindow?.setOnDismissListener(PlayerDismissListener)
                VideoPlayerManager.mFullScreenDialog = FullScreenDialog(
                    VideoPlayerManager,
                    VideoPlayerManager.mContext,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen
                )
                // The state icon toggles between playing and paused by flipping playWhenReady.
                VideoPlayerManager.stateIcon?.setOnClickListener {
                    VideoPlayerManager.player?.let { it.playWhenReady = !it.playWhenReady }
                }
                // Tapping the popup's container closes the popup, which triggers
                // PlayerDismissListener.
                VideoPlayerManager.playerContainer?.setOnClickListener {
                    VideoPlayerManager.popupWindow?.dismiss()
                }
                // The video URL from imgsJson is required; !! throws if the product has none.
                val video = product?.imgsJson?.video!!
                val trackSelector = DefaultTrackSelector(VideoPlayerManager.mContext, AdaptiveTrackSelection.Factory())
                val player = SimpleExoPlayer.Builder(VideoPlayerManager.mContext).setTrackSelector(trackSelector).build()
                VideoPlayerManager.player = player
                VideoPlayerManager.playerView?.player = player
                val userAgent = Util.getUserAgent(VideoPlayerManager.mContext, "EWY")
                val mediaSource = ProgressiveMediaSource.Factory(
                    DefaultDataSourceFactory(VideoPlayerManager.mContext, userAgent)
                ).createMediaSource(MediaItem.fromUri(Uri.parse(video)))
                // prepare loads the progressive source, and playWhenReady = true starts playback
                // as soon as it is buffered.
                VideoPlayerManager.player?.prepare(mediaSource)
                VideoPlayerManager.player?.playWhenReady = true
            }
            // Bottom sheet at 60% of screen height listing the product description; a new layout
            // manager and adapter are made on each opening, and both close and confirm only
            // dismiss it.
            R.id.cl_param -> {
                val dialog = CustomDialog(mContext, R.layout.param)
                dialog.show()
                dialog.setDialogGravity(Gravity.BOTTOM)
                dialog.setSize(
                    AppUtils.getScreenWidth(),
                    (AppUtils.getScreenHeight().toDouble() * 0.6).toInt()
                )
                val param = dialog.findViewById<RecyclerView>(R.id.rv_spec_param)
                paramManager = LinearLayoutManager(mContext)
                paramAdapter = ProductParamsAdapter(mContext, productDetail?.description)
                param?.layoutManager = paramManager
                param?.adapter = paramAdapter
                val close = dialog.findViewById<ImageView>(R.id.ic_close_param)
                val confirm = dialog.findViewById<TextView>(R.id.tv_confirm)
                close?.setOnClickListener { dialog.dismiss() }
                confirm?.setOnClickListener { dialog.dismiss() }
            }
            // Bottom sheet listing the product's coupons. A fresh BadNetworkView with a "no
            // coupons" text serves as the adapter's empty view, and the coupon list is required by
            // !!.
            R.id.cl_coupon -> {
                mEmptyView = BadNetworkView(mContext)
                mEmptyView.tipText.text = "暂无优惠券"
                val dialog = CustomDialog(mContext, R.layout.product_coupon)
                dialog.show()
                dialog.setDialogGravity(Gravity.BOTTOM)
                dialog.setSize(
                    AppUtils.getScreenWidth(),
                    (AppUtils.getScreenHeight().toDouble() * 0.6).toInt()
                )
                val param = dialog.findViewById<RecyclerView>(R.id.rv_coupon)
                couponManager = LinearLayoutManager(mContext)
                couponAdapter = CouponAdapter2(mContext, productDetail?.coupon!!)
                couponAdapter?.emptyView = mEmptyView
                param?.layoutManager = couponManager
                param?.adapter = couponAdapter
                val close = dialog.findViewById<ImageView>(R.id.ic_close_param)
                val confirm = dialog.findViewById<TextView>(R.id.tv_confirm)
                // Each coupon row's receive action goes to CouponSelectListener, which is given
                // this activity.
                couponAdapter?.onReceiveListener = CouponSelectListener(this)
                close?.setOnClickListener { dialog.dismiss() }
                confirm?.setOnClickListener { dialog.dismiss() }
            }
            // The three SKU entry points open the same sheet and differ only in the action mode
            // passed to it.
            R.id.cl_sku -> {
                showSkuDialog("detail")
            }
            R.id.tv_add_purchase -> {
                showSkuDialog("add_cart")
            }
            R.id.tv_buy_now -> {
                showSkuDialog("buy_now")
            }
            R.id.cl_to_brand -> {
                if (AppUtils.isClickAllowed()) {
                    // The brandId extra is null when the product has no brand.
                    val id = if (productDetail?.brand == null) {
                        null
                    } else {
                        productDetail?.brand?.brandId
                    }
                    val intent = Intent(mContext, BrandActivity::class.java)
                    intent.putExtra("brandId", id)
                    startActivity(intent)
                }
            }
            R.id.tv_collection -> {
                // The button's selected state decides whether the request removes or adds the
                // favourite; this class does not change that state itself, leaving it to the two
                // callbacks it passes this activity to.
                if (findViewById<TextView>(R.id.tv_collection).isSelected) {
                    val collectReq = CollectReq()
                    // type 0 with the product's spuId as id is the body for both the add and the
                    // delete request.
                    collectReq.type = 0
                    collectReq.id = productDetail?.spuId!!
                    mProductService.deleteCollect(collectReq)
                        .compose(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProductUncollectCallback(this, mContext, loadHelper))
                } else {
                    if (productDetail == null) {
                        ToastUtil.show("请稍后重试!", mContext)
                        return
                    }
                    val collectReq = CollectReq()
                    collectReq.type = 0
                    collectReq.id = productDetail?.spuId!!
                    mProductService.addCollect(collectReq)
                        .compose(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProductCollectCallback(this, mContext, loadHelper))
                }
            }
            // The only button that works before the detail loads. It stores a value under
            // "CartOrderNamey"/"CartOrderKey" and then opens HomeActivity on the cart fragment.
            R.id.tv_cart -> {
                if (AppUtils.isClickAllowed()) {

                    ToastUtil.putString("CartOrderNamey", "CartOrderKey", "CartOrderValue")

                    val intent = Intent(mContext, HomeActivity::class.java)
                    intent.putExtra("showFragmentType", "cartFragment")
                    startActivity(intent)
                }
            }
            R.id.tv_business -> {
                if (AppUtils.isClickAllowed()) {
                    val id = if (productDetail?.brand == null) {
                        null
                    } else {
                        productDetail?.brand?.brandId
                    }

                    val intent = Intent(mContext, BrandActivity::class.java)
                    intent.putExtra("brandId", id)
                    startActivity(intent)
                }
            }
            // Scrolls the detail page back to the top.
            R.id.product_head_iv -> {
                val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
                scrollView.fullScroll(NestedScrollView.FOCUS_UP)
            }
            R.id.product_home_iv -> {
                val currentTimeMillis = System.currentTimeMillis()
                var notFastClick = true
                // A tap within 500 ms of AppUtils.lastClickTime is ignored. The timestamp
                // is written only when a tap is ignored, so a steady run of fast taps keeps being
                // ignored.
                if (currentTimeMillis - AppUtils.lastClickTime < 500) {
                    AppUtils.lastClickTime = currentTimeMillis
                    notFastClick = false
                }
                if (notFastClick) {
                    val intent = Intent(mContext, HomeActivity::class.java)
                    intent.putExtra("showFragmentType", "homeFragment")
                    startActivity(intent)
                }
            }

        }
    }


    /**
     * Redraws the SKU-dependent views from one sku entry: banner page, stock, title, spec names,
     * size, light count, flag, and price lines.
     */
    fun updateSkuInfo(sku: ProductDetailNew.SkuJsonBean) {
        findViewById<ViewPager>(R.id.vp_video_image).setCurrentItem(selectedSkuIndex, false)
        imagePagerAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_stock).text =
            (StringBuilder("库存:").append(sku.stock).append('件').toString())
        findViewById<TextView>(R.id.tv_second_title).text = sku.title
        var endString: StringBuilder = StringBuilder()
        // Joins spec names with ";", so specs Red and Large give "Red;Large"; skuSpecs must be
        // non-null.
        for (index in sku.skuSpecs!!.indices) {
            if (index != 0) {
                endString.append(";")
            }
            endString.append(sku.skuSpecs!![index].name)
        }
        findViewById<TextView>(R.id.tv_select_sku).text = endString.toString()
        findViewById<TextView>(R.id.tv_size).text =
            (StringBuilder("长宽高：").append(sku.specLength).append("mm*").append(sku.specWidth).append("mm*")
                .append(sku.specHeight)
                .append("mm").toString())
        // The light count line is hidden when lightNum is null or empty.
        if (null == sku.lightNum || sku.lightNum?.isEmpty() == true) {
            findViewById<TextView>(R.id.tv_detail_light_num).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_detail_light_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_detail_light_num).text =
                (StringBuilder("光源数量 ").append(sku.lightNum)).toString()
        }
        // User types 0 and 1 see the flag, shown only if present, and never the sale price; other
        // types see the sale price and never the flag.
        if (userType == 0 || userType == 1) {
            if (null == productDetail?.flag || productDetail?.flag?.isEmpty() == true) {
                findViewById<TextView>(R.id.tv_five_flag).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_five_flag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_five_flag).text = productDetail?.flag
            }
            findViewById<TextView>(R.id.tv_sale_price).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_five_flag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sale_price).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_sale_price).text =
            (StringBuilder("优惠价:¥").append(
                sku.salePrice.toString()
            ).toString())

        // Default purchase line; the activity branches below rewrite it. buildSpannable gets 1.3f
        // and the range from 5 to the end: for "采购价:¥12.50" index 5 is the first digit, while the
        // five-character labels start the range at the colon.
        val fullText = "${priceLabel}:¥${sku.purchasePrice}"
        findViewById<TextView>(R.id.tv_purchase).text =
            ToastUtil.buildSpannable(fullText, 1.3f, 5, fullText.length)
        findViewById<TextView>(R.id.tv_purchase).setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_price
            )
        )
        // Only isActivity == 1 shows the activity line; otherwise it is cleared and hidden.
        if (sku.isActivity != null && sku.isActivity == 1) {
            // startAct == 0: the activity line shows the activity price and the purchase line
            // keeps the normal price.
            if (sku.startAct == 0) {
                Log.i("nane_","2021/11/23: 111=")
                findViewById<TextView>(R.id.tv_activity_price).visibility = View.VISIBLE
                val fullText = "活动价:¥${sku.activityPurchasePrice}"
                findViewById<TextView>(R.id.tv_activity_price).text = ToastUtil.buildSpannable(fullText,1.3f,5,fullText.length)
                val fullText2 = "${priceLabel}:¥${sku.purchasePrice}"
                findViewById<TextView>(R.id.tv_purchase).text =
                    ToastUtil.buildSpannable(fullText2, 1.3f, 5, fullText2.length)
                findViewById<TextView>(R.id.tv_purchase).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_price
                    )
                )
            } else {
                // Other startAct with discountType not 2: the two lines swap, so the purchase line
                // carries the activity price in the price colour and the activity line shows the
                // normal price in grey.
                if (sku.discountType != 2) {
                    Log.i("nane_","2021/11/23: 33333=")
                    findViewById<TextView>(R.id.tv_activity_price).visibility = View.VISIBLE
                    val fullText2 = "活动价:¥${sku.activityPurchasePrice}"
                    findViewById<TextView>(R.id.tv_purchase).text =
                        ToastUtil.buildSpannable(fullText2, 1.3f, 5, fullText2.length)
                    findViewById<TextView>(R.id.tv_purchase).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_price
                        )
                    )
                    findViewById<TextView>(R.id.tv_activity_price).text =
                        (StringBuilder().append(priceLabel).append(
                            ":¥"
                        ).append(
                            sku.purchasePrice.toString()
                        ).toString())
                    findViewById<TextView>(R.id.tv_activity_price).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_999999
                        )
                    )
                } else {
                    // discountType 2: the activity line shows the slogan instead of a price, and
                    // the purchase line keeps the normal price.
                    Log.i("nane_","2021/11/23: 2222=")
                    findViewById<TextView>(R.id.tv_activity_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_activity_price).text = sku.slogan
                    val fullText2 = "${priceLabel}:¥${sku.purchasePrice}"
                    findViewById<TextView>(R.id.tv_purchase).text =
                        ToastUtil.buildSpannable(fullText2, 1.3f, 5, fullText2.length)
                    findViewById<TextView>(R.id.tv_purchase).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color_price
                        )
                    )
                }
            }
        }else{
            Log.i("nane_","2021/11/23: 4444=")
            findViewById<TextView>(R.id.tv_activity_price).text=""
            findViewById<TextView>(R.id.tv_activity_price).visibility = View.GONE
        }
    }
    /**
     * Two-step buy: buyNow returns one line item, which is copied into a single-entry settlement
     * with the current addressId and sent to settleCart, whose result goes to CartOrderCallback.
     */
    fun submitSettlement(re:BuyProductRe) {
        // 提交结算信息
        mProductService.buyNow(re)
            .compose(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<*>>(mContext, loadHelper) {
                override fun onSuccess(response: RespMsg<*>) {
                    super.onSuccess(response)
                    if (response?.code == 200) {
                        val cartOrderParam = CartBodySettlementListBean()
                        val map = BodySettlementBean()
                        // response.data must be a BodySettlementBean; the cast throws otherwise.
                        val bodyBean = response.data as BodySettlementBean
                        map.skuId = bodyBean.skuId
                        map.productQty = bodyBean.productQty
                        map.spuId = bodyBean.spuId
                        map.cartId = bodyBean.cartId
                        map.addDate = bodyBean.addDate
                        map.selectFiveService = 3
                        map.sort = 1
                        cartOrderParam.mapList.add(map)
                        cartOrderParam.addressId = addressId
                        mProductService.settleCart(cartOrderParam)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                CartOrderCallback(
                                    this@ProductDetailActivity,
                                    mContext,
                                    loadHelper
                                )
                            )
                    } else if (response?.code == 400) {
                        response.msg?.let { ToastUtil.show(it, mContext) }
                    }
                }
            })

    }
    /**
     * Order matters: views and services must exist before the detail request and listeners are set
     * up, since the callbacks and onClick use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // userType must be read before any updateSkuInfo call, which uses it and the price label
        // derived here.
        userType = ToastUtil.getInt("login", "userType")
        priceLabel = when (userType) {
            0 -> "采购价"
            1 -> "省代采购价"
            else -> "会员采购价"
        }
        // The window's content view is the anchor for the video and image popups (a detached copy
        // of the layout has no window token to show a popup on).
        mParentView =
            findViewById(android.R.id.content)
        skuId = intent.getStringExtra("sku_id")
        spuId = intent.getStringExtra("sup_id")
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out of
        // request bodies.
        val gson = GsonBuilder()
                .serializeNulls()
                .create()
        // The three services share one setup and differ only in interface.
        // createWithScheduler(Schedulers.io()) runs each call on io threads, and the
        // observeOn(mainThread) in each chain returns results to the UI thread.
        val productRetrofit =
                RetrofitHelper.builder.client(OkHttpManager.getInstance().builder.build())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(
                                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
                        )
                        .build()
        mProductService = productRetrofit.create(HomeApi::class.java)
        val addressRetrofit =
                RetrofitHelper.builder.client(OkHttpManager.getInstance().builder.build())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(
                                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
                        ).build()
        addressService = addressRetrofit.create(AddressApi::class.java)
        val userRetrofit =
            RetrofitHelper.builder.client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
                )
                .build()
        userService = userRetrofit.create(UserApi::class.java)
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .titleBar(
                        findViewById<Toolbar>(R.id.toolbar_title)
                )
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .init()
        // Reacts to app bar collapse offsets through AppBarOffsetListener, which is given this
        // activity.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(
            AppBarOffsetListener(this)
        )

        // Both ids come from the intent and are required by !!; the response goes to
        // ProductDetailCallback, which is given this activity.
        mProductService.getProductDetail(
            hashMapOf<String, Any>().apply {
                put("spuId", spuId!!)
                put("skuId", skuId!!)
            }
        ).compose(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProductDetailCallback(this, mContext, loadHelper))



        // All these views route to onClick, which switches on the view id.
        findViewById<TextView>(R.id.tv_business).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_param).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_coupon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_purchase).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_now).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_sku).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_collection).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_video).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_to_brand).setOnClickListener(this)
        findViewById<ImageView>(R.id.product_home_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.product_head_iv).setOnClickListener(this)
        // The scroll, tab and page listeners each get this activity to keep the tabs, scroll
        // position and page counter in step.
        val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
        scrollView.viewTreeObserver
            .addOnScrollChangedListener(
                ScrollTabSyncListener(this)
            )
        val tabLayout = findViewById<TabLayout>(R.id.tl_action)
        tabLayout.addOnTabSelectedListener(TabScrollListener(this))
        val viewPager = findViewById<ViewPager>(R.id.vp_video_image)
        viewPager.addOnPageChangeListener(PageNumberListener(this))
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(CloseClickListener(this))
        refreshCartCount()
    }
    /**
     * Runs on every resume, so the address and logistics data is fetched again after returning
     * from other screens; addressService is set in onCreate, which always runs first.
     */
    override fun onResume() {
        super.onResume()
        addressService?.getAddressList()?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                AddressListCallback(this, mContext)
            )
        addressService?.getLogisticsList()?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                LogisticsListCallback(this, mContext)
            )
    }

    /**
     * Called by the SKU dialog whenever the choice or quantity changes. The state is stored and
     * the page redrawn first, so the requests below use the new skuId and productQty.
     */
    override fun onSkuChanged(sku: ProductDetailNew.SkuJsonBean?, qty: Int, type: Int) {
        productQty = qty
        skuId = sku?.skuId
        // Keeps the index of the last skuJson entry whose skuId matches, for the banner page in
        // updateSkuInfo.
        productDetail?.skuJson?.forEachIndexed { index, skuList ->
            if (skuList.skuId == sku?.skuId) {
                selectedSkuIndex = index
            }
        }
        if (sku != null) {
            updateSkuInfo(sku)
        }
        // Type 10 is a confirm whose outcome depends on the sheet's mode: "buy_now" settles at
        // once, and every other mode ("detail" or "add_cart") adds to the cart. Types 30 and 40
        // always buy or always add; any other type only updates the page.
        if (type == 10) {
            if (actionType == "buy_now") {
                //现在购买
                val re = BuyProductRe()
                re.spuId = productDetail?.spuId
                re.skuId = skuId
                re.productQty = productQty
                submitSettlement(re)
            } else {
                addToCart()
            }
        } else if (type == 30) {//立即购买
            val re = BuyProductRe()
            re.spuId = productDetail?.spuId
            re.skuId = skuId
            re.productQty = productQty
            submitSettlement(re)
        } else if (type == 40) {//加入购物车
            addToCart()
        }

    }



}
