/*
 * Builds the home screen: onViewCreated wires the click listeners, creates the Retrofit HomeApi,
 * sets up the category, brand and recommendation lists, and then starts the banner, menu, brand,
 * recommendation and cart-count requests. Each request's observer runs on the main thread and
 * copies its response into an adapter, the banner carousel or the cart badge. The adapters,
 * mBanner and homeService must therefore exist before any load method runs. hideLoading repeats
 * the four load calls as a refresh, and onResume and onPause start and stop the banner's automatic
 * paging.
 */
package app.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import app.base.fragment.BaseFragment
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.net.callback.BaseObserver
import app.screen.AppUtils
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.bean.home.BrandData
import cn.belreren.black.bean.home.HomeBanner
import cn.belreren.black.bean.home.ProductData
import cn.belreren.black.bean.home.RecommendProduct

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.Holder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.glide.ImageLoader
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.brand2.BrandView
import app.home.adapter.BrandAdapter
import app.home.adapter.ClassifyAdapter
import app.home.adapter.RecommendAdapter
import app.network.api.HomeApi
import app.cart.dialog.GridSpacingItemDecoration

import unnamed.HomeClickListener

/**
 * Acts as the BrandView whose hideLoading reloads the screen, and as the click listener for the
 * cart and head icons.
 */
class HomeFragment : BaseFragment(), BrandView, View.OnClickListener {

    var lastFirstVisiblePosition: Int? = null

    // 顶部Banner
    class BannerHolder(itemView: View) : Holder<HomeBanner>(itemView) {
        /**
         * Reassigned on every updateUI call rather than looked up once per holder.
         */
        var imageView: ImageView? = null

        override fun initView(itemView: View) {
        }

        override fun updateUI(data: HomeBanner?) {
            // Looked up here, not in initView: initView runs inside the super constructor, before
            // imageView's initialiser.
            imageView = itemView.findViewById(R.id.iv_banner)
            // When data is null, a null icon is passed to ImageLoader.
            ImageLoader.load(imageView, data?.icon)
        }
    }

    /**
     * Assigned in onViewCreated; onResume, onPause and the banner response all depend on that
     * having already happened.
     */
    lateinit var mBanner: ConvenientBanner<HomeBanner>

    // 分类
    lateinit var mClassifyManager: GridLayoutManager

    // 品牌布局
    lateinit var mBrandManager: GridLayoutManager

    // 推荐商品布局
    lateinit var mRecommendManager: LinearLayoutManager

    // 分类适配器
    @JvmField var classifyAdapter: ClassifyAdapter? = null

    // 品牌适配器
    @JvmField var brandAdapter: BrandAdapter? = null

    // 商品适配器
    var productAdapter: RecommendAdapter? = null

    /**
     * Built in onViewCreated, and every load method calls through it, so no load may run before
     * the view is created.
     */
    lateinit var homeService: HomeApi

    /**
     * Replaced by each recommendation response; it is the same list object that the recommendation
     * adapter is then given.
     */
    var recommendProducts: MutableList<RecommendProduct> = ArrayList()

    /**
     * Replaced by each successful banner response and handed to the carousel as its pages.
     */
    var banners: MutableList<HomeBanner> = ArrayList()

    /**
     * Eight category drawables, appended in onViewCreated in this order.
     */
    var classifyIcons: MutableList<Int> = ArrayList()

    /**
     * Five drawables, assigned to recommendation groups in rotation by group index.
     */
    var recommendIcons: MutableList<Int> = ArrayList()


    override fun onResume() {
        super.onResume()
        // Auto-paging runs only while the fragment is resumed; the fragment lifecycle runs
        // onViewCreated, where mBanner is set, before onResume.
        mBanner.startTurning()
    }

