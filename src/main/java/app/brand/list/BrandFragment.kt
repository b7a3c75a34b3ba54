/*
 * Shows one brand's products in a RecyclerView that switches between a list and a two-column grid,
 * loading pages by the SearchBeanReq kept in `request`. onViewCreated builds the request, the
 * views, both layout managers and both services, then calls loadProducts. Sort taps, swipe refresh
 * and a scroll listener change fields of `request` and call loadProducts again. Its observer
 * appends each page to `products`, sets reachedEnd when a page is empty or short, and re-runs
 * switchLayout on page 1. Product taps add to the cart through homeService, and the listener
 * classes share request, loadingView and reachedEnd, so onViewCreated must run before any of them.
 */
package app.brand.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.BaseActivity
import app.ui.brand.BrandPagerAdapter
import app.adapter.filter.ProductListAdapter
import app.brand2.BrandView
import app.network.api.HomeApi
import app.base.fragment.BaseFragment
import app.glide.loadResource
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.screen.AppUtils
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.product.Product
import cn.belreren.black.bean.product.ProductBean
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.bean.product.SearchBeanReq
import com.google.gson.GsonBuilder
import app.net.callback.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BrandFragment() : BaseFragment(), BrandView,
    View.OnClickListener, ProductListAdapter.OnProductClickListener {
    // As in BrandFragment2: the brand id goes in the arguments, which the system hands back when
    // it rebuilds the fragment with no constructor arguments.
    constructor(brandId: String, onNotify: BrandPagerAdapter.OnNotifyListener) : this() {
        arguments = Bundle().apply { putString("brandId", brandId) }
        // Unlike the brand id, the listener is kept only in this field and not in the arguments.
        this.onNotify = onNotify
    }
    /**
     * Falls back to "" when the key is missing; requireArguments throws if no arguments bundle was
     * set at all.
     */
    private val brandId: String get() = requireArguments().getString("brandId", "")
    lateinit var onNotify: BrandPagerAdapter.OnNotifyListener
    lateinit var request: SearchBeanReq
    /**
     * Backing list for the list-mode adapter built in switchLayout. The adapter made in
     * onViewCreated starts on its own empty list, so `products` is bound only once switchLayout
     * has built a list-mode adapter.
     */
    val products = ArrayList<Product>()
    private lateinit var gridManager: GridLayoutManager
    private lateinit var listManager: LinearLayoutManager
    lateinit var adapter: ProductListAdapter
    lateinit var loadingView: LoadMoreView
    private lateinit var emptyView: BadNetworkView
    /**
     * 0 is the default order, 1 is price ascending and 2 is price descending; onClick cycles it
     * and keeps request.priceSort in step.
     */
    private var sortState: Int = 0
    /**
     * Set when a page comes back empty or shorter than pageSize; sort taps and swipe refresh clear
     * it.
     */
    var reachedEnd = false
    /**
     * Replaced by a new observer on each loadProducts call.
     */
    private lateinit var respCallback: BaseObserver<RespMsg<ProductBean>>

    /**
     * Built the same way as productService in onViewCreated, but used only for add-to-cart.
     */
    private lateinit var homeService: HomeApi

    override fun getLayoutId() = R.layout.fragment_brand

    private lateinit var productService: HomeApi

    override fun onPause() {
        super.onPause()
    }

    override fun initViews() {
    }

    /**
     * The checkbox chooses the mode: checked means list, unchecked means grid. List mode builds a
     * new adapter over `products`, with the footer, empty view and click listener, and sets 3dp
     * top padding. Grid mode keeps the current adapter and its footer, switches to the grid
     * manager and sets 10dp right padding. Each mode's setPadding zeroes the other mode's padding.
     */
    fun switchLayout() {
        val type = requireView().findViewById<CheckBox>(R.id.cb_product_filter_type).isChecked
        if (type) {
            Log.e("tag","列表")
            adapter = ProductListAdapter(hostContext, products, this)
            adapter.addFooterView(loadingView)
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).layoutManager = listManager
            // viewType 1 is list and 2 is grid, the same values onViewCreated and the grid branch
            // below use.
            adapter.viewType=1
            adapter.emptyView=emptyView
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).setPadding(0, AppUtils.dpToPx(3F),0,0)
            adapter.itemClickListener = ProductClickListener(this)
        } else {
            Log.e("tag","网格")
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).setPadding(0, 0,AppUtils.dpToPx(10F),0)
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).layoutManager = gridManager
            requireView().findViewById<RecyclerView>(R.id.rv_brand_product).adapter = adapter
            adapter.viewType=2
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends `request` as it stands, so callers set pageNum and the sort fields first. The call
     * adapter subscribes on the io scheduler, so only observeOn is needed here.
     */
    fun loadProducts() {
        respCallback = object :
            BaseObserver<RespMsg<ProductBean>>(hostContext as BaseActivity) {
            override fun onNext(msg: RespMsg<ProductBean>) {
                super.onNext(msg)
                // The spinner stops for every response, including non-200 codes.
                requireView().findViewById<SwipeRefreshLayout>(R.id.sl_brand).isRefreshing = false
                if (msg.code == 200) {
                    val productPage = msg.data.product
                    // Empty page: on page 1 the rows are cleared so the empty view can show; on
                    // later pages the footer shows the end tip.
                    if (productPage == null || productPage.list.isNullOrEmpty()) {
                        reachedEnd = true
                        switchLayout()
                        if (request.pageNum == 1) {
                            adapter.list.clear()
                            adapter.notifyDataSetChanged()
                        } else {
                            loadingView.showTip("已经到底了~~")
                        }
                    } else {
                        // First page with data: the old rows are dropped and the layout is rebuilt
                        // before the new rows are appended.
                        if (request.pageNum == 1) {
                            adapter.list?.clear()
                            switchLayout()
                        }
                        products.addAll(msg.data.product?.list!!)
                        adapter.notifyDataSetChanged()
                        // A short page means no more data. For example, pageSize 10 with 7 items
                        // returned gives 10 > 7, which ends paging. A full page of 10 does not,
                        // and an empty next page is then caught by the branch above.
                        if (request.pageSize!! > msg.data.product?.list!!.size) {
                            reachedEnd = true
                            loadingView.showTip("已经到底了~~")
                        }
                    }
                }
            }

            // On failure only the spinner stops; products, pageNum and reachedEnd stay as they
            // were.
            override fun onFailure(e: Throwable) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sl_brand).isRefreshing = false
            }
        }
        productService
            .getProductList(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respCallback)
    }

    override fun onClick(v: View) {
        // Default sort: the price icon goes back to neutral and sortState to 0, so the next price
        // tap starts ascending.
        if (v.id == R.id.tv_default) {
            requireView().findViewById<TextView>(R.id.tv_default).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_price).isSelected = false
            //默认排序
            sortState = 0
            requireView().findViewById<TextView>(R.id.tv_price).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.ic_sale),
                null
            )
            request.pageNum = 1
            reachedEnd = false
            request.defaultSort = 0
            request.priceSort = null
            loadProducts()
        } else if (v.id == R.id.tv_price) {
            reachedEnd = false
            request.defaultSort = null
            requireView().findViewById<TextView>(R.id.tv_default).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_price).isSelected = true
            request.pageNum = 1
            //依次是默认，递增，递减
            when (sortState) {
                0, 2 -> {
                    //price升序
                    sortState = 1
                    requireView().findViewById<TextView>(R.id.tv_price)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_ase),
                            null
                        )
                    request.priceSort = 1
                }
                1 -> {
                    //price降序
                    sortState = 2
                    request.priceSort = 0
                    requireView().findViewById<TextView>(R.id.tv_price)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_desc),
                            null
                        )
                }

            }
            loadProducts()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Loading is not done here; onViewCreated requests the first page as soon as the view exists.
     */
    override fun onLazyLoad() {
    }

    /**
     * Order matters: request, loadingView and emptyView must exist before any listener is attached
     * or switchLayout runs, and productService must exist before loadProducts.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        request = SearchBeanReq()
        request.brandId = brandId

        requireView().findViewById<TextView>(R.id.tv_default).isSelected = true
        request.defaultSort = 0
        request.shelvesTimeSort = null

        //错误提示
        loadingView = LoadMoreView(hostContext)

        emptyView = BadNetworkView(hostContext).also {
            it.tipText.text = "暂无相关商品"
            it.badNetworkImage.loadResource(R.drawable.ic_product_empty)
        }

        //默认选择
        requireView().findViewById<CheckBox>(R.id.cb_product_filter_type).isChecked = true
        requireView().findViewById<CheckBox>(R.id.cb_product_filter_type)
            .setOnCheckedChangeListener(CheckedChangeListener(this))

        // serializeNulls makes Gson write null fields, such as an unset priceSort, as explicit
        // nulls in any body it converts.
        productService = RetrofitHelper.builder
            .client(OkHttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(HomeApi::class.java)

        homeService = RetrofitHelper.builder
            .client(OkHttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(HomeApi::class.java)

        listManager = LinearLayoutManager(hostContext)

        // Two columns; the span of each item comes from ProductSpanSizeLookup.
        gridManager = GridLayoutManager(hostContext, 2)

        gridManager.spanSizeLookup = ProductSpanSizeLookup(this)

        // A fresh empty list, not `products`; the first page with data replaces this adapter
        // through switchLayout.
        adapter = ProductListAdapter(hostContext, ArrayList(), this)

        requireView().findViewById<RecyclerView>(R.id.rv_brand_product).layoutManager = listManager

        adapter.emptyView=emptyView
        adapter.viewType=1
        requireView().findViewById<RecyclerView>(R.id.rv_brand_product).adapter = adapter

        requireView().findViewById<TextView>(R.id.tv_price).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_default).setOnClickListener(this)

        // Show the spinner for the first load; onNext or onFailure clears it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sl_brand).isRefreshing = true

        requireView().findViewById<SwipeRefreshLayout>(R.id.sl_brand)
            .setOnRefreshListener(RefreshListener(this))

        // Paging past page 1 is started from this scroll listener.
        requireView().findViewById<NestedScrollView>(R.id.scroll_view)
            .setOnScrollChangeListener(LoadMoreScrollListener(this))

        loadProducts()
    }

    /**
     * Builds the add-to-cart body from the tapped SKU and its spu id.
     */
    override fun onProductClick(skuBean: ProductDetailNew.SkuJsonBean, spuId: String) {
        val filter = HashMap<String, Any>()
        filter["skuId"] = skuBean.skuId
        filter["spuId"] = spuId
        // The cart quantity comes from skuBean.moq.
        filter["productQty"] = skuBean.moq
        // subscribeOn(main) makes doOnSubscribe(dialog) run on the main thread, while the call
        // adapter still runs the request on io.
        homeService
            .addToCart(filter)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddResultCallback(this,hostContext as BaseActivity, dialog))
    }

    /**
     * BrandView hooks; loading feedback here comes from the swipe spinner and the footer instead.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
