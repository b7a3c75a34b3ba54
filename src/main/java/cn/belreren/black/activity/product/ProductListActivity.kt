/*
 * Shows a product list that can be searched, filtered and sorted, and fetches it page by page from
 * HomeApi. Each sort button, popup choice, search and pull-to-refresh edits the one SearchBeanReq
 * kept in mRequest. Most of these handlers then set pageNum back to 1, clear hasReachedEnd and
 * call loadProducts. The reply observer in loadProducts replaces or appends rows in the shared
 * products list and refreshes the filter options. Three maps keyed by filter title hold the chosen
 * ids and are joined into comma-separated strings for the request. Scrolling to the bottom fetches
 * the next page until a short or empty page ends paging, and filterUpdated makes the classify and
 * screen popups rebuild after new data arrives.
 */
package cn.belreren.black.activity.product

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import app.glide.ImageLoader
import app.screen.AppUtils
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import app.net.callback.BaseObserver
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.bean.home.Menu
import cn.belreren.black.bean.product.BrandItem
import cn.belreren.black.bean.product.ConditionsBean
import cn.belreren.black.bean.product.FilterInfo
import cn.belreren.black.bean.product.Product
import cn.belreren.black.bean.product.ProductBean
import cn.belreren.black.bean.product.ProductDetailNew
import cn.belreren.black.bean.product.SearchBeanReq
import cn.belreren.black.helper.KeyboardHelper
import app.adapter.filter.ProductListAdapter
import unnamed.ProductListClickListener
import app.cart.dialog.ClassifyPopupWindow
import app.cart.dialog.FilterPopup
import app.cart.dialog.StylePopupWindow

import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_product_list.*

