/*
 * Shows a paged coupon list in a RecyclerView. initData builds a UserApi service, attaches the
 * adapter with a footer and an empty view, registers tab and scroll listeners, and then loads page
 * 1. loadCoupons posts pageNum, pageSize 10 and an optional status filter. Its observer either
 * replaces the list (page 1) or appends to it, and sets isLastPage when a page is empty or shorter
 * than 10. pageNum, status, isLastPage and couponCallback are shared with CouponTabListener, which
 * resets them before reloading.
 */
package app.collect.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.filter.CouponAdapter
import app.base.fragment.BaseFragment
import app.brand2.BrandView
import app.glide.ImageLoader
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.HomeApi
import app.network.api.UserApi
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import app.ui.base.BaseActivity

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.coupon.CouponData
import cn.belreren.black.bean.home.ProductListCouponData

import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_coupon.*

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CouponFragment2 : BaseFragment(), BrandView, View.OnClickListener {


    /**
     * Holds the displayed coupons: a page-1 response replaces its contents, and later pages are
     * appended.
     */
    private lateinit var couponAdapter: CouponAdapter


    /**
     * Sent as the "status" request key only when non-null. CouponTabListener sets it from the tab
     * position.
     */
    internal var status: Int? = null


    /**
     * Footer row: its isLoading flag blocks scroll paging, and showTip shows the end-of-list tip.
     */
    internal lateinit var loadingView: LoadMoreView

    //是否到最后一页
    internal var isLastPage = false

    /**
     * 1-based page index sent with each request. 1 means replace the list, and anything higher
     * means append.
     */
    internal var pageNum = 1

    internal lateinit var userService: UserApi


    internal lateinit var emptyView: BadNetworkView




    /**
     * Observer of the latest request. The scroll listener only pages while this is null or reports
     * disposed.
     */
    internal var couponCallback: BaseObserver<RespMsg<CouponData>>? = null

    /**
     * Kept as a field because the scroll listener reads the last visible position from it.
     */
    internal lateinit var manager: LinearLayoutManager




    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onLazyLoad() {

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(view: View) {

        when (view.id) {


            else -> {
            }
        }
    }

    /**
     * loadCoupons at the end needs userService and couponAdapter, so both must be assigned first.
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        //retrofit 初始化
        val gson = GsonBuilder().serializeNulls().create()
        // Builds the UserApi used by loadCoupons: an OkHttp client, a Gson converter that writes
        // nulls, and an RxJava2 adapter created with the io scheduler.
        val builder = RetrofitHelper.builder
        val client = OkHttpManager.getInstance().builder!!.build()
        builder!!.client(client)
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        val retrofit = builder.build()
        userService = retrofit.create(UserApi::class.java)



        // The same builder setup, this time producing a HomeApi service.
        val gson2 = GsonBuilder().serializeNulls().create()
        val builder2 = RetrofitHelper.builder
        val client2 = OkHttpManager.getInstance().builder!!.build()
        builder2!!.client(client2)
        builder2.addConverterFactory(GsonConverterFactory.create(gson2))
        builder2.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        val retrofit2 = builder2.build()
        val homeApi = retrofit2.create(HomeApi::class.java)

        loadingView = LoadMoreView(requireContext())

        emptyView = BadNetworkView(requireContext())
        // The adapter shows this view when the coupon list is empty, for example after an empty
        // page 1.
        emptyView.tipText.text = "暂无优惠券"
        ImageLoader.loadResource(
            emptyView.badNetworkImage,
            R.drawable.ic_brand_empty
        )

        manager = LinearLayoutManager(requireContext())

        couponAdapter = CouponAdapter(
            requireContext(),
            java.util.ArrayList<ProductListCouponData>()
        )

        rv_coupon.adapter = couponAdapter

        rv_coupon.layoutManager = manager

        couponAdapter.addFooterView(loadingView)

        couponAdapter.emptyView = emptyView

        // Any tab change resets paging and reloads page 1 with that tab's status.
        tl_action.addOnTabSelectedListener(CouponTabListener(this))

        rv_coupon.addOnScrollListener(object  :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Example: itemCount 11 with last visible position 10 gives 10 + 1 == 11, so
                    // the guard below can pass.
                    val last_item_position = manager.findLastVisibleItemPosition()

                    val itemTotalCount = couponAdapter.itemCount

                    // The next page is requested only when scrolling has stopped with the final
                    // adapter row visible, no end of data has been seen and no request is out.
                    // pageNum is advanced before the request is built.
                    if (last_item_position + 1 == itemTotalCount && !isLastPage && !loadingView.isLoading && couponCallback?.isDisposed != false) {
                        pageNum++
                        loadCoupons()
                    }

                }
            }
        })

        couponAdapter.onReceiveListener = CouponHomeClick(this)

        // The first request runs with pageNum 1 and status null, so no status key is sent.
        loadCoupons()



    }

    //获取优惠券列表
    fun loadCoupons() {

        // Each call assigns a new observer, so couponCallback always refers to the most recent
        // request.
        couponCallback = object : BaseObserver<RespMsg<CouponData>>(activity as BaseActivity) {

            override fun onSuccess(t: RespMsg<CouponData>) {

                super.onSuccess(t)
                //请求列表
                if (t.code == 200) {
                    val data = t.getData()
                    val coupons = data.list
                    // The early return skips the short-page check below. On page 1 the clear lets
                    // the empty view appear, while later pages keep their rows and show the tip.
                    if (coupons == null || coupons.size == 0) {
                        // 最后一页
                        isLastPage = true
                        if (pageNum == 1) {
                            //清空数据
                            couponAdapter.coupons?.clear()
                            //刷新数据
                            couponAdapter.notifyDataSetChanged()

                        } else {
                            //显示已到最后一页
                            loadingView.showTip("已经到底了~")
                        }

                        return
                    }

                    if (pageNum == 1) {
                        //刷新
                        //清空数据
                        couponAdapter.coupons?.clear()

                        couponAdapter.coupons?.addAll(coupons)

                        couponAdapter.notifyDataSetChanged()

                    } else {
                        //加载更多
                        couponAdapter.coupons?.addAll(coupons)

                        //刷新数据
                        couponAdapter.notifyDataSetChanged()

                    }
                    // 10 must match pageSize. Example: page 3 returns 4 coupons, which are
                    // appended, and paging stops. A full page of 10 keeps paging, so an empty next
                    // page ends it at the branch above.
                    if (10 > coupons.size) {
                        //不足十条了 则认定为是最后一页
                        isLastPage = true
                        loadingView.showTip("已经到底了~")
                    }

                }


            }
        }
        // type is always 0, and status is added only when a filter is set.
        val map = HashMap<String, Any?>()
        map["type"] = 0
        if (status != null) {
            map["status"] = status as Int
        }
        map["pageNum"] = pageNum
        map["pageSize"] = 10

        // The !! holds because couponCallback was just assigned above.
        userService.getCouponList(map)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(couponCallback!!)

    }




}
