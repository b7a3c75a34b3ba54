/*
 * Shows the user's collected brands as a paged two-column grid, where a brand can be opened or its
 * collection removed one at a time or in bulk. onViewCreated builds the two Retrofit services, the
 * footer and empty views and the adapter, wires the scroll and row listeners, then asks for page
 * 1. loadCollectPage fills the adapter and sets reachedEnd, and that flag and pageNum together
 * decide whether scrolling loads more. The select-all checkbox and CollectSelectionListener both
 * keep selectedCount and the delete button label in step with the products' isCheckedBo flags.
 * cancelCollect sends a CollectReq removal request on the product service.
 */
package app.collect.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.cart.listener.ItemBinder
import app.collect.adapter.ProductCollectAdapter
import app.glide.ImageLoader
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.network.api.UserApi
import app.screen.AppUtils
import app.ui.BadNetworkView
import app.ui.CustomDialog
import app.ui.GridSpacingItemDecoration
import app.ui.LoadMoreView
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.brand.BrandActivity
import cn.belreren.black.bean.collect.CollectProduct
import cn.belreren.black.bean.collect.CollectReq
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CollectBrandFragment : BaseFragment(), BrandView, View.OnClickListener,
    ItemBinder {
    /**
     * The page last requested, starting at 1. The scroll listener increments it before each
     * further load, and loadCollectPage treats page 1 as a fresh list that replaces the adapter
     * contents.
     */
    var pageNum = 1

    /**
     * Set once a page comes back empty or shorter than 10 items, after which the scroll listener
     * stops asking for pages. Nothing in this class sets it back to false.
     */
    var reachedEnd = false

    private lateinit var userService: UserApi

    private lateinit var productService: HomeApi

    lateinit var collectBrandAdapter: ProductCollectAdapter
    lateinit var gridLayoutManager: GridLayoutManager

    lateinit var loadingView: LoadMoreView

    private lateinit var emptyView: BadNetworkView

    /**
     * The number of products whose isCheckedBo is true. It is kept by the select-all branch of
     * onClick and by CollectSelectionListener, and the delete button reads it to choose between a
     * toast and the confirm dialog.
     */
    var selectedCount = 0

    lateinit var deleteIds: MutableList<String>

    /**
     * Replaced by each loadCollectPage call. The scroll listener checks its isDisposed state
     * before asking for another page.
     */
    lateinit var collectObserver: BaseObserver<RespMsg<CollectProduct>>

    override fun getLayoutId(): Int
        = R.layout.fragment_brand_collection

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Both services are created on the shared Retrofit builder with a null-serializing Gson
        val userGson = GsonBuilder().serializeNulls().create()
        val userBuilder = RetrofitHelper.builder
        userBuilder.client(OkHttpManager.instance.builder.build())
        userBuilder.addConverterFactory(GsonConverterFactory.create(userGson))
        userBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        userService = userBuilder.build().create(UserApi::class.java)
        val productGson = GsonBuilder().serializeNulls().create()
        val productBuilder = RetrofitHelper.builder
        productBuilder.client(OkHttpManager.instance.builder.build())
        productBuilder.addConverterFactory(GsonConverterFactory.create(productGson))
        productBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        productService = productBuilder.build().create(HomeApi::class.java)
        // The empty view is reused as the no-collections state: its tip text and image are
        // replaced here, and below it becomes the adapter's empty view.
        loadingView = LoadMoreView(hostContext)
        emptyView = BadNetworkView(hostContext)
        emptyView.tipText.text = "还未收藏任何品牌"
        ImageLoader.loadResource(emptyView.badNetworkImage, R.drawable.ic_brand_empty)
        gridLayoutManager = GridLayoutManager(hostContext, 2)

        gridLayoutManager.spanSizeLookup = ProductSpanLookup(this)
        collectBrandAdapter = ProductCollectAdapter(hostContext, ArrayList())
        // The fragment itself is the item binder, so row taps arrive in bind with the row
        // position.
        collectBrandAdapter.itemBinder = this
        requireView().findViewById<RecyclerView>(R.id.rv_collect_brand).adapter = collectBrandAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_collect_brand).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_collect_brand)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    AppUtils.dpToPx(
                        10f
                    )
                )
            )

        // The loading footer follows the product rows, and its tip is switched to the end message
        // when paging stops.
        collectBrandAdapter.addFooterView(loadingView)
        collectBrandAdapter.emptyView = emptyView

        requireView().findViewById<CheckBox>(R.id.cb_brand_select).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_delete_collect_num).setOnClickListener(this)
        // A change to any row's checkbox makes CollectSelectionListener recount the selection, and
        // a row's delete action opens a single-brand confirm dialog through ItemDeleteListener.
        collectBrandAdapter.onCheckBoListener = CollectSelectionListener(this)

        collectBrandAdapter.onDeleteCollect = ItemDeleteListener(this)
        // Loads the next page once the list is scrolled to the bottom
        requireView().findViewById<RecyclerView>(R.id.rv_collect_brand).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false only at the bottom edge. onScrolled can fire
                // several times there, so no page is asked for while the last request is out.
                if (!recyclerView.canScrollVertically(1) && !reachedEnd && collectObserver.isDisposed) {
                    // pageNum is advanced before the call, so the request carries the next page
                    // number. For example, after page 1 the next bottom scroll asks for page 2.
                    pageNum++
                    loadCollectPage()
                }
            }
        })

        // The first load runs with pageNum still 1, so its response replaces the adapter list.
        loadCollectPage()
    }

    override fun initListener() {}

    override fun onLazyLoad() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    fun loadCollectPage() {
        // A new observer is made for each request. Only responses with code 200 change the list;
        // any other code leaves it as it was.
        collectObserver = object : BaseObserver<RespMsg<CollectProduct>>(activity as BaseActivity) {
            override fun onSuccess(msg: RespMsg<CollectProduct>) {
                super.onSuccess(msg)
                if (msg.code == 200) {
                    val list =
                        msg.data.list
                    // An empty or missing list ends paging. On page 1 the adapter list is cleared
                    // and redrawn; on later pages only the footer tip changes.
                    if (list == null || list.isEmpty()) {
                        reachedEnd = true
                        if (pageNum == 1) {
                            collectBrandAdapter.products?.clear()
                            collectBrandAdapter.notifyDataSetChanged()
                        } else {
                            loadingView.showTip("已经到底了~")
                        }
                    } else {
                        // Page 1 replaces any earlier contents, and later pages append to them.
                        if (pageNum == 1) {
                            collectBrandAdapter.products?.clear()
                        }
                        collectBrandAdapter.products?.addAll(list)
                        collectBrandAdapter.notifyDataSetChanged()
                        // A page shorter than the page size of 10 is treated as the last one. For
                        // example, 7 items on page 3 set reachedEnd, so page 4 is never asked for.
                        if (10 > list.size) {
                            reachedEnd = true
                            loadingView.showTip("已经到底了~")
                        }
                    }
                }
            }
        }
        // The query holds type 3, the current page number and a fixed page size of 10, which
        // matches the short-page check above.
        val map = HashMap<String, Any?>()
        map["type"] = 3
        map["pageNum"] = pageNum
        map["pageSize"] = 10
        userService.getCollectList(map).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(collectObserver)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A CheckBox has already toggled by the time its click listener runs, so isChecked is
            // the new state. Unchecked clears every row's flag and the count; checked flags every
            // row and sets the count to the list size.
            R.id.cb_brand_select -> {
                val checkBox = requireView().findViewById<CheckBox>(R.id.cb_brand_select)
                if (!checkBox.isChecked) {
                    collectBrandAdapter.products?.forEach {
                        it.isCheckedBo = false
                    }
                    requireView().findViewById<TextView>(R.id.tv_delete_collect_num).text = "取消关注"
                    selectedCount = 0
                } else {
                    collectBrandAdapter.products?.forEach {
                        it.isCheckedBo = true
                    }
                    selectedCount = collectBrandAdapter.products!!.size
                    requireView().findViewById<TextView>(R.id.tv_delete_collect_num).text = StringBuilder()
                        .append("取消关注(").append(collectBrandAdapter.products?.size).append(')').toString()
                }
                collectBrandAdapter.notifyDataSetChanged()
            }
            R.id.tv_delete_collect_num -> {
                val tempCount =
                    selectedCount
                // With nothing selected only a toast is shown. Otherwise a centred confirm dialog,
                // 75% of the screen wide, names the count; for example, 3 checked brands put 3 in
                // the title.
                if (tempCount == 0) {
                    ToastUtil.show("当前暂无取消关注的品牌,请选择", hostContext)
                } else {
                    val dialog =
                        CustomDialog(hostContext, R.layout.dialog_delete_tip)
                    dialog.show()
                    dialog.setDialogGravity(Gravity.CENTER)
                    dialog.setSize((AppUtils.getScreenWidth() * .75).toInt(), WRAP_CONTENT)
                    val title = dialog.findViewById<TextView>(R.id.tv_title)
                    title?.text = ("确定要取消关注这" + tempCount + "个品牌吗？")
                    dialog.setViewClickListener(R.id.tv_cancel, DismissClickListener(dialog))
                    dialog.setViewClickListener(R.id.tv_confirm, BrandConfirmClickListener(this, dialog)
                    )
                }
            }
        }
    }

    /**
     * fromFooter and position are not used here and are passed unchanged to CancelCollectCallback,
     * together with the host activity.
     */
    fun cancelCollect(
        req: CollectReq,
        fromFooter: Boolean,
        position: Int
    ) {
        productService.deleteCollect(req)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CancelCollectCallback(this, fromFooter, position, hostContext as BaseActivity, dialog))
    }

    override fun bind(
        view: View?,
        position: Int,
        data: Any?
    ) {
        // Opens BrandActivity for the tapped row only when AppUtils.isClickAllowed() is true.
        if (AppUtils.isClickAllowed()) {
            val intent = Intent(hostContext, BrandActivity::class.java)
            // Only the tapped product's brandId is passed to BrandActivity, and position is used
            // directly as an index into the adapter's products.
            intent.putExtra("brandId", collectBrandAdapter.products!![position].brandId)
            hostContext.startActivity(intent)
        }
    }

}
