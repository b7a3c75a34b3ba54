/*
 * Shows a paged, tab-filtered coupon list in a RecyclerView. onViewCreated builds the API service,
 * adapter, loading footer and empty view, wires the tab, scroll and receive listeners, and then
 * loads the first page. loadCoupons sends type 1, pageNum, pageSize 10 and an optional status. Its
 * observer replaces the list on page 1 and appends on later pages. CouponTabSelectedListener and
 * CouponLoadMoreListener change pageNum, status and loadedAll before calling loadCoupons again.
 * The scroll listener also reads respDisp and only pages once that observer reports disposed.
 */
package app.collect.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.filter.CouponAdapter
import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.glide.loadResource
import app.net.callback.BaseObserver
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.network.api.UserApi
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.coupon.CouponData
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers

class CouponFragment : BaseFragment(), View.OnClickListener, BrandView {
    /**
     * One-based page index; the tab listener resets it to 1 and the scroll listener increments it.
     */
    var pageNum = 1
    /**
     * Status filter for the request; null leaves the status parameter out entirely.
     */
    var status: Int? = null
    lateinit var userService: UserApi
    /**
     * Set when a page comes back empty or shorter than 10 items; while true the scroll listener
     * requests nothing more, until a tab change clears it.
     */
    var loadedAll = false
    /**
     * Observer of the latest request, replaced on every loadCoupons call; the scroll listener
     * checks its isDisposed before starting another page.
     */
    lateinit var respDisp: BaseObserver<RespMsg<CouponData>>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: CouponAdapter
    lateinit var loadingView: LoadMoreView
    lateinit var emptyView: BadNetworkView

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon
    }

    override fun initViews() {
    }

    override fun onLazyLoad() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userService = RetrofitHelper().getDefaultService(UserApi::class.java)
        val productService = RetrofitHelper().getDefaultService(HomeApi::class.java)
        loadingView = LoadMoreView(requireContext())
        emptyView = BadNetworkView(requireContext()).apply {
            this.tipText.setText("还未收藏任何品牌")
            this.badNetworkImage.loadResource(R.drawable.ic_brand_empty)
        }
        layoutManager = LinearLayoutManager(requireContext())
        adapter = CouponAdapter(requireContext(), arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_coupon).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_coupon).layoutManager = layoutManager
        // The footer shows either the loading tip or the end-of-list tip set by the observer and
        // scroll listener.
        adapter.addFooterView(loadingView)
        adapter.emptyView = emptyView
        requireView().findViewById<TabLayout>(R.id.tl_action).addOnTabSelectedListener(CouponTabSelectedListener(this))

        requireView().findViewById<RecyclerView>(R.id.rv_coupon).addOnScrollListener(CouponLoadMoreListener(this))

        adapter.onReceiveListener = CouponBrandClickListener(this)
        // First load uses the initial pageNum 1 and a null status.
        loadCoupons()
    }

    override fun onClick(view: View) {
    }

    fun loadCoupons() {
        respDisp = object : BaseObserver<RespMsg<CouponData>>(activity as BaseActivity) {
            override fun onNext(resp: RespMsg<CouponData>) {
                super.onNext(resp)
                // Responses with any other code leave the list and loadedAll untouched.
                if (resp.code == 200) {
                    when (resp.code) {
                        200 -> {
                            // Empty page: on page 1 the old items are cleared so a new filter does
                            // not keep the previous tab's coupons; on later pages only the end tip
                            // is shown.
                            if (resp.data.list.isNullOrEmpty()) {
                                loadedAll = true
                                if (pageNum == 1) {
                                    adapter.coupons?.clear()
                                    adapter.notifyDataSetChanged()
                                } else {
                                    loadingView.showTip("已经到底了~")
                                }
                            } else {
                                // Page 1 replaces the list, and later pages append to it.
                                if (pageNum == 1) {
                                    adapter.coupons?.clear()
                                    adapter.coupons?.addAll(resp.data.list!!)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    adapter.coupons?.addAll(resp.data.list!!)
                                    adapter.notifyDataSetChanged()
                                }
                                // A page shorter than the page size of 10 is treated as the last
                                // one; for example, 7 items on page 3 sets loadedAll and shows the
                                // end tip.
                                if (10 > resp.data.list!!.size) {
                                    loadedAll = true
                                    loadingView.showTip("已经到底了~")
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        val params: HashMap<String, Any?> = HashMap()
        params["type"] = 1
        // Status goes out only when a tab other than the first has set it.
        if (status != null) {
            params["status"] = status!!
        }
        params["pageNum"] = pageNum
        params["pageSize"] = 10
        userService.getCouponList(params)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respDisp)
    }
}