    override fun onPause() {
        super.onPause()
        mBanner.stopTurning()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onLazyLoad() {
        // Styles the system bars around the title view; requireView throws unless the fragment's
        // view already exists.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.titleBar(requireView().findViewById<ConstraintLayout>(R.id.title))
        // Replaces the dark-font setting from two lines above, so init applies the dark status-bar
        // font with the 0.2 value.
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()
    }


    /**
     *  @Description:  显示创建视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     *  @Description:  点击事件
     */
    override fun onClick(v: View?) {
        // A null view matches neither branch, so nothing happens.
        when (v?.id) {
            R.id.home_cart_iv -> {
                // 防止重复点击
                val currentTime = System.currentTimeMillis()
                val canClick: Boolean
                // The timestamp in AppUtils is shared static state, and every tap updates it
                // whether or not the tap is accepted. With taps at 1000, 1300 and 1700 ms, the
                // first passes if the previous click was 500 ms or more earlier; the second is 300
                // ms later and is dropped; the third is only 400 ms after the dropped one and is
                // dropped as well.
                if (currentTime - AppUtils.lastClickTime >= 500) {
                    AppUtils.lastClickTime = currentTime
                    canClick = true
                } else {
                    AppUtils.lastClickTime = currentTime
                    canClick = false
                }
                if (canClick) {
                    // Opens HomeActivity with showFragmentType set to cartFragment; the receiving
                    // activity decides what to show from that extra.
                    val intent = Intent(hostContext, HomeActivity::class.java)
                    intent.putExtra("showFragmentType", "cartFragment")
                    startActivity(intent)
                }
            }

            R.id.home_head_iv -> {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters here: the listeners, homeService, mBanner and all three adapters are set up
     * before the requests at the end, whose callbacks use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 设置 头像布局点击监听事件
        requireView().findViewById<ImageView>(R.id.home_cart_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_head_iv).setOnClickListener(this)

        // serializeNulls makes Gson write null fields into request JSON instead of leaving them
        // out.
        val gson = GsonBuilder()
                        .serializeNulls()
                        .create()

        // 配置网络框架
        homeService = RetrofitHelper.builder
                        .client(OkHttpManager.getInstance().builder.build())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(
                                RxJava2CallAdapterFactory.createWithScheduler(
                                        Schedulers.io()
                                )
                        )
                        .build()
                        .create(HomeApi::class.java)

        mBanner = requireView().findViewById(R.id.banner)


        // 添加数据
        classifyIcons.add(R.drawable.icon_classify1)
        classifyIcons.add(R.drawable.icon_classify2)
        classifyIcons.add(R.drawable.icon_classify3)
        classifyIcons.add(R.drawable.icon_classify4)
        classifyIcons.add(R.drawable.icon_classify5)
        classifyIcons.add(R.drawable.icon_classify6)
        classifyIcons.add(R.drawable.icon_classify7)
        classifyIcons.add(R.drawable.icon_classify8)

        recommendIcons.add(R.drawable.ic_recommend_1)
        recommendIcons.add(R.drawable.ic_recommend_2)
        recommendIcons.add(R.drawable.ic_recommend_3)
        recommendIcons.add(R.drawable.ic_recommend_4)
        recommendIcons.add(R.drawable.ic_recommend_5)


        // 初始化品牌布局
        mBrandManager = GridLayoutManager(hostContext, 4, GridLayoutManager.VERTICAL, false)
        brandAdapter = BrandAdapter(hostContext, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_hot_brand).adapter = brandAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_hot_brand).layoutManager = mBrandManager
        requireView().findViewById<RecyclerView>(R.id.rv_hot_brand).addItemDecoration(GridSpacingItemDecoration(10))


        //初始化推荐布局
        mRecommendManager = LinearLayoutManager(this.hostContext, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty and is filled by loadRecommendProducts; it is given a listener
        // bound to this fragment.
        productAdapter = RecommendAdapter(hostContext, ArrayList(), AddToCartListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_main).adapter = productAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_main).layoutManager = mRecommendManager

        //设置尾部
        val footer: View = LayoutInflater.from(hostContext).inflate(R.layout.already_to_bottom, null)
        // The footer is added once here and stays after whatever list the adapter is given later.
        productAdapter?.addFooterView(footer)

        //初始化分类布局
        mClassifyManager = GridLayoutManager(hostContext, 4, GridLayoutManager.VERTICAL, false)
        classifyAdapter = ClassifyAdapter(hostContext, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_classify).adapter = classifyAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_classify).layoutManager = mClassifyManager


        //监听
        classifyAdapter?.itemClickListener = HomeClickListener(0, this) // 首页分类
        brandAdapter?.itemClickListener = HomeClickListener(1, this) // 首页品牌
        requireView().findViewById<RecyclerView>(R.id.rv_main).addOnScrollListener(HomeScrollListener(this)) // 商品布局


        // 打开搜索框
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener(HomeClickListener(2, this))


        // The requests run concurrently, so their responses can arrive in any order. Each callback
        // updates only its own views, and each needs the fragment's view to still exist when it
        // runs.
        loadBanners()
        // 首页分类
        homeService.getMenu().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(MenuLoadCallback(this, activity as BaseActivity))
        loadBrands()
        loadRecommendProducts()
        loadCartCount()

    }


    /**
     * Reconfigures the carousel from the server's banner list, using a two-drawable page indicator
     * centred horizontally.
     */
    fun loadBanners() {
        homeService.getBanners().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<List<HomeBanner>>>(activity as BaseActivity) {
                    override fun onNext(respMsg: RespMsg<List<HomeBanner>>) {
                        super.onNext(respMsg)
                        if (respMsg.code == 200) {
                            // Any code other than 200 leaves the previous banners and carousel
                            // setup in place.
                            banners = respMsg.data.toMutableList()
                            mBanner.setPages(BannerHolderCreator(), banners)
                                    .setPageIndicator(
                                            intArrayOf(
                                                    R.drawable.shape_banner_round,
                                                    R.drawable.shape_banner_current
                                            )
                                    )
                                    // 设置轮播监听
                                    .setOnItemClickListener(BannerClickListener(this@HomeFragment))
                                    //设置指示器位置（当banner模式中有指示器时）居中显示
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        }
                    }
                })
    }