class ProductListActivity : BaseActivity(), View.OnClickListener, FilterPopup.OnFilterListener,
    ProductListAdapter.OnProductClickListener {
    // Writes the current comma-joined label ids to the log. It reads styleSelections through
    // getLabelIds and changes no state.
    override fun logLabels() {
        Log.e("tag", "labels=${getLabelIds()}")
    }

    // Joins every id in every brandSelections set into one comma-separated string. The order
    // follows map insertion, then set insertion, so the sets {"7","9"} give "7,9". With no ids the
    // string stays empty and is returned unchanged.
    fun getBrandIds(): String {
        var brandIds = ""
        for ((_, value) in brandSelections) {
            for (id in value) {
                brandIds += id + ","
            }
        }
        // Removes the one trailing comma the loop leaves after the last id. For example, "7,9,"
        // becomes "7,9".
        if (!TextUtils.isEmpty(brandIds)) {
            brandIds = brandIds.substring(0, brandIds.length - 1)
        }
        return brandIds
    }

    // Joins ids the same way as getBrandIds, but over styleSelections. Ids from every label title
    // end up in one list, so {"风格": {"3"}, other: {"5"}} becomes "3,5" in insertion order. The
    // result is sent as labelIds.
    fun getLabelIds(): String {
        var labelIds = ""
        for ((_, value) in styleSelections) {
            for (id in value) {
                labelIds += id + ","
            }
        }
        if (!TextUtils.isEmpty(labelIds)) {
            labelIds = labelIds.substring(0, labelIds.length - 1)
        }
        return labelIds
    }

    // Joins ids the same way over categorySelections, which onCreate seeds with the single key
    // "类目". The result is sent as templateId.
    fun getTemplateIds(): String {
        var templateIds = ""
        for ((_, value) in categorySelections) {
            for (id in value) {
                templateIds += id + ","
            }
        }
        if (!TextUtils.isEmpty(templateIds)) {
            templateIds = templateIds.substring(0, templateIds.length - 1)
        }
        return templateIds
    }

    // Applies one change from FilterPopup, chosen by the title string. Price range and product
    // type write straight into mRequest. Category and brand toggles edit their selection sets,
    // "品牌多选" adds a comma list of brand ids, and any other title is treated as a label group in
    // styleSelections. Afterwards all three id strings are rebuilt from the sets and page 1 is
    // reloaded, so every single toggle sends a fresh first-page request.
    override fun onFilterSelected(title: String, value: Any?) {
        Log.e("tag", title)
        when (title) {
            "价格区间" -> {
                // The cast throws ClassCastException if the popup passes a different type for this
                // title.
                value as ConditionsBean.DataBean
                // A selected range sets both bounds. Deselecting clears both, so the request
                // carries no price filter at all.
                if (value.isSelect) {
                    mRequest.minPrice = value.value?.min
                    mRequest.maxPrice = value.value?.max
                } else {
                    mRequest.minPrice = null
                    mRequest.maxPrice = null
                }
            }

            "类目" -> {
                value as ConditionsBean.DataBean
                if (value.isSelect) {
                    // The !! needs the "类目" set that onCreate and the search action create. Adding
                    // an id that is already there leaves the set unchanged.
                    categorySelections[title]!!.add(value.id)
                } else {
                    categorySelections[title]!!.remove(value.id)
                }
            }

            "商品类型" -> {
                value as ConditionsBean.DataBean
                if (value.isSelect) {
                    // The id string is parsed as an Int. An id that is not a number throws
                    // NumberFormatException.
                    mRequest.type = value.id.toInt()
                } else {
                    mRequest.type = null
                }
            }

            "品牌" -> {
                value as BrandItem
                if (value.isSelect) {
                    // Brand ids go into the single "品牌" set that onCreate seeds.
                    brandSelections[title]!!.add(value.id)
                } else {
                    brandSelections[title]!!.remove(value.id)
                }
            }

            "品牌多选" -> {
                // Splitting "4,8" gives "4" and "8", and each is added. A single id with no comma
                // is added whole. This branch only adds ids and never removes any.
                val ids = value as String
                if (ids.contains(",")) {
                    val bids = ids.split(",")
                    for (id in bids) {
                        brandSelections["品牌"]!!.add(id)
                    }
                } else {
                    brandSelections["品牌"]!!.add(ids)
                }
            }

            else -> {
                value as ConditionsBean.DataBean
                // Updates the style title from the screen popup's style list before the set
                // changes. With no popup or no list, updateStyleLabel gets null and the title
                // falls back to "风格".
                updateStyleLabel(screenPopup?.styleAdapter?.menuList)
                // Only "风格" is created on demand. Other label titles get their sets when
                // the screen popup is built, and an unknown title fails the !! below.
                if (!styleSelections.containsKey("风格")) {
                    styleSelections["风格"] = mutableSetOf()
                }
                if (value.isSelect) {
                    styleSelections[title]!!.add(value.id)
                } else {
                    styleSelections[title]!!.remove(value.id)
                }
            }
        }
        // All three joined strings are recomputed from the sets, so every branch above ends with a
        // request that matches the current selections.
        mRequest.brandId = getBrandIds()
        mRequest.templateId = getTemplateIds()
        mRequest.labelIds = getLabelIds()
        // Page 1 together with a cleared hasReachedEnd makes loadProducts replace the list, and
        // lets bottom scrolling fetch more pages again.
        mRequest.pageNum = 1
        hasReachedEnd = false
        loadProducts()
    }

    // Clears every filter the screen popup controls and reloads page 1. Ids are removed set by set
    // while the keys stay, so the !! lookups in onFilterSelected keep working after a reset. The
    // style title is updated first from the popup's own style list.
    override fun onFilterReset() {
        updateStyleLabel(screenPopup?.styleAdapter?.menuList)
        for ((key, value) in styleSelections) {
            // Looping over a toList copy lets the live set change inside the loop without a
            // ConcurrentModificationException.
            for (id in value.toList()) {
                styleSelections[key]!!.remove(id)
            }
        }
        for ((key, value) in categorySelections) {
            for (id in value.toList()) {
                categorySelections[key]!!.remove(id)
            }
        }
        for ((key, value) in brandSelections) {
            for (id in value.toList()) {
                brandSelections[key]!!.remove(id)
            }
        }
        // Price and type exist only as fields of mRequest, so they are cleared directly rather
        // than through a set.
        mRequest.minPrice = null
        mRequest.maxPrice = null
        mRequest.type = null
        mRequest.brandId = getBrandIds()
        mRequest.templateId = getTemplateIds()
        mRequest.labelIds = getLabelIds()
        mRequest.pageNum = 1
        hasReachedEnd = false
        loadProducts()
        Log.e("tag", "labels=" + getLabelIds())
    }

    // The filterInfo from the last successful product reply. It feeds a new FilterPopup and the
    // popup's refreshed option lists.
    private var filterInfo: FilterInfo? = null
    // The observer for the latest product request. Each loadProducts call replaces it with a new
    // object.
    private lateinit var respDisp: BaseObserver<RespMsg<ProductBean>>
    // Set once a page comes back empty or shorter than pageSize. While it is true, the scroll
    // listener requests no more pages, and every reset to page 1 clears it.
    var hasReachedEnd = false
    // The one request object shared by all handlers. Each handler changes some fields, and
    // loadProducts sends the object as it stands, so settings from earlier handlers carry over.
    lateinit var mRequest: SearchBeanReq
    // The adapter's footer row. loadProducts shows the end-of-list tip in it.
    private lateinit var loadingView: LoadMoreView
    // The adapter's empty view. onCreate sets its no-result text and image.
    private lateinit var emptyView: BadNetworkView

    //价格排序状态 0初始化状态 1升序 2降序
    private var priceSortState = 0

    //销量排序状态 0初始化状态 1升序 2降序
    private var salesSortState = 0

    // The search text from the launching intent. onCreate copies it into mRequest.search.
    private var searchContent: String? = null
    // The one-column list layout, used while cb_product_filter_type is checked.
    private lateinit var manager: LinearLayoutManager
    // The two-column grid, used while the checkbox is unchecked. onCreate sets its span lookup.
    private lateinit var gridManage: GridLayoutManager
    // Chosen label ids for each label title. The "风格" set is created on demand and removed by the
    // style dropdown's reset. Other titles get their sets when a new screen popup is built.
    private val styleSelections: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Chosen category ids. The only key used is "类目".
    private val categorySelections: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Chosen brand ids, kept under the single key "品牌".
    private val brandSelections: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // The right-side filter popup. It is reused until a successful load sets filterUpdated.
    private var screenPopup: FilterPopup? = null
    // The window content view, assigned in onCreate and used as the anchor for a new screen popup.
    private lateinit var mParentView: View
    // The style dropdown. A new one is built on every tap of ll_product_style.
    private var stylePopup: StylePopupWindow? = null
    // The classify dropdown, cached under the same filterUpdated rule as screenPopup.
    private var classifyPopup: ClassifyPopupWindow? = null
    // The menu tree from getMenu, handed to each new ClassifyPopupWindow. It stays empty until
    // that request answers.
    var menus: List<Menu> = mutableListOf()
    // The list handed to ProductListAdapter in onCreate; loadProducts appends each page to it.
    // @JvmField exposes it to Java as a plain field with no getter.
    @JvmField
    var products: MutableList<Product> = mutableListOf()

    // Handles the header and bottom buttons. The three sort buttons exclude each other: each one
    // selects itself, clears the other sort fields in mRequest, scrolls to the top and reloads
    // page 1.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_default -> {
                scroll_product.fling(0)
                scroll_product.scrollTo(0, 0)
                tv_default.isSelected = true
                tv_price.isSelected = false
                tv_sales.isSelected = false
                priceSortState = 0
                salesSortState = 0
                tv_price.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.ic_sale),
                    null
                )
                mRequest.pageNum = 1
                hasReachedEnd = false
                // defaultSort 0, with both other sort fields null, asks for the default order.
                mRequest.defaultSort = 0
                mRequest.priceSort = null
                mRequest.salesSort = null
                loadProducts()
            }

            R.id.tv_price -> {
                scroll_product.fling(0)
                scroll_product.scrollTo(0, 0)
                // Leaving sales sort resets its state, so the next sales tap starts again at
                // ascending.
                salesSortState = 0
                mRequest.defaultSort = null
                mRequest.salesSort = null
                tv_default.isSelected = false
                tv_price.isSelected = true
                tv_sales.isSelected = false
                tv_sales.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.ic_sale),
                    null
                )
                mRequest.pageNum = 1
                hasReachedEnd = false
                // Price sort cycles through its states. State 0 or 2 moves to ascending (state 1,
                // priceSort 1), and state 1 moves to descending (state 2, priceSort 0). So the
                // first tap sends 1, the second 0, the third 1 again.
                when (priceSortState) {
                    0, 2 -> {
                        priceSortState = 1
                        tv_price.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_ase),
                            null
                        )
                        mRequest.priceSort = 1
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

            R.id.tv_sales -> {
                scroll_product.fling(0)
                scroll_product.scrollTo(0, 0)
                mRequest.pageNum = 1
                hasReachedEnd = false
                tv_default.isSelected = false
                tv_price.isSelected = false
                tv_sales.isSelected = true
                // Leaving price sort resets its state, so the next price tap starts at ascending.
                priceSortState = 0
                mRequest.defaultSort = null
                mRequest.priceSort = null
                tv_price.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.ic_sale),
                    null
                )
                // Sales sort uses the same cycle as price sort: the first tap gives salesSort 1,
                // the second 0, and the third 1 again.
                when (salesSortState) {
                    0, 2 -> {
                        salesSortState = 1
                        tv_sales.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_ase),
                            null
                        )
                        mRequest.salesSort = 1
                    }

                    1 -> {
                        salesSortState = 2
                        mRequest.salesSort = 0
                        tv_sales.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.drawable.ic_sale_desc),
                            null
                        )
                    }
                }
                loadProducts()
            }

            R.id.ll_product_classify -> {
                //阴影显示
                tv_shadow.postDelayed(ShadowShowRunnable(0, this), 100)
                // Turns the arrow half a turn. DismissListener type 0 turns it back and hides the
                // shadow.
                rotateArrow(true, iv_product_classify)
                // The cached classify popup is reused only when no load has succeeded since it was
                // last opened. Every successful load sets filterUpdated in loadProducts, so the popup
                // is rebuilt with the current menus afterwards.
                if (classifyPopup != null && !filterUpdated) {
                    classifyPopup?.showAsDropDown(ll_product_style, AppUtils.getOffsetX(), 1, Gravity.TOP)
                } else {
                    // toMutableList gives the popup its own list of menus. firstClassifyPosition
                    // and menuId come from the launching intent and mark the preset entry.
                    classifyPopup = ClassifyPopupWindow(mContext, cl_title, menus.toMutableList(), firstClassifyPosition, menuId)
                    classifyPopup?.showAsDropDown(ll_product_style, AppUtils.getOffsetX(), 1, Gravity.TOP)
                    classifyPopup?.setOnDismissListener(DismissListener(0, this))
                    classifyPopup?.onSelectListener = object : ClassifyPopupWindow.OnMenuSelectListener {
                        // A chosen menu replaces mRequest.menuId and restarts at page 1. The name
                        // is kept in classifyName, which loadProducts checks for "灯具" when it
                        // picks the style list.
                        override fun onMenuSelected(name: String, menuId: String) {
                            classifyName = name
                            tv_classify.text = name
                            mRequest.pageNum = 1
                            hasReachedEnd = false
                            mRequest.menuId = menuId
                            loadProducts()
                        }
                    }
                }
                // Cleared after every open, so the next open reuses this popup unless another load
                // succeeds first.
                filterUpdated = false
            }

            R.id.ll_product_style -> {
                //阴影显示
                tv_shadow.postDelayed(ShadowShowRunnable(1, this), 100)
                rotateArrow(true, iv_product_style)
                // conditions holds the style list from getStyles or from the last successful
                // product reply, so the dropdown shows whichever came last.
                stylePopup = StylePopupWindow(mContext, cl_title, conditions)
                stylePopup?.showAsDropDown(ll_product_style, AppUtils.getOffsetX(), 1, Gravity.TOP)
                stylePopup?.setOnDismissListener(DismissListener(1, this))
                stylePopup?.listener = object : StylePopupWindow.FilterListener {
                    // Each toggle edits the set under the key the popup passes. The "风格" set is
                    // created first, so that key always has a set. The request is only updated
                    // when onMultiSelect confirms.
                    override fun onSelectChanged(key: String, value: Any?) {
                        value as ConditionsBean.DataBean
                        if (!styleSelections.containsKey("风格")) {
                            styleSelections["风格"] = mutableSetOf()
                        }
                        if (value.isSelect) {
                            styleSelections[key]!!.add(value.id)
                        } else {
                            styleSelections[key]!!.remove(value.id)
                        }
                        updateStyleLabel(stylePopup?.styleAdapter?.menuList)
                    }

                    // Confirms the style choice: closes the dropdown, copies the joined label ids
                    // into mRequest and reloads from page 1.
                    override fun onMultiSelect(valueIds: String, valueNames: String) {
                        if (stylePopup != null) {
                            if (stylePopup!!.isShowing) {
                                stylePopup?.dismiss()
                            }
                        }
                        Log.e("tag", "labels=${getLabelIds()}")
                        mRequest.labelIds = getLabelIds()
                        resetAndReload(this@ProductListActivity)
                    }

                    // Removes the whole "风格" set, so its ids leave labelIds while other label
                    // groups stay. Then the title resets and page 1 reloads.
                    override fun reset() {
                        if (stylePopup != null) {
                            if (stylePopup!!.isShowing) {
                                stylePopup?.dismiss()
                            }
                        }
                        screenPopup?.styleAdapter?.notifyDataSetChanged()
                        tv_product_style.text = "风格"
                        styleSelections.remove("风格")
                        mRequest.labelIds = getLabelIds()
                        resetAndReload(this@ProductListActivity)
                    }
                }
            }

            R.id.ll_product_screen -> {
                // The fullscreen flag and the 0.7 dimming stay on while the popup is open.
                // DismissListener type 2 undoes both.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                setBackgroundAlpha(true)
                // The same rule as the classify popup applies here: a successful load since the
                // last open forces a new FilterPopup built from the latest filterInfo.
                if (screenPopup != null && !filterUpdated) {
                    // Redraws the reused popup's style list, so changes made through the style
                    // dropdown show up.
                    screenPopup?.styleAdapter?.notifyDataSetChanged()
                    screenPopup?.showAtLocation(findViewById<View>(android.R.id.content), Gravity.RIGHT, 0, 0)
                } else {
                    // Built from the latest filterInfo and conditions, with this activity as its
                    // filter listener.
                    screenPopup = FilterPopup(mContext, findViewById(android.R.id.content), filterInfo, conditions, this)
                    // An empty set is created for every label name not yet stored, so the
                    // non-null lookups in onFilterSelect succeed. Ids already chosen stay.
                    filterInfo?.label?.forEach {
                        styleSelections.getOrPut(it.name) { mutableSetOf() }
                    }
                    // Shown against the right edge of the content view saved in onCreate.
                    screenPopup?.showAtLocation(mParentView, Gravity.RIGHT, 0, 0)
                    screenPopup?.setOnDismissListener(DismissListener(2, this))
                }
            }

            R.id.product_head_iv -> {
                // Scrolls the NestedScrollView, which holds the list, back to its top.
                scroll_product.fullScroll(View.FOCUS_UP)
            }

            R.id.product_cart_iv -> {
                //防止重复点击
                var isValidClick = true
                val time = System.currentTimeMillis()
                // A tap less than 500 ms after AppUtils.lastClickTime is dropped; every tap moves
                // that time forward.
                if (time - AppUtils.lastClickTime < 500) {
                    AppUtils.lastClickTime = time
                    isValidClick = false
                }
                if (isValidClick) {
                    AppUtils.lastClickTime = time
                    // Opens HomeActivity with the extra that asks for the cart fragment.
                    startActivity(Intent(mContext, HomeActivity::class.java).apply {
                        putExtra("showFragmentType", "cartFragment")
                    })
                }
            }
        }
    }

    // Restarts paging at page 1 with hasReachedEnd cleared, then fetches again. It takes the
    // activity as a parameter so the listener objects above can call it.
    private fun resetAndReload(activity: ProductListActivity) {
        activity.hasReachedEnd = false
        activity.mRequest.pageNum = 1
        activity.loadProducts()
    }

    // The menu id from the intent. Each new classify popup receives it as the preset menu.
    var menuId: String = ""
    var firstClassifyPosition: String = ""
    var classifyName: String = ""
    // Builds the screen, reads the launch extras into mRequest, wires every listener and starts
    // three requests: styles, the first product page and menus. The selection maps must be seeded
    // before any filter callback, because those callbacks depend on the "类目" and "品牌" keys.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_product_list, app.ui.base.BaseActivity.LoadingStyle.DEFAULT)
        // The window's content view is the anchor for the screen popup's showAtLocation (a detached
        // copy of the layout has no window token to show a popup on).
        mParentView = findViewById(android.R.id.content)
        //初始化类目和品牌选择的容器
        categorySelections["类目"] = mutableSetOf()
        brandSelections["品牌"] = mutableSetOf()
        //获取搜索内容
        searchContent = intent.getStringExtra("search_content")
        et_search.setText(searchContent)
        loadingView = LoadMoreView(mContext)
        emptyView = BadNetworkView(mContext).apply {
            tipText.text = "抱歉，未找到相关商品"
            ImageLoader.loadResource(badNetworkImage, R.drawable.ic_product_empty)
        }
        //init data
        mRequest = SearchBeanReq()
        // Needs a "search_content" extra. Without it, the !! throws.
        mRequest.search = this.searchContent!!
        // The menu id is applied only for a classify launch with no search text, so search text
        // takes priority over a menu.
        if (mRequest.search.isNullOrEmpty() && !intent.getStringExtra("classify_name").isNullOrEmpty()) {
            menuId = intent.getStringExtra("menu_id")!!
            mRequest.menuId = intent.getStringExtra("menu_id")!!
        }
        if (intent.getStringExtra("classify_name").isNullOrEmpty()) {
            tv_classify.text = "分类"
        } else {
            tv_classify.text = intent.getStringExtra("classify_name")
            classifyName = intent.getStringExtra("classify_name").toString()
        }
        if (!intent.getStringExtra("fistClassifyPosition").isNullOrEmpty()) {
            firstClassifyPosition = intent.getStringExtra("fistClassifyPosition")!!
        }

        tv_default.isSelected = true
        mRequest.defaultSort = 0
        // mRequest keeps the activity id for the life of the screen, so it narrows every later
        // request.
        if (!intent.getStringExtra("activityId").isNullOrEmpty()) {
            mRequest.activityId = intent.getStringExtra("activityId")!!
        }
        manager = LinearLayoutManager(mContext)
        gridManage = GridLayoutManager(mContext, 2)
        // Span rules for the grid. viewType 1 gives each position both columns. viewType 2 gives
        // each item one column, except that with an odd product count the last adapter position
        // spans both. With 4 products the check fails, so every position gets 1.
        gridManage.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (productAdapter.viewType) {
                    1 -> {
                        2
                    }

                    2 -> {
                        if (productAdapter.list.size % 2 != 0 && position == productAdapter.itemCount - 1) {
                            2
                        } else {
                            1
                        }
                    }

                    else -> {
                        1
                    }
                }
            }
        }

        // The service must exist before the loadProducts, getStyles and getMenu calls below.
        productService = RetrofitHelper().getDefaultService(HomeApi::class.java)
        //设置RecyclerView相关
        productAdapter = ProductListAdapter(mContext, products, this)
        rv_product_list.layoutManager = manager
        rv_product_list.adapter = productAdapter
        // The footer and empty view are attached before any data arrives.
        productAdapter.apply {
            footerView = loadingView
            // Counting one footer keeps the adapter's position math aligned with its extra row.
            footerCount++
            emptyView = this@ProductListActivity.emptyView
        }
        (rv_product_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Puts the title bar below the status bar with dark icons. init applies the settings, so
        // it runs after them.
        val titleBarManager = ImmersionBar.with(this)
        titleBarManager.run {
            statusBarDarkFont(false)
            titleBar(tb_product_list)
            fitsSystemWindows(true)
            statusBarDarkFont(true, 0.2f)
            navigationBarDarkIcon(true, 0.2f)
            init()
        }
        tv_price.setOnClickListener(this)
        tv_default.setOnClickListener(this)
        tv_sales.setOnClickListener(this)
        ll_product_classify.setOnClickListener(this)
        ll_product_style.setOnClickListener(this)
        ll_product_screen.setOnClickListener(this)
        product_head_iv.setOnClickListener(this)
        product_cart_iv.setOnClickListener(this)

        rl_back.setOnClickListener {
            finish()
        }
        // Any change of the checkbox switches between list and grid through switchLayout.
        cb_product_filter_type.setOnCheckedChangeListener { _, _ ->
            switchLayout(this@ProductListActivity)
        }
        // The next page loads only when the child's bottom exactly meets the viewport bottom. For
        // example, a child bottom of 2400, a height of 1600 and scrollY 800 give 0, so the next
        // page is requested.
        scroll_product.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            if (hasReachedEnd) {
                return@OnScrollChangeListener
            }
            val child = v.getChildAt(0)
            //滑动到底部时加载下一页
            if (child != null && child.bottom - (v.height + scrollY) == 0) {
                // pageNum goes up before the call, so the request asks for the following page.
                mRequest.pageNum += 1
                loadProducts()
            }
        })
        // A row tap opens the product detail (or toasts "商品已下架" for an off-shelf product).
        productAdapter.itemClickListener = ProductListClickListener(1, this)
        // The spinner shows until the first product reply arrives, and it is cleared in loadProducts.
        sl_refresh.isRefreshing = true
        // Pull-to-refresh reloads page 1 and keeps all current filters and sorts.
        sl_refresh.setOnRefreshListener {
            mRequest.pageNum = 1
            hasReachedEnd = false
            loadProducts()
        }
        // Handles the search key. Empty text only shows a toast. Other text clears the category,
        // brand and style selections and the classify title, sets defaultSort to 0 and reloads
        // page 1. True is returned for every action, so the editor treats each one as handled.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchContent = et_search.text.toString()
                if (searchContent.isEmpty()) {
                    ToastUtil.show("搜索商品为空", mContext)
                } else {
                    mRequest.pageNum = 1
                    hasReachedEnd = false
                    mRequest.defaultSort = 0
                    tv_classify.text = "分类"
                    classifyName = ""
                    categorySelections.clear()
                    // The keys are added back at once, so the !! lookups in onFilterSelected still
                    // find sets.
                    categorySelections["类目"] = mutableSetOf()
                    //搜索 清除其他筛选信息(品牌、风格)
                    brandSelections.clear()
                    brandSelections["品牌"] = mutableSetOf()
                    // Every label set goes. The "风格" set is created again on the next style
                    // choice, and other groups when a new screen popup is built.
                    styleSelections.clear()
                    mRequest.labelIds = getLabelIds()
                    mRequest.brandId = getBrandIds()
                    mRequest.templateId = getTemplateIds()
                    tv_product_style.text = "风格"
                    mRequest.search = searchContent
                    loadProducts()
                }
            }
            return@setOnEditorActionListener true
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // When the field becomes empty, the search term is dropped and page 1 reloads at once,
            // with no search key needed. Other edits wait for the search key.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    mRequest.search = ""
                    hasReachedEnd = false
                    mRequest.pageNum = 1
                    mRequest.defaultSort = 0
                    loadProducts()
                }
            }
        })
        KeyboardHelper(this).listener = object : KeyboardHelper.OnKeyboardListener {
            override fun onKeyboardShow(height: Int) {
            }

            // Closing the keyboard takes focus off the search field.
            override fun onKeyboardHide(height: Int) {
                et_search.clearFocus()
            }
        }
        // Fills conditions for the style dropdown. A later successful product reply overwrites it.
        productService.getStyles()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<List<ConditionsBean.DataBean>>>(mContext) {
                override fun onNext(msg: RespMsg<List<ConditionsBean.DataBean>>) {
                    super.onNext(msg)
                    conditions = msg.data.toMutableList()
                }
            })
        //加载商品
        loadProducts()
        // Menus arrive separately from the products. Until they do, a new classify popup gets an
        // empty list.
        productService.getMenu()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<List<Menu>>>(mContext) {
                override fun onNext(msg: RespMsg<List<Menu>>) {
                    super.onNext(msg)
                    menus = msg.data
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Updates the cart badge each time the screen returns to the front, for example after a
        // visit to the cart.
        loadCartCount()
    }

    lateinit var productAdapter: ProductListAdapter
    // Joins the names of the selected items with "-", so selected "A" and "C" give "A-C". With
    // nothing selected, or a null list, the title shows "风格".
    fun updateStyleLabel(menuList: List<ConditionsBean.DataBean>?) {
        val buffer = StringBuffer()
        menuList?.forEach {
            if (it.isSelect) {
                buffer.append(it.name).append("-")
            }
        }
        val label = if (buffer.isBlank()) "风格" else buffer.substring(0, buffer.length - 1)
        tv_product_style.text = label
    }

    // Set by each successful product reply and cleared after the classify popup opens. While it is
    // true, the next open of the classify or screen popup builds a new popup.
    private var filterUpdated = false

    // The style values the style dropdown offers. They come from getStyles and from the label
    // group that loadProducts picks.
    var conditions: MutableList<ConditionsBean.DataBean> = mutableListOf()

    /**
     * 加载商品列表
     */
    fun loadProducts() {
        // Handles the product reply. On code 200 it stores filterInfo and picks the style list.
        // Then it either handles an empty page, or adds the rows and, on page 1 with the screen
        // popup open, marks the chosen ids in the new option lists. Other codes only stop the
        // dialog and the spinner.
        respDisp = object : BaseObserver<RespMsg<ProductBean>>(mContext) {
            override fun onNext(msg: RespMsg<ProductBean>) {
                super.onNext(msg)
                if (null != this@ProductListActivity.dialog) {
                    if (this@ProductListActivity.dialog.isShowing()) {
                        this@ProductListActivity.dialog.dismissDelayed()
                    }
                }
                // The spinner stops on every reply, whatever its code.
                sl_refresh.isRefreshing = false
                if (msg.code == 200) {
                    // Marks the popups as out of date, so their next open rebuilds them from this
                    // reply.
                    filterUpdated = true
                    filterInfo = msg.data.filterInfo
                    conditions.clear()
                    filterInfo?.label?.run {
                        // A classify name containing "灯具" uses the group "灯具风格" and falls back to
                        // "风格". Other names use "风格" only. If no group matches, conditions stays
                        // empty after the clear above.
                        val dataBean = if (classifyName.contains("灯具")) this.find {
                            it.name.equals("灯具风格")
                        } ?: this.find {
                            it.name.equals("风格")
                        } else this.find {
                            it.name.equals("风格")
                        }
                        dataBean?.run {
                            conditions = dataBean.data!!.toMutableList()
                        }
                    }
                    // On an empty page 1, the list is emptied and redrawn. On a later empty page,
                    // the footer shows the end tip. Both cases stop further paging.
                    if (msg.data.product?.list.isNullOrEmpty()) {
                        ToastUtil.show("暂无匹配商品，更换选项试试吧", this@ProductListActivity.mContext)
                        hasReachedEnd = true
                        if (mRequest.pageNum == 1) {
                            productAdapter.list.clear()
                            productAdapter.notifyDataSetChanged()
                        } else {
                            loadingView.showTip("已经到底了~~")
                        }
                    } else {
                        //更新可选项
                        if (mRequest.pageNum == 1) {
                            // Page 1 replaces the earlier rows. Later pages only append below
                            // them.
                            productAdapter.list.clear()
                            if (screenPopup?.isShowing == true) {
                                //更新类目选项
                                filterInfo?.template?.forEach { filterTemplate ->
                                    categorySelections["类目"]?.toList()?.forEach {
                                        if (it == filterTemplate.id) {
                                            filterTemplate.isSelect = true
                                        }
                                    }
                                }
                                screenPopup?.templateAdapter?.list = filterInfo?.template!!
                                screenPopup?.templateAdapter?.notifyDataSetChanged()

                                //更新标签选项
                                filterInfo?.label?.forEach { label ->
                                    label.data?.forEach { item ->
                                        styleSelections.forEach {
                                            it.value.forEach {
                                                if (it == item.id) {
                                                    item.isSelect = true
                                                    label.isSelect = true
                                                }
                                            }
                                        }
                                    }
                                }
                                screenPopup?.labelAdapter?.labelList = filterInfo?.label!!.toMutableList()
                                screenPopup?.labelAdapter?.notifyDataSetChanged()

                                //更新品牌选项
                                val brandList = mutableListOf<BrandItem>()
                                filterInfo?.brand?.forEach {
                                    it.list.forEach {
                                        if (brandList.size < 9) {
                                            brandList.add(it)
                                        } else {
                                            return@forEach
                                        }
                                    }
                                }
                                if (brandList.size == 9) {
                                    brandList[8] = BrandItem("", "", "", false, "全部品牌", 0)
                                }
                                // Brands whose id is in a brand set are marked as selected.
                                brandList.forEach { item ->
                                    brandSelections.forEach {
                                        it.value.forEach {
                                            if (it == item.id) {
                                                item.isSelect = true
                                            }
                                        }
                                    }
                                }
                                screenPopup?.brandAdapter?.brands = brandList
                                screenPopup?.brandAdapter?.notifyDataSetChanged()
                            }
                        }
                        // The !! holds because the empty case is handled above. switchLayout then
                        // reapplies the layout manager and redraws the current rows.
                        products.addAll(msg.data.product?.list!!)
                        switchLayout(this@ProductListActivity)
                        // A page shorter than pageSize is the last one. With pageSize 20 and 13
                        // rows, paging stops and the footer shows the end tip.
                        if (mRequest.pageSize!! > msg.data.product?.list!!.size) {
                            hasReachedEnd = true
                            loadingView.showTip("已经到底了~~")
                        }
                    }
                }
            }

            // On failure only the dialog and the spinner are cleared. pageNum stays as it was
            // advanced.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (null != this@ProductListActivity.dialog) {
                    if (this@ProductListActivity.dialog.isShowing()) {
                        this@ProductListActivity.dialog.dismissDelayed()
                    }
                }
                sl_refresh.isRefreshing = false
            }

            override fun onComplete() {
                super.onComplete()
                if (null != this@ProductListActivity.dialog) {
                    if (this@ProductListActivity.dialog.isShowing()) {
                        this@ProductListActivity.dialog.dismissDelayed()
                    }
                }
            }
        }
        // The activity's dialog runs on subscribe only while the screen popup is open. Otherwise a
        // no-op consumer runs, and the refresh spinner is the only progress sign.
        productService.getProductList(mRequest)
            .doOnSubscribe(if (screenPopup?.isShowing == true) dialog else Consumer { })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDisp)
    }


    //切换列表/网格布局
    fun switchLayout(activity: ProductListActivity) {
        // Unchecked means grid: viewType 2 with gridManage. Checked means list: viewType 1 with
        // manager. The adapter is set again with the new manager, and positions 0 to list.size - 1
        // are redrawn in the new view type.
        if (!activity.cb_product_filter_type.isChecked) {
            Log.e("tag", "网格")
            activity.rv_product_list.layoutManager = gridManage
            activity.rv_product_list.adapter = productAdapter
            productAdapter.apply {
                viewType = 2
                notifyItemRangeChanged(0, list.size)
            }
        } else {
            activity.rv_product_list.layoutManager = manager
            productAdapter.viewType = 1
            activity.rv_product_list.adapter = productAdapter
            productAdapter.notifyItemRangeChanged(0, productAdapter.list.size)
        }
    }

    fun loadCartCount() {
        // Hides the badge when the count's text is "0". Otherwise it shows the count's text.
        productService.getCartCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<HashMap<String, Int>>>(mContext) {
                override fun onNext(msg: RespMsg<HashMap<String, Int>>) {
                    super.onNext(msg)
                    if (msg.data["count"].toString() == "0") {
                        product_cart_num_tv.visibility = View.GONE
                    } else {
                        product_cart_num_tv.visibility = View.VISIBLE
                        product_cart_num_tv.text = msg.data["count"].toString()
                    }
                }
            })
    }

    // true dims the window to 0.7 alpha behind the screen popup, and false restores 1. The
    // attributes are assigned back so the window applies the change.
    fun setBackgroundAlpha(alpha: Boolean) {
        if (alpha) {
            val params = mContext.window.attributes
            params.alpha = 0.7f
            mContext.window.attributes = params
        } else {
            val params = mContext.window.attributes
            params.alpha = 1f
            mContext.window.attributes = params
        }
    }

    private lateinit var productService: HomeApi

    // Adds the chosen SKU at its moq quantity, then refreshes the cart badge after a successful
    // reply.
    override fun onProductClick(sku: ProductDetailNew.SkuJsonBean, productId: String) {
        val map = HashMap<String, Any>()
        map["skuId"] = sku.skuId
        map["spuId"] = productId
        map["productQty"] = sku.moq
        productService.addToCart(map)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<String>>(mContext, dialog) {
                override fun onNext(msg: RespMsg<String>) {
                    super.onNext(msg)
                    loadCartCount()
                }
            })
    }

    //popWindow消失时触发
    class DismissListener(private val type: Int, private val outer: Any) :
        PopupWindow.OnDismissListener {
        /**
         * Undoes what opening each popup did. Types 0 (classify) and 1 (style) hide the shadow and
         * turn their arrow back. Type 2 (screen) restores full alpha and clears FLAG_FULLSCREEN.
         * outer must be a ProductListActivity, or the cast throws.
         */
        override fun onDismiss() {
            when (type) {
                0 -> {
                    val mOuter: ProductListActivity = outer as ProductListActivity
                    mOuter.tv_shadow.visibility = View.GONE
                    mOuter.rotateArrow(
                        false,
                        mOuter.iv_product_classify
                    )
                }
                1 -> {
                    val mOuter: ProductListActivity = outer as ProductListActivity
                    mOuter.tv_shadow.visibility = View.GONE
                    mOuter.rotateArrow(
                        false,
                        mOuter.iv_product_style
                    )
                }
                2 -> {
                    val mOuter: ProductListActivity = outer as ProductListActivity
                    mOuter.setBackgroundAlpha(false)
                    mOuter.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }

    }


    //阴影蒙版延迟出现
    class ShadowShowRunnable(private val type: Int, private val outer: Any) :
        Runnable {
        /**
         * Shows the shadow under the classify (0) or style (1) dropdown, 100 ms after the tap.
         * Other types do nothing. outer must be a ProductListActivity.
         */
        override fun run() {
            when (type) {
                0 -> {
                    val mOuter: ProductListActivity = outer as ProductListActivity
                    mOuter.tv_shadow.visibility = View.VISIBLE
                }
                1 -> {
                    val mOuter: ProductListActivity = outer as ProductListActivity
                    mOuter.tv_shadow.visibility = View.VISIBLE
                }
            }
        }
    }

    //旋转图片
    fun rotateArrow(isRotate: Boolean, image: ImageView) {
        // Opening turns from 0 to -180 degrees around the image centre. Closing turns from 180 to
        // 360, and since -180 and 180 are the same position, it starts where opening ended.
        // fillAfter keeps the end angle after each 500 ms animation.
        if (isRotate) {
            //设置旋转一半动画，基础图方向向上（0度）旋转180度到正下方
            val animation = RotateAnimation(
                0f, 180f - 360f, (image.width / 2).toFloat(),
                (image.height / 2).toFloat()
            )
            animation.fillAfter = true
            animation.duration = 500
            image.startAnimation(animation)
        } else {
            val animation = RotateAnimation(
                180f, 360f, (image.width / 2).toFloat(),
                (image.height / 2).toFloat()
            )
            animation.fillAfter = true
            animation.duration = 500
            image.startAnimation(animation)
        }
    }
}
