/*
 * Runs the coupon centre screen. It builds its own UserApi client, sets up a list with a loading
 * footer and an empty view, then requests the first page of coupons (page 1, size 10) and hands
 * the response to a list callback. Item taps go to an item listener. The static receiveCoupon
 * reads the lateinit userService, so it may run only after onCreate has built that client.
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.filter.CouponAdapter3
import app.glide.ImageLoader
import app.mine.listener.CollectCouponItemListener
import app.mine.listener.CollectCouponListCallback
import app.mine.listener.ReceiveCouponCallback
import app.net.callback.BaseObserver
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.BadNetworkView
import app.ui.LoadMoreView
import app.ui.base.BaseActivity
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.bean.coupon.ReceiveCouponData
import kotlinx.android.synthetic.main.activity_collect_coupon.*
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//领券中心
class CollectCouponActivity:BaseActivity(){
    //优惠券适配器
    lateinit var mReceiveAdapter: CouponAdapter3
    //Footer
    lateinit var loadingView: LoadMoreView
    //空数据视图
    lateinit var emptyView: BadNetworkView
    //Loading状态
    var isLoading = false
    //列表布局管理器
    lateinit var manager: LinearLayoutManager
    //页码
    var pageNum = 1
    //网络请求
    lateinit var userService: UserApi
    //获取优惠券列表回调
    lateinit var respDisp: BaseObserver<RespMsg<*>>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_collect_coupon,BaseActivity.LoadingStyle.DEFAULT)
        //构建Retrofit并创建UserService
        val gson = GsonBuilder().serializeNulls().create()
        val retrofitBuilder = RetrofitHelper.builder
        val client = OkHttpManager.getInstance().builder.build()
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        // This call adapter subscribes every call on the io scheduler, so the network work runs
        // off the main thread.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        userService = retrofitBuilder.build().create(UserApi::class.java)
        setTitleBar("领券中心",true)
        loadingView = LoadMoreView(mContext)
        emptyView = BadNetworkView(mContext)
        emptyView.tipText.text = "暂无优惠券"
        ImageLoader.loadResource(emptyView.badNetworkImage,R.drawable.ic_brand_empty)
        manager = LinearLayoutManager(mContext)
        mReceiveAdapter = CouponAdapter3(mContext, ArrayList())
        rv_collect_coupon.adapter = mReceiveAdapter
        rv_collect_coupon.layoutManager = manager
        mReceiveAdapter.addFooterView(loadingView)
        mReceiveAdapter.emptyView = emptyView
        //获取优惠券列表
        respDisp = CollectCouponListCallback(this,mContext)
        val params :HashMap<String,Any?> = HashMap()
        // The request takes the current pageNum, which is 1 on first load, so the first call asks
        // for items 1 to 10.
        params["pageNum"] = pageNum
        params["pageSize"] = 10
        val observable = userService.listCoupons(params)
        // The subscribeOn nearest the source wins in RxJava, so the adapter's io subscription
        // still applies here. observeOn delivers the result to the main thread, where the callback
        // can touch views.
        observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respDisp)
        //领取优惠券
        mReceiveAdapter.onReceiveListener = CollectCouponItemListener(this)
    }

    companion object {
        @JvmStatic
        fun  receiveCoupon(activity:CollectCouponActivity, id: String, position: Int) {
            val params: HashMap<String, Any?> = HashMap()
            params["couponId"] = id
            val observable = activity.userService.getCoupon(params)
            observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReceiveCouponCallback(activity,position,activity.mContext))
        }
    }
}