    // 加载品牌
    fun loadBrands() {
        homeService.getHotBrands().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<BrandData>>(activity as BaseActivity) {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onNext(respMsg: RespMsg<BrandData>) {
                        super.onNext(respMsg)
                        if (respMsg.code == 200) {
                            // A null or empty brand list leaves the brands already shown
                            // unchanged, so a reload with no brands does not clear the grid.
                            if (respMsg.data.list != null && respMsg.data.list?.isNotEmpty() as Boolean) {
                                brandAdapter?.list = respMsg.data.list
                                brandAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }

    // 加载推荐商品
    fun loadRecommendProducts() {
        // Rebuilds the group tabs and the product list from the recommendation groups, tagging
        // each group with an icon and a trailing "more" entry.
        homeService.getRecommendProducts().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<List<RecommendProduct>>>(activity as BaseActivity) {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onNext(respMsg: RespMsg<List<RecommendProduct>>) {
                        super.onNext(respMsg)
                        // Only a null payload is rejected; the response code is not checked before
                        // the data is used.
                        if (respMsg.data != null) {
                            // This is a cast, so the adapter assigned below receives this same
                            // list with the edits made in the loop.
                            recommendProducts = respMsg.data as MutableList<RecommendProduct>
                            if (recommendProducts.size == 0) {
                                //什么都不做
                            } else {
                                // Old tabs are cleared first so that each load shows exactly one
                                // tab per group, labelled with the group name.
                                requireView().findViewById<TabLayout>(R.id.tl_classify).removeAllTabs() //清空所有Tab
                                for (i in 0 until recommendProducts.size) {
                                    val tabAt: TabLayout.Tab = requireView().findViewById<TabLayout>(R.id.tl_classify)
                                            .newTab()
                                    tabAt.setText(recommendProducts[i].name)
                                    requireView().findViewById<TabLayout>(R.id.tl_classify)
                                            .addTab(tabAt) // 添加Tab
                                }
                                // Six or more groups scroll horizontally; five or fewer share the
                                // width. For example, 5 gives fixed mode and 6 gives scrollable
                                // mode.
                                if (recommendProducts.size > 5) {
                                    requireView().findViewById<TabLayout>(R.id.tl_classify).setTabMode(TabLayout.MODE_SCROLLABLE)
                                } else {
                                    requireView().findViewById<TabLayout>(R.id.tl_classify).setTabMode(TabLayout.MODE_FIXED)
                                }
                                val linearLayout: LinearLayout =
                                        requireView().findViewById<TabLayout>(R.id.tl_classify).getChildAt(0) as LinearLayout
                                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
                                linearLayout.setDividerDrawable(
                                        ContextCompat.getDrawable(
                                                hostContext,
                                                R.drawable.bg_line
                                        )
                                )
                                linearLayout.setDividerPadding(30)
                                //Tab点击监听
                                requireView().findViewById<TabLayout>(R.id.tl_classify).addOnTabSelectedListener(
                                        TabSelectListener(
                                                this@HomeFragment
                                        )
                                )
                            }
                            // This loop also runs when the list is empty, in which case it makes
                            // no changes.
                            for (index in recommendProducts.indices) {
                                // 根据数据源对应 设置不同的图片; from the sixth group on the five icons repeat
                                recommendProducts[index].localIcon = recommendIcons[index % recommendIcons.size]
                                val productData = ProductData()
                                productData.menuId = recommendProducts[index].menuId
                                productData.menuName = recommendProducts[index].name
                                productData.isMore = 1 //最后一个是更多
                                // A group with 7 products grows to 8, with the isMore entry last.
                                // A group with 10 or more has its tenth product overwritten,
                                // leaving its size unchanged.
                                if (recommendProducts[index].product.size < 10) {
                                    recommendProducts[index].product.add(productData) //添加 更多
                                } else {
                                    recommendProducts[index].product[9] = productData //更多
                                }
                            }
                            productAdapter?.list = respMsg.data as MutableList<RecommendProduct>
                            // A full refresh is used because both the group count and each group's
                            // products may have changed.
                            productAdapter?.notifyDataSetChanged()
                        }
                    }
                })
    }

    fun loadCartCount() {
        // There is no subscribeOn here; the request still runs on the io scheduler set by the call
        // adapter.
        homeService.getCartCount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<HashMap<String, Int>>>(activity as BaseActivity) {
                    override fun onNext(respMsg: RespMsg<HashMap<String, Int>>) {
                        super.onNext(respMsg)
                        if (respMsg.code == 200) {
                            val cartCount: String = respMsg.data["count"].toString()
                            // The count is compared as text: a count of 0 hides the badge, while a
                            // count of 3 shows the badge with "3".
                            if (cartCount == "0") {
                                requireView().findViewById<TextView>(R.id.home_cart_num_tv).visibility = View.GONE
                            } else {
                                requireView().findViewById<TextView>(R.id.home_cart_num_tv).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.home_cart_num_tv).text =
                                        respMsg.data["count"].toString()
                            }
                        }
                    }
                })
    }

    override fun showLoading() {

    }

    /**
     * Reached through the BrandView contract; it re-requests brands, recommendations, banners and
     * the cart count, but not the category menu.
     */
    override fun hideLoading() {
        loadBrands()
        loadRecommendProducts()
        loadBanners()
        loadCartCount()
    }
}
