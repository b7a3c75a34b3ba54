/*
 * An order list screen that picks its starting tab and status filter from the launch intent and
 * builds Retrofit services for orders and cart. It pages orders into a RecyclerView through
 * loadOrders. Tabs, scrolling, pull-to-refresh, search, item clicks and payment choice are handled
 * by listener objects that receive this activity and call back into its public members. Those
 * members share one mutable orderReqParam and the noMoreData flag. Paying goes through
 * showPayDialog, then runInBackground. PayHandler turns the resulting messages into toasts or a
 * move to PayResultActivity, which reads orderId and mMoney.
 */
package cn.belreren.black.activity.order

import android.annotation.SuppressLint
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.network.api.OrderApi
import app.util.ToastUtil
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.base.BaseActivity
import app.net.client.OkHttpManager
import app.screen.AppUtils
import app.ui.LoadMoreView
import app.net.callback.BaseObserver
import app.order.adapter.OrderListAdapter
import app.order.adapter.SubOrderAdapter
import app.cart.dialog.OrderCenterDialog
import app.cart.dialog.OrderPayDialog
import app.cart.dialog.PayPasswordDialog
import app.order.detail.AlipayPayRunnable
import app.order.detail.OrderListCallback
import app.order.detail.OrderRefreshListener
import app.order.detail.OrderScrollListener
import app.order.detail.OrderSearchEditorListener
import app.order.detail.OrderTabSelectedListener
import app.order.detail.PayChoiceListener
import unnamed.OrderClickListener

import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.cart.PayResultActivity
import cn.belreren.black.bean.aliPay.AliPayResult
import cn.belreren.black.bean.order.OrderBean
import cn.belreren.black.bean.order.OrderReqParam

import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar


import io.reactivex.android.schedulers.AndroidSchedulers

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OrDerListActivity : BaseActivity() {
    lateinit var orderService: OrderApi
    lateinit var respDisp: BaseObserver<RespMsg<OrderBean>>
    var keywords: MutableList<String> = ArrayList()
    lateinit var layoutManager: LinearLayoutManager
    @JvmField
    var orderAdapter: OrderListAdapter? = null
    var toSendOrderDialogAdapter: SubOrderAdapter? = null
    lateinit var orderId: String
    /**
     * Read by showPayDialog and by PayHandler's success branch. Nothing in this class assigns it,
     * so it must be set from outside before either one runs.
     */
    lateinit var mMoney: String
    var mCreateTime: String? = null
    /**
     * Passed to OrderPayDialog as it stands. It stays 0.0 until something outside onCreate assigns
     * it.
     */
    var balance: Double =0.0
    var userType: Int = 0
    lateinit var cartService: CartApi
    /**
     * Set to true by loadOrders when a page comes back empty or short. In this class only
     * onStatusSelected sets it back to false.
     */
    var noMoreData = false
    lateinit var orderReqParam: OrderReqParam //当前请求参数
    var payType = 1
    var payDialog: OrderPayDialog? = null  //支付弹框
    var payPswDialog: PayPasswordDialog? = null //支付密码弹框
    @JvmField
    var cancelDialog: OrderCenterDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        cancelDialog = OrderCenterDialog(mContext)
        // Read once at creation from the stored "login" values and then passed to every
        // OrderPayDialog.
        userType = ToastUtil.getInt("login", "userType")

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.titleBar(findViewById<Toolbar>(R.id.tb_order))
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()

        orderReqParam = OrderReqParam()
//        加载更多视图
        val loadMoreView = LoadMoreView(mContext)

        // The default is 1, and the when has no branch for 1, so a missing extra or a 1 leaves the
        // tab selection and orderReqParam.status as they start. The mapping is 0→tab 1, 2→tab 2,
        // 3→tab 3, and 4→tab 0 with status cleared to null.
        val status = intent.getIntExtra("status", 1)
        when (status) {
            0 -> {
                findViewById<TabLayout>(R.id.tl_order_type).getTabAt(1)?.select()
                orderReqParam?.status = 0
            }
            2 -> {
                findViewById<TabLayout>(R.id.tl_order_type).getTabAt(2)?.select()
                orderReqParam?.status = 2
            }
            3 -> {
                findViewById<TabLayout>(R.id.tl_order_type).getTabAt(3)?.select()
                orderReqParam?.status = 3
            }
            4 -> {
                findViewById<TabLayout>(R.id.tl_order_type).getTabAt(0)?.select()
                orderReqParam?.status = null
            }
        }
        //创建订单服务
        val orderGson = GsonBuilder().serializeNulls().create()
        val orderBuilder = RetrofitHelper.builder
        orderBuilder.client(OkHttpManager.getInstance().builder.build())
        orderBuilder.addConverterFactory(GsonConverterFactory.create(orderGson))
        orderService = orderBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(OrderApi::class.java)

        //创建购物车服务
        val cartGson = GsonBuilder().serializeNulls().create()
        val cartBuilder = RetrofitHelper.builder
        cartBuilder.client(OkHttpManager.getInstance().builder.build())
        cartBuilder.addConverterFactory(GsonConverterFactory.create(cartGson))
        cartService = cartBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(CartApi::class.java)

        //初始化订单列表适配器
        orderAdapter = OrderListAdapter(mContext, mutableListOf())
        layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        findViewById<RecyclerView>(R.id.rv_order).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_order).adapter = orderAdapter
        // Built empty and not attached to any view here.
        toSendOrderDialogAdapter= SubOrderAdapter(mContext, mutableListOf())

        // The first request is sent before the refresh, tab, scroll and search listeners are
        // attached.
        loadOrders(orderReqParam)

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        orderAdapter?.itemClickListener = OrderClickListener(1, this)

