/*
 * Shows the user's paged list of collected products in a RecyclerView and lets them open, select
 * and cancel collected items. onViewCreated builds the API services, adapter, footer and empty
 * views, wires the click, check, delete and scroll listeners, then loads the first page.
 * loadCollectList fetches one page of 10 and either replaces or appends the adapter's products
 * depending on pageNum, setting hasReachedEnd when a page comes back short. selectedCount is the
 * shared count of checked items, written here by the select-all box and recomputed by
 * SelectAllStateListener, and it gates the bulk cancel dialog.
 */
package app.collect.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.listener.ItemBinder
import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.collect.adapter.CollectAdapter
import app.glide.ImageLoader
import app.net.callback.BaseObserver
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.network.api.UserApi
import app.screen.AppUtils
import app.ui.BadNetworkView
import app.ui.CustomDialog
import app.ui.LoadMoreView
import app.ui.base.BaseActivity
import app.util.ToastUtil
import app.util.display.DisplayUtils
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.collect.CollectProduct
import cn.belreren.black.bean.collect.CollectReq
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_product_collection.*

class CollectFragment : BaseFragment(), BrandView, View.OnClickListener, ItemBinder,
    CollectAdapter.DataSource {


    lateinit var deleteIds: MutableList<String>

    // Rebuilt on every loadCollectList call, so it refers to the observer of the latest page
    // request.
    lateinit var collectObserver: BaseObserver<RespMsg<CollectProduct>>

    lateinit var layoutManager: LinearLayoutManager

    lateinit var userService: UserApi
    lateinit var productService: HomeApi

    lateinit var collectAdapter: CollectAdapter

    lateinit var loadingView: LoadMoreView
    lateinit var emptyView: BadNetworkView

    // 1-based page requested by loadCollectList; page 1 replaces the adapter's products while any
    // later page appends to them.
    var pageNum = 1

    // Set true once a page returns empty or with fewer than 10 items; this class never sets it
    // back to false.
    var hasReachedEnd = false
    // Number of products whose isCheckedBo is true; drives the cancel button label and the
    // confirmation dialog title.
    var selectedCount = 0


    override fun onLazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_collection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both services must exist before loadCollectList runs at the end of this method, since
        // they are lateinit and reading them earlier would throw.
        userService = RetrofitHelper().getDefaultRetrofit().create(UserApi::class.java)
        productService = RetrofitHelper().getDefaultRetrofit().create(HomeApi::class.java)

        loadingView = LoadMoreView(hostContext)
        emptyView = BadNetworkView(hostContext)
        emptyView.tipText.text = "还未收藏任何商品，快来逛逛吧～"
        ImageLoader.loadResource(emptyView.badNetworkImage, R.drawable.ic_product_empty)

        layoutManager = LinearLayoutManager(hostContext)

        collectAdapter = CollectAdapter(this.hostContext, ArrayList(), this)
        collectAdapter.itemBinder = this

        rv_collect_product.adapter = collectAdapter
        rv_collect_product.layoutManager = layoutManager

        // The footer is where loadCollectList shows its end-of-list tip; emptyView carries the
        // text and image set above.
        collectAdapter.addFooterView(loadingView)
        collectAdapter.emptyView = emptyView


        cb_product_select.setOnClickListener(this)

        tv_delete_collect_num.setOnClickListener(this)

        collect_home_iv.setOnClickListener(this)

        collectAdapter.onCheckBoListener = SelectAllStateListener(this)

        collectAdapter.onDeleteCollect = DeleteClickListener(this)

        rv_collect_product.addOnScrollListener(LoadMoreListener(this))

        // Runs after all listeners are attached, so the first page arrives in a fully wired
        // adapter.
        loadCollectList()

    }


    // Requests page pageNum with pageSize 10 and type 0. On code 200 an empty list marks the end
    // and, on page 1, clears the adapter; a non-empty list replaces the products on page 1 or
    // appends them on later pages. Any other code leaves the list untouched here.
    fun loadCollectList() {
        collectObserver = object : BaseObserver<RespMsg<CollectProduct>>(activity as BaseActivity) {
            override fun onSuccess(t: RespMsg<CollectProduct>) {
                super.onSuccess(t)
                if (t.code == 200) {
                    if (t.data.list.isNullOrEmpty()) {
                        hasReachedEnd = true
                        if (pageNum == 1)
                        {
                            collectAdapter.products?.clear()
                            collectAdapter.notifyDataSetChanged()
                        }else{
                            loadingView.showTip("已经到底了~")
                        }

                    } else {
                        if (pageNum == 1) {
                            collectAdapter.products?.clear()
                            collectAdapter.products?.addAll(t.data.list!!)
                            collectAdapter.notifyDataSetChanged()
                        } else {
                            collectAdapter.products?.addAll(t.data.list!!)
                            collectAdapter.notifyDataSetChanged()
                        }
                        // A short page means no more data: page 3 returning 7 items appends them,
                        // sets hasReachedEnd and shows the end tip. A full page of exactly 10
                        // leaves hasReachedEnd false, so the following page may come back empty.
                        if (10 > t.data.list!!.size) {
                            hasReachedEnd = true
                            loadingView.showTip("已经到底了~")
                        }
                    }
                }
            }
        }

        val params = HashMap<String, Any?>()
        params["type"] = 0
        params["pageNum"] = pageNum
        params["pageSize"] = 10

        userService.getCollectList(params)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(collectObserver)
    }

    // Sends the cancel-collect request for the given products
    fun cancelCollect(req: CollectReq, isMultiple: Boolean, position: Int) {
        // isMultiple and position pass through to CollectDeleteCallback along with the dialog,
        // which is also handed to doOnSubscribe.
        productService.deleteCollect(req)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CollectDeleteCallback(this, isMultiple, position, hostContext as BaseActivity, dialog))
    }

    override fun bind(view: View?, position: Int, data: Any?) {
        // The detail page opens only when AppUtils.isClickAllowed() returns true.
        if (AppUtils.isClickAllowed()) {
            val intent = Intent(hostContext, ProductDetailActivity::class.java)
            // position indexes the adapter's products list; a product without skuJson sends a null
            // sku_id.
            intent.putExtra("sup_id", collectAdapter.products!![position].spuId)
            intent.putExtra("sku_id", collectAdapter.products!![position].skuJson?.skuId)
            hostContext.startActivity(intent)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cb_product_select -> {

                // Every product's flag follows the box, and selectedCount jumps to the full size:
                // 4 products give selectedCount 4 and a label count of 4.
                if (cb_product_select.isChecked) {
                    collectAdapter.products?.forEach {
                        it.isCheckedBo = true
                    }
                    selectedCount = collectAdapter.products!!.size
                    tv_delete_collect_num.text = "取消收藏(${collectAdapter.products?.size})"
                } else {
                    collectAdapter.products?.forEach {
                        it.isCheckedBo = false
                    }
                    tv_delete_collect_num.text = "取消收藏"
                    selectedCount = 0
                }
                collectAdapter.notifyDataSetChanged()
            }
            R.id.tv_delete_collect_num -> {
                // A selectedCount of zero shows a toast instead of the dialog.
                if (selectedCount == 0) {
                    ToastUtil.show("当前暂无取消收藏的商品,请选择", hostContext)
                } else {
                    val builder = CustomDialog(hostContext, R.layout.dialog_delete_tip)
                    builder.show()
                    builder.setDialogGravity(Gravity.CENTER)
                    // Dialog width is 75% of the screen, so a 1080 px wide screen gives 810 px;
                    // the height wraps its content.
                    builder.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                    val title = builder.findViewById<TextView>(R.id.tv_title)
                    title?.text = "确定要取消收藏的这" + selectedCount + "款商品吗？"
                    builder.setViewClickListener(R.id.tv_cancel, DismissClickListener(builder))
                    // Cancel only dismisses through DismissClickListener; confirm passes the
                    // fragment and the dialog to CollectConfirmClickListener.
                    builder.setViewClickListener(R.id.tv_confirm, CollectConfirmClickListener(this@CollectFragment, builder))
                }
            }
            R.id.collect_home_iv -> {
                // ignore the tap when it follows another tap within 500 ms
                val currentTimeMillis = System.currentTimeMillis()
                // With a previous tap at 1000 ms and this one at 1300 ms, 300 < 500 skips
                // navigation; a further tap at 1600 ms is also blocked because the stamp moved to
                // 1300.
                var canClick = true
                // lastClickTime is written on every tap, so repeated fast taps keep extending the
                // block.
                if (currentTimeMillis - DisplayUtils.lastClickTime < 500) {
                    DisplayUtils.lastClickTime = currentTimeMillis
                    canClick = false
                }
                if (canClick) {
                    // lastClickTime lives on DisplayUtils, so the 500 ms window is shared with any
                    // other code that reads or writes it.
                    DisplayUtils.lastClickTime = currentTimeMillis
                    val intent = Intent(hostContext, HomeActivity::class.java)
                    intent.putExtra("showFragmentType", "homeFragment")
                    startActivity(intent)
                }
            }
        }
    }

    // The BrandView loading callbacks do nothing in this fragment.
    override fun showLoading() {

    }

    override fun hideLoading() {

    }
}
