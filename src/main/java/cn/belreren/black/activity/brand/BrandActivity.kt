/*
 * Shows one brand's page, with its details, product tabs, follow button and cart badge. onCreate
 * builds a HomeApi service, links the tab bar and the pager, and requests the details for the
 * intent's brandId. When the details arrive, showBrandInfo fills the header and follow state and
 * shows or hides the supplier rows by the stored userType. It then creates the pager adapter and
 * tabs and passes the service list to the third page. onClick reads pagerAdapter and tabPosition,
 * which stay null and 0 until the details load and a tab is picked; onResume refreshes the cart
 * badge each time the page returns.
 */
package cn.belreren.black.activity.brand

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.network.api.HomeApi
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.glide.ImageLoader
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.net.callback.BaseObserver
import app.util.display.DisplayUtils
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import app.ui.brand.BrandPagerAdapter
import cn.belreren.black.bean.collect.CollectReq
import cn.belreren.black.bean.product.BrandDetailInfo
import app.brand.BrandRetryListener
import app.brand.FollowBrandCallback
import app.brand.UnfollowBrandCallback
import app.brand.list.ServiceFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_brand.*
import kotlinx.android.synthetic.main.fragment_brand.scroll_view
import kotlinx.android.synthetic.main.fragment_service.tv_title
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BrandActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until the brand details load, so onClick checks it before scrolling.
     */
    var pagerAdapter: BrandPagerAdapter? = null
    /**
     * Stored login value; 0 and 1 show the contact rows and the third tab, and every other value
     * hides them.
     */
    private var userType = 0

    private var brandId = ""
    /**
     * Only 0 and 1 have a page to scroll in onClick; any other position does nothing there.
     */
    var tabPosition = 0

    private lateinit var mProductService: HomeApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_brand, app.ui.base.BaseActivity.LoadingStyle.DEFAULT)

        setTitleBar("品牌", true)
        userType = ToastUtil.getInt("login", "userType")
        // The `!!` throws if the extra is absent; an empty id gets past it but skips the request
        // below.
        brandId = intent.getStringExtra("brandId")!!
        // Null fields are written into request bodies as JSON null instead of being dropped.
        val gson = GsonBuilder().serializeNulls().create()
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        // The call adapter subscribes every call on the io scheduler by default, so callers such
        // as loadCartCount only need observeOn.
        mProductService = retrofitBuilder
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(HomeApi::class.java)
        // Pager swipes move the tab indicator. The tab listener below records the selected
        // position and shows its page.
        view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tl_classify))
        tl_classify.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabPosition = tab?.position ?: 0
                view_pager.currentItem = tabPosition
            }
        })
        ll_brand_collection.setOnClickListener(this)
        iv_brand_cart.setOnClickListener(this)
        iv_brand_head.setOnClickListener(this)

        // With an empty id no details arrive, so the pager and tabs are never created and the
        // header stays empty.
        if (brandId.isNotEmpty())
            mProductService.getBrandInfo(brandId).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<BrandDetailInfo>>(mContext) {
                    override fun onNext(baseResp: RespMsg<BrandDetailInfo>) {
                        super.onNext(baseResp)
                        showBrandInfo(baseResp.data)
                    }
                })
    }

    /**
     * A null info changes nothing; each non-null call builds a new adapter and adds the tabs
     * again.
     */
    fun showBrandInfo(info: BrandDetailInfo?) {
        info?.let {
            ImageLoader.loadWithOptions(iv_logo, it.logoImg, ImageLoader.placeholderOptions)
            ImageLoader.loadWithOptions(iv_banner, it.bannerImg, ImageLoader.avatarOptions)

            // 关注状态
            iv_brand_collection.isSelected = it.collectStatus != 0
            if (iv_brand_collection.isSelected) {
                tv_brand_brand.text = "已关注"
            } else {
                tv_brand_brand.text = "关注"
            }

            tv_brand_name.text = "${it.name}旗舰店"
            // 供应商信息
            when (userType) {
                1, 0 -> {
                    tv_brand_phone.visibility = View.VISIBLE
                    tv_service_phone.visibility = View.VISIBLE
                    tv_address.visibility = View.VISIBLE
                    tv_brand_phone.text = "品牌负责人：${it.principal}"
                    tv_service_phone.text = "客服电话：${it.phone}"
                    tv_address.text = "公司地址：${it.address}"
                    tv_sale_count.visibility = View.GONE
                }
                else -> {
                    tv_brand_phone.visibility = View.GONE
                    tv_service_phone.visibility = View.GONE
                    tv_address.visibility = View.GONE
                    tv_sale_count.visibility = View.VISIBLE
                    tv_sale_count.visibility = View.GONE
                }
            }

            // The retry listener gets this activity.
            pagerAdapter = BrandPagerAdapter(supportFragmentManager, brandId, BrandRetryListener(this))
            view_pager.adapter = pagerAdapter
            // Keeps up to three pages on each side alive, so switching tabs does not rebuild the
            // pages.
            view_pager.offscreenPageLimit = 3
            view_pager.setCurrentItem(0)

            // Two tabs for most users and three for userType 0 or 1, matched to pages by position
            // through the tab listener.
            tl_classify.addTab(tl_classify.newTab().setText("全部"))
            tl_classify.addTab(tl_classify.newTab().setText("上新"))
            if (userType == 0 || userType == 1) {
                tl_classify.addTab(tl_classify.newTab().setText("客服信息"))
            }

            // Posted so the service page's views and adapter exist (the pager creates its
            // fragments during the next layout pass).
            view_pager.post {
            (pagerAdapter!!.getItem(2) as ServiceFragment).apply {
                // Here `it` is still the BrandDetailInfo, while the apply receiver is the service
                // page, so tv_title is looked up in that page's view.
                val services = it.services
                if (services.isNullOrEmpty()) {
                    tv_title.visibility = View.GONE
                }
                serviceAdapter.services = services
                serviceAdapter.notifyDataSetChanged()
            }
            }
        }
    }

    /**
     * Reads "count" from the response map. For example, a map holding 3 shows "3", and a map
     * holding 0 hides the badge.
     */
    fun loadCartCount() {
        mProductService.getCartCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<HashMap<String, Int>>>(mContext) {
                override fun onNext(baseResp: RespMsg<HashMap<String, Int>>) {
                    super.onNext(baseResp)
                    if (baseResp.data["count"].toString() == "0") {
                        brand_cart_num_tv.visibility = View.GONE
                    }else {
                        brand_cart_num_tv.visibility = View.VISIBLE
                        brand_cart_num_tv.text = baseResp.data["count"].toString()
                    }
                }
            })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_brand_collection -> {
                // Selected means already followed, so the click sends deleteCollect; otherwise it
                // sends addCollect. Both requests use type 3 with this brand's id.
                if (iv_brand_collection.isSelected)
                    mProductService.deleteCollect(CollectReq().apply {
                        type = 3
                        id = brandId
                    })
                        .compose(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UnfollowBrandCallback(this, mContext, loadHelper))
                else
                    mProductService.addCollect(CollectReq().apply {
                        type = 3
                        id = brandId
                    })
                        .compose(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FollowBrandCallback(this, mContext, loadHelper))
            }
            R.id.iv_brand_cart -> {
                // Clicks within 500 ms of the recorded time are ignored
                var notFastClick = true
                val currentTimeMillis = System.currentTimeMillis()
                // The recorded time is shared through DisplayUtils. For example, with clicks at
                // 1000, 1300 and 1700 ms, the second is ignored but moves the time to 1300, so the
                // third is ignored too, while a click at 1900 would open the cart.
                if (currentTimeMillis - DisplayUtils.lastClickTime < 500) {
                    DisplayUtils.lastClickTime = currentTimeMillis
                    notFastClick = false
                }
                if (notFastClick) {
                    DisplayUtils.lastClickTime = currentTimeMillis
                    // Opens the home screen and asks it to show the cart page.
                    startActivity(Intent(mContext, HomeActivity::class.java).apply { putExtra("showFragmentType", "cartFragment") })
                }
            }
            R.id.iv_brand_head -> {
                // Before the brand details arrive there is no pager, and nothing to scroll.
                val adapter = pagerAdapter ?: return
                // The third tab, the service page, has no scroll case.
                when (tabPosition) {
                    0 -> {
                        adapter.brandInfoFragment.scroll_view.fullScroll(View.FOCUS_UP)
                    }
                    1 -> {
                        adapter.brandClassifyFragment.scroll_view.fullScroll(View.FOCUS_UP)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, so the badge reflects cart changes made elsewhere.
        loadCartCount()
    }
}