//        选择状态
        findViewById<TabLayout>(R.id.tl_order_type).addOnTabSelectedListener(OrderTabSelectedListener(this@OrDerListActivity))

        findViewById<NestedScrollView>(R.id.scroll).setOnScrollChangeListener(OrderScrollListener(this@OrDerListActivity))

        // Starts the spinner for the first load. Every outcome of loadOrders (onNext, onComplete,
        // onError) turns it off again.
        findViewById<SwipeRefreshLayout>(R.id.order_sv).isRefreshing = true
        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.order_sv).setOnRefreshListener(OrderRefreshListener(this@OrDerListActivity))

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(OrderSearchEditorListener(this@OrDerListActivity))

        orderAdapter?.listener = OrderListCallback(this@OrDerListActivity)
    }

    /**
     * 加载没有更多
     */
    private fun showNoMoreData() {
        // Both views sit inside the included footer layout. showLoading brings the footer back to
        // its loading state.
        findViewById<View>(R.id.include).findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        findViewById<View>(R.id.include).findViewById<TextView>(R.id.tv_loading_text).text="已经到底了~~"
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        findViewById<View>(R.id.include).findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        findViewById<View>(R.id.include).findViewById<TextView>(R.id.tv_loading_text).text="加载中...."
    }

    /**
     * 显示支付弹框
     */
    fun showPayDialog() {
        // Each pay builds its dialogs anew (the password dialog too), so they show this order's
        // amount and the balance just fetched. mMoney must parse as a double.
        payPswDialog = null
        payDialog =
            OrderPayDialog(mContext, ArrayList(), userType, balance, mMoney.toDouble())
        payDialog?.show()
        payDialog?.setCanceledOnTouchOutside(true)
        payDialog!!.setCancelable(true)
        payDialog!!.setSize(WindowManager.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight() * 0.6).toInt())
        payDialog!!.setDialogGravity(Gravity.BOTTOM)
        payDialog?.submitListener = PayChoiceListener(this@OrDerListActivity)
    }

    /**
     * 加载订单列表
     */
    fun loadOrders(reqParam: OrderReqParam) {
        // A new observer replaces respDisp on each call. reqParam is captured, so the pageNum
        // checks below read the object as it is when the response arrives. Because
        // onStatusSelected changes the same object, a change made in between is what gets read.
        respDisp = object : BaseObserver<RespMsg<OrderBean>>(mContext) {
            override fun onNext(t: RespMsg<OrderBean>) {
                super.onNext(t)
                findViewById<SwipeRefreshLayout>(R.id.order_sv).isRefreshing = false
                if (t.code == 200) {
                    // isNullOrEmpty also treats a missing list as empty.
                    if (t.data.list.isNullOrEmpty()) {
                        noMoreData = true
                        // On page 1 an empty result still clears the adapter, so orders from the
                        // previous filter don't stay on screen. On a later page the list is kept
                        // and only the footer changes.
                        if (reqParam?.pageNum == 1) {
                            orderAdapter?.orders?.clear()
                            orderAdapter?.notifyDataSetChanged()
                        } else {
                            showNoMoreData()
                        }
                    } else {
                        // Page 1 replaces the whole list. Any later page appends to it. For
                        // example, 10 orders on page 1 followed by 4 on page 2 leaves 14 rows.
                        if (reqParam?.pageNum == 1) {
                            orderAdapter?.orders?.clear()
                            orderAdapter?.orders?.addAll(t.data.list)
                            orderAdapter?.notifyDataSetChanged()
                        } else {
                            orderAdapter?.orders?.addAll(t.data.list)
                            orderAdapter?.notifyDataSetChanged()
                        }
                    }

                    // A page shorter than pageSize is treated as the last one; for example,
                    // pageSize 10 with 7 orders returned stops paging. This also runs after the
                    // empty-list branch, so an empty first page shows the end-of-list footer as
                    // well. A missing list counts as empty.
                    if (reqParam?.pageSize!! > t.data.list.orEmpty().size) {
                        noMoreData = true
                        showNoMoreData()
                    }
                } else {
                    // A non-200 code only shows the server message. The list, the footer and
                    // noMoreData stay unchanged.
                    showToast(t.msg.toString())
                }
            }

            override fun onComplete() {
                super.onComplete()
                findViewById<SwipeRefreshLayout>(R.id.order_sv).isRefreshing = false
            }

            // A failed request leaves the list as it was and only stops the refresh spinner.
            override fun onError(e: Throwable) {
                super.onError(e)
                findViewById<SwipeRefreshLayout>(R.id.order_sv).isRefreshing = false
            }
        }
        // The call adapter already applies subscribeOn(io). In RxJava the subscribeOn nearest the
        // source wins, so the request runs on io. observeOn moves onNext and the spinner updates
        // onto the main thread.
        orderService.getOrderList(reqParam).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(respDisp)
    }

    /**
     * 支付宝支付
     */
    @SuppressLint("HandlerLeak")
    val payHandler = PayHandler()

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. payHandler is
     * built during construction of the activity, so messages are handled on that thread.
     */
    inner class PayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // A what of 1 carries the payment result as a Map<String, String>; 1001 below
                    // carries the server's answer text.
                    val payResult = AliPayResult(msg.obj as Map<String, String>, true)
                    val resultStatus = payResult.resultStatus
                    // Only "9000" leaves this screen. Each of the other listed codes shows just a
                    // warning toast, and a code matching none of them shows nothing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功", R.drawable.ic_save_ok, mContext)

                        // orderId and mMoney are lateinit and must be assigned
                        // before a success message arrives. Otherwise reading them throws.
                        val intent = Intent(mContext, PayResultActivity::class.java)
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("payMoneyNum", mMoney)
                        intent.putExtra("createTime", mCreateTime)
                        startActivity(intent)
                        // Finishing here means PayResultActivity replaces this list instead of
                        // sitting on top of it.
                        this@OrDerListActivity.finish()
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show("支付结果确认中！", R.drawable.ic_warning, mContext)
                        }

                        if (TextUtils.equals(resultStatus, "9001")) {
                            ToastUtil.show("等待支付宝端完成认证！", R.drawable.ic_warning, mContext)
                        }

                        if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show("网络异常！", R.drawable.ic_warning, mContext)
                        }

                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show("支付未成功！", R.drawable.ic_warning, mContext)
                        }

                        if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.show("系统异常！", R.drawable.ic_warning, mContext)
                        }
                    }
                }
                // A what of 1001 shows the message object's text as a plain toast.
                1001 -> ToastUtil.show(msg.obj.toString(), mContext)
            }
        }
    }

    /**
     * Each call starts a new plain thread with a runnable that holds this activity and the given
     * order string.
     */
    fun runInBackground(orderString: String){
        val alipayRunnable = AlipayPayRunnable(this@OrDerListActivity,orderString)
        val thread = Thread(alipayRunnable)
        thread.start()
    }

    /**
     * Called with a status, or null to clear the filter. It edits the shared orderReqParam in
     * place rather than making a new one.
     */
    fun onStatusSelected(status: Int?) {
        //更新请求参数中的status
        orderReqParam.status = status
        // Going back to page 1 makes the next onNext replace the list instead of appending. For
        // example, switching tabs after page 3 has loaded shows only the new status's first page.
        orderReqParam.pageNum = 1
        noMoreData = false
        findViewById<SwipeRefreshLayout>(R.id.order_sv).isRefreshing = true
        loadOrders(orderReqParam)
    }
}
