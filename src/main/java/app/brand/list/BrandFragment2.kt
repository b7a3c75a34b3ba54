/*
 * Shows one brand's products in a swipe-to-refresh RecyclerView that switches between a one-column
 * list and a two-column grid. onViewCreated builds the SearchBeanReq from the brand id in the
 * arguments, sets up two Retrofit HomeApi services, the sort tabs and the refresh listener, then
 * calls loadProducts. Each sort tap or refresh resets pageNum to 1, edits the sort fields of the
 * shared mRequest and reloads. onSuccess fills productList and calls switchLayout, which picks the
 * layout from cb_product_filter_type. The listener classes in this package read the fragment's
 * public fields, and onViewCreated sets those fields before it attaches any of the listeners.
 */
package app.brand.list

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.ui.base.BaseActivity
import app.ui.brand.BrandPagerAdapter
import app.adapter.filter.ProductListAdapter
import app.brand2.BrandView
import cn.jalmevo.base.bean.RespMsg
import app.base.fragment.BaseFragment
import app.glide.ImageLoader
import app.net.client.OkHttpManager
import app.screen.AppUtils
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import app.net.callback.BaseObserver
import cn.belreren.black.R
import cn.belreren.black.bean.product.Product
import cn.belreren.black.bean.product.ProductBean
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.bean.product.SearchBeanReq
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Objects
import kotlinx.android.synthetic.main.fragment_brand.*
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 品牌-商品列表
 */
class BrandFragment2() : BaseFragment(),
    BrandView, View.OnClickListener, ProductListAdapter.OnProductClickListener {
    // The system rebuilds a fragment with no constructor arguments (after the activity is
    // recreated), so the brand id goes in the arguments, which it hands back.
    constructor(brandId: String, onNotify: BrandPagerAdapter.OnNotifyListener) : this() {
        arguments = Bundle().apply { putString("brandId", brandId) }
        // onNotify is assigned only here, so a fragment rebuilt through the no-argument
        // constructor leaves this lateinit unset, and reading it would throw.
        this.onNotify = onNotify
    }
    /**
     * Read from the arguments on every access: requireArguments throws if no Bundle was set, and a
     * missing key yields an empty string.
     */
    private val brandId: String get() = requireArguments().getString("brandId", "")
    lateinit var onNotify: BrandPagerAdapter.OnNotifyListener
    private lateinit var gridManage: GridLayoutManager

    //接口实现类
    private lateinit var productService: HomeApi
    private lateinit var homeService: HomeApi

    private lateinit var manager: LinearLayoutManager
    /**
     * Backing list for the list-mode adapter and the index source for ProductClickListener2;
     * loadProducts appends each page to it.
     */
    var productList: MutableList<Product> = ArrayList()
    /**
     * Price tab state: 0 means not sorting by price, 1 follows the first tap (priceSort 1), 2
     * follows the next tap (priceSort 0); after that, taps alternate between 1 and 2.
     */
    private var priceSortState = 0

    /**
     * One request object reused across loads; sort taps and refresh change it in place before
     * calling loadProducts.
     */
    lateinit var mRequest: SearchBeanReq
    /**
     * Replaced by a new observer on each loadProducts call.
     */
    private lateinit var respDisp: BaseObserver<RespMsg<ProductBean>>

    //商品列表
    lateinit var productAdapter: ProductListAdapter

    //加载更多
    lateinit var loadingView: LoadMoreView
    /**
     * Shown by the adapter when it has no items, but only after switchLayout attaches it in list
     * mode.
     */
    private lateinit var emptyView: BadNetworkView
    override fun onPause() {
        super.onPause()
    }

    override fun showLoading() { }
    override fun hideLoading() { }

    fun showEmpty() { }
    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {
    }

    override fun onLazyLoad() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new request is built on each view creation, so sort choices reset when the view is
        // rebuilt.
        mRequest = SearchBeanReq()
        mRequest.brandId = brandId
        // Starts on the default tab: defaultSort and shelvesTimeSort are 0, and priceSort is left
        // unset.
        tv_default.isSelected = true
        mRequest.defaultSort = 0
        mRequest.shelvesTimeSort = 0

        loadingView = LoadMoreView(hostContext)
        emptyView = BadNetworkView(hostContext)
        emptyView.tipText.text = "暂无相关商品"
        ImageLoader.loadResource(emptyView.badNetworkImage, R.drawable.ic_product_empty)

        // Checked means list layout in switchLayout. It is set before the listener is attached
        // below, so this initial value does not trigger switchLayout.
        cb_product_filter_type.isChecked = true

        cb_product_filter_type.setOnCheckedChangeListener(FilterCheckedListener(this))


        //商品接口
        val productFactories = ArrayList<TypeAdapterFactory>()
        val productHierarchyFactories = ArrayList<TypeAdapterFactory>()
        val productAllFactories =
            ArrayList<TypeAdapterFactory>(productHierarchyFactories.size + productFactories.size + 3)
        productAllFactories.addAll(productFactories)
        Collections.reverse(productAllFactories)
        val productReversedHierarchy = ArrayList(productHierarchyFactories)
        Collections.reverse(productReversedHierarchy)
        productAllFactories.addAll(productReversedHierarchy)
        // serializeNulls sends null request fields as explicit JSON nulls instead of leaving them
        // out, for example defaultSort after a price tap or priceSort after a default tap.
        val productGson = GsonBuilder().serializeNulls().create()
        val productBuilder = RetrofitHelper.builder
        val productClient = OkHttpManager.getInstance().builder.build()
        Objects.requireNonNull(productClient, "client == null")
        Objects.requireNonNull(productClient, "factory == null")
        productBuilder.client(productClient)
        val productConverterFactory = GsonConverterFactory.create(productGson)
        Objects.requireNonNull(productConverterFactory, "factory == null")
        productBuilder.addConverterFactory(productConverterFactory)
        val productScheduler = Schedulers.io() ?: throw NullPointerException("scheduler == null")
        // With this factory, calls subscribe on the io scheduler; loadProducts then moves results
        // to the main thread with observeOn, so the callbacks can touch views.
        val productCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(productScheduler)
        Objects.requireNonNull(productCallAdapterFactory, "factory == null")
        productBuilder.addCallAdapterFactory(productCallAdapterFactory)
        // Used only for the product list query.
        productService = productBuilder.build().create(HomeApi::class.java)

        //加购接口
        val homeFactories = ArrayList<TypeAdapterFactory>()
        val homeHierarchyFactories = ArrayList<TypeAdapterFactory>()
        val homeAllFactories =
            ArrayList<TypeAdapterFactory>(homeHierarchyFactories.size + homeFactories.size + 3)
        homeAllFactories.addAll(homeFactories)
        Collections.reverse(homeAllFactories)
        val homeReversedHierarchy = ArrayList(homeHierarchyFactories)
        Collections.reverse(homeReversedHierarchy)
        homeAllFactories.addAll(homeReversedHierarchy)
        val homeGson = GsonBuilder().serializeNulls().create()
        val homeBuilder = RetrofitHelper.builder
        val homeClient = OkHttpManager.getInstance().builder.build()
        Objects.requireNonNull(homeClient, "client == null")
        Objects.requireNonNull(homeClient, "factory == null")
        homeBuilder.client(homeClient)
        val homeConverterFactory = GsonConverterFactory.create(homeGson)
        Objects.requireNonNull(homeConverterFactory, "factory == null")
        homeBuilder.addConverterFactory(homeConverterFactory)
        val homeScheduler = Schedulers.io() ?: throw NullPointerException("scheduler == null")
        val homeCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(homeScheduler)
        Objects.requireNonNull(homeCallAdapterFactory, "factory == null")
        homeBuilder.addCallAdapterFactory(homeCallAdapterFactory)
        // Built the same way; used only for addToCart in onProductClick.
        homeService = homeBuilder.build().create(HomeApi::class.java)

        manager = LinearLayoutManager(context)
        // Two columns; ProductSpanSizeLookup2 returns 2 for certain view types.
        gridManage = GridLayoutManager(context, 2)
        // 关键在这里,让spanCount长度填充满网格
        gridManage.spanSizeLookup = ProductSpanSizeLookup2(this)

        // Placeholder over an empty list. The first successful page calls switchLayout, which in
        // list mode replaces it with an adapter over productList.
        productAdapter = ProductListAdapter(hostContext, ArrayList<Product>(), this)
        //价格
        tv_price.setOnClickListener(this)

        //默认
        tv_default.setOnClickListener(this)

        // The spinner stays on until loadProducts reaches onSuccess or onFailure.
        sl_brand.isRefreshing = true
        // Pull-to-refresh restarts from page 1 through BrandRefreshListener.
        sl_brand.setOnRefreshListener(BrandRefreshListener(this))

        //商品列表
        loadProducts()

    }

    override fun getLayoutId() = R.layout.fragment_brand

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_price -> {
                // Clearing defaultSort leaves priceSort as the only active sort in the request.
                mRequest.defaultSort = null

                //默认状态
                tv_default.isSelected = false

                //价格排序
                tv_price.isSelected = true

                //重置页码
                mRequest.pageNum = 1

                // Example: from the default tab the state is 0. One tap gives 1 (priceSort 1,
                // ic_sale_ase icon), the next tap gives 2 (priceSort 0, ic_sale_desc icon), and
                // the next returns to 1.
                when (priceSortState) {
                    0 -> {
                        //默认
                        priceSortState = 1
                        mRequest.priceSort = 1
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_ase),
                            null
                        )
                    }

                    2 -> {
                        priceSortState = 1
                        mRequest.priceSort = 1
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_ase),
                            null
                        )
                    }

                    1 -> {
                        priceSortState = 2
                        mRequest.priceSort = 0
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_desc),
                            null
                        )
                    }
                }
                loadProducts()
            }

            R.id.tv_default -> {
                //默认状态
                tv_default.isSelected = true

                //价格排序
                tv_price.isSelected = false

                // Back to 0, so the next price tap starts again at priceSort 1.
                priceSortState = 0

                //默认
                tv_price.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.ic_sale),
                    null
                )

                //重置页码
                mRequest.pageNum = 1

                //默认
                mRequest.defaultSort = 0
                mRequest.priceSort = null
                loadProducts()
            }

        }
    }

    /**
     * 获取商品列表
     */
    fun loadProducts() {
        // The cast throws ClassCastException unless the host activity is a BaseActivity.
        respDisp = object : BaseObserver<RespMsg<ProductBean>>(context as BaseActivity) {
            override fun onSuccess(t: RespMsg<ProductBean>) {
                super.onSuccess(t)
                sl_brand.isRefreshing = false
                // Any other code only stops the spinner and leaves the shown list unchanged.
                if (t.code == 200) {
                    val list = t.data.product?.list
                    // Null and empty pages are handled alike. On page 1 the list is cleared so the
                    // adapter's empty view can show; on later pages the footer shows the end tip
                    // instead.
                    if (list == null || list.isEmpty()) {
                        switchLayout()
                        if (mRequest.pageNum == 1) {
                            productAdapter.list.clear()
                            productAdapter.notifyDataSetChanged()
                        } else {
                            loadingView.showTip("已经到底了~~")
                        }
                    } else {
                        // A first page replaces earlier results: the adapter's list is cleared,
                        // and switchLayout rebuilds or reattaches the adapter before the new items
                        // are added.
                        if (mRequest.pageNum == 1) {
                            productAdapter.list?.clear()
                            switchLayout()
                        }
                        // Appended to productList, the list switchLayout gives the list-mode
                        // adapter; the null case was already handled in the branch above.
                        productList.addAll(t.data.product?.list!!)
                        if (cb_product_filter_type.isChecked) {
                            productAdapter.notifyDataSetChanged()
                        } else {
                            productAdapter.notifyDataSetChanged()
                        }
                        loadingView.showTip("已经到底了~~")
                    }
                }
            }

            override fun onFailure(e: Throwable) {
                sl_brand.isRefreshing = false
            }
        }
        // getProductList runs on the io scheduler set by the call adapter factory, and its results
        // arrive on the main thread.
        productService.getProductList(mRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(respDisp)
    }

    /**
     * Adds the tapped SKU to the cart through homeService, using its moq as the quantity;
     * AddCartCallback receives the response.
     */
    override fun onProductClick(skuJsonData: ProductDetailNew.SkuJsonBean, spuId: String) {
        val map = HashMap<String, Any>()
        map["skuId"] = skuJsonData.skuId
        map["spuId"] = spuId
        map["productQty"] = skuJsonData.moq
        homeService.addToCart(map).doOnSubscribe(dialog).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddCartCallback(this, context as BaseActivity, dialog))
    }

    //切换布局
    fun switchLayout() {
        // Checked gives a one-column list with a freshly built adapter over productList. The
        // footer loading view, the empty view and the click listener are set again on each
        // rebuild.
        if (cb_product_filter_type.isChecked) {
            Log.e("tag", "列表")
            //列表排版
            productAdapter = ProductListAdapter(hostContext, productList, this)
            productAdapter.addFooterView(loadingView)
            rv_brand_product.layoutManager = manager
            productAdapter.emptyView = emptyView
            productAdapter.viewType = 1
            rv_brand_product.adapter = productAdapter

            //设置间距
            rv_brand_product.setPadding(0, AppUtils.dpToPx(3.0f), 0, 0)

            //添加商品的监听
            productAdapter.itemClickListener = ProductClickListener2(this)
        } else {
            // Unchecked keeps the current adapter and switches it to the grid view type with the
            // two-column manager.
            Log.e("tag", "网格")
            //网格排版
            rv_brand_product.setPadding(0, 0, AppUtils.dpToPx(10.0f), 0)
            rv_brand_product.layoutManager = gridManage
            rv_brand_product.adapter = productAdapter
            productAdapter.viewType = 2
            productAdapter.notifyDataSetChanged()
        }
    }
}
