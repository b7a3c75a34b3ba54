/*
 * Shows one order's detail screen. onCreate builds the order and cart API clients from the shared
 * Retrofit builder, reads the order id from the launching intent, and calls loadOrderDetail; its
 * response fills orderDetail and the views and picks which buttons show for the order status.
 * onResume refreshes the account balance, which the pay dialog later receives along with the
 * order's actual pay amount. onClick ignores every button until orderDetail is loaded, then opens
 * the cancel, remarks, pay or confirm-receipt dialog and hands each confirm action to a helper
 * click class that gets this activity. Alipay results reach messageHandler as what 1 and go to
 * showAliPayResult, and onDestroy disposes the unpaid-order countdown.
 */
package cn.belreren.black.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.network.api.OrderApi
import app.order.adapter.OrderDetailAdapter2
import app.order.adapter.SubOrderAdapter
import app.order.detail.AlipayTask
import app.order.detail.CountdownTick
import app.order.detail.DismissDialogClick
import app.order.detail.ItemSelectListener
import app.order.detail.OrderActionClick
import app.order.detail.PayCallback
import app.order.detail.ReceiveGoodsClick
import app.cart.dialog.OrderCenterDialog
import app.cart.dialog.OrderPayDialog
import app.cart.dialog.PayPasswordDialog
import app.ui.CustomDialog
import app.screen.AppUtils
import app.glide.ImageLoader
import app.net.client.OkHttpManager
import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.R
import cn.belreren.black.activity.RegisterActivity
import cn.belreren.black.activity.cart.PayResultActivity
import cn.belreren.black.bean.aliPay.AliPayResult
import cn.belreren.black.bean.order.OrderDetailBean
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_detail.*
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.gyf.immersionbar.ImmersionBar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 订单详情
 */
class OrderDetailActivity : BaseActivity(), View.OnClickListener {


    var payPswDialog: PayPasswordDialog? = null

    // 订单详情
    @JvmField
    var orderDetail: OrderDetailBean? = null

    /**
     * Created once in onCreate and reused by each cancel click, which reconfigures its texts and
     * listeners every time it is shown.
     */
    @JvmField
    var cancelDialog: OrderCenterDialog? = null
    /**
     * Set from the intent's "orderId" extra in onCreate. It is sent to getOrderDetail, given to
     * OrderActionClick on cancel, and passed to showAliPayResult for the result screen.
     */
    var orderId: String = ""
    /**
     * Both services are lateinit and assigned in onCreate before loadOrderDetail and onResume use
     * them, so any call before onCreate throws.
     */
    lateinit var orderService: OrderApi
    lateinit var cartService: CartApi
    /**
     * Created empty in onCreate; the confirm-receipt dialog swaps in the flattened sub-order list
     * each time it opens.
     */
    var subOrderAdapter: SubOrderAdapter? = null
    /**
     * Holds the one-second ticker started for status 0 orders; onDestroy disposes it.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Rebuilt on every successful load from the order's top-level orderDetails list.
     */
    private var orderAdapter: OrderDetailAdapter2? = null
    private var layoutManager: LinearLayoutManager? = null
    val tags = mutableListOf<String>()
    /**
     * Built on the first pay click and reused afterwards, so it keeps the balance and amount
     * passed to it on that first click.
     */
    var payDialog: OrderPayDialog? = null
    /**
     * Read from the "login" preferences in onCreate. Values 0 and 1 trigger the balance fetch in
     * onResume, and the value is passed to the pay dialog.
     */
    var userType = 0
    /**
     * 当前余额
     */
    var balance = 0.0
    var payType = 1

    /**
     * Handler() without a looper binds to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage may touch views. what 1 carries the Alipay result map,
     * and what 1001 carries a text shown as a short toast.
     */
    @SuppressLint("HandlerLeak")
    val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 支付宝支付结果
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    showAliPayResult(msg.obj as Map<String, String>, orderId, orderDetail)
                }
                1001 -> {
                    // Cancels the previous toast so repeated messages replace each other instead
                    // of queuing one after another.
                    if (toast != null) {
                        toast!!.cancel()
                    }
                    toast = Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT)
                    toast?.show()
                }
            }
        }
    }

    /**
     * Starts AlipayTask on a new thread so the UI thread is not held while it runs; the handler's
     * what 1 branch expects the Map<String, String> result.
     */
    fun payWithAlipay(payInfo: String) {
        val task = AlipayTask(this, payInfo)
        Thread(task).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        // Starts the scrolling content at the top.
        nest_view.smoothScrollTo(0, 0)
        userType = ToastUtil.getInt("login", "userType")

        // serializeNulls makes request bodies written by this Gson keep null fields instead of
        // dropping them.
        val gson = GsonBuilder()
            .serializeNulls()
            .create()

        // RetrofitHelper.builder is one shared builder. Each block below sets the OkHttp client,
        // Gson converter and RxJava2 call adapter, then builds a service from it; the adapter
        // subscribes calls on the io scheduler.
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        cartService = retrofitBuilder.build().create(CartApi::class.java)
        cancelDialog = OrderCenterDialog(mContext)

        // Pads tb_order below the status bar and asks for dark status and navigation bar icons.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .titleBar(tb_order)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarDarkIcon(true, 0.2f)
            .init()

        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        orderService = retrofitBuilder.build().create(OrderApi::class.java)

        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        cartService = retrofitBuilder.build().create(CartApi::class.java)

        // Must be read before loadOrderDetail runs, because that call sends it.
        orderId = "" + intent.getStringExtra("orderId")

        // layoutManager must exist before the load response assigns it to rv_order_detail.
        layoutManager = LinearLayoutManager(mContext)
        subOrderAdapter = SubOrderAdapter(mContext, ArrayList())
        loadOrderDetail()

        // 复制订单号
        tv_copy_order.setOnClickListener {
            // Copies orderDetail.orderId, so before the load finishes there is no order number to
            // copy.
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText("orderId", orderDetail?.orderId))
            ToastUtil.show("已复制", mContext)
        }
        // All of these route to onClick, which returns early until orderDetail is loaded.
        tv_contact_seller.setOnClickListener(this)
        tv_order_cancel.setOnClickListener(this)
        tv_pay_now.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        tv_confirm_receipt.setOnClickListener(this)
        cl_order_remarks.setOnClickListener(this)
        rl_back.setOnClickListener { finish() }
    }

    // 关闭计时器
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown ticker so it no longer posts to the views of a destroyed activity.
        countDownDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Only user types 0 and 1 get a balance fetch; others keep 0.0, which is what the pay
        // dialog receives.
        if (userType == 0 || userType == 1) {
            // The token comes from the same "login" preferences as userType.
            cartService.getBalanceAccount(ToastUtil.getString("login", "token"))
                .compose(loadHelper)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<String>>(mContext, loadHelper) {
                    override fun onNext(t: RespMsg<String>) {
                        super.onNext(t)
                        loadHelper.dismissDelayed()
                        if (t.code == 200 && t.data != null) {
                            t.data?.let {
                                balance = it.toDouble()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadHelper.dismissDelayed()
                        e.printStackTrace()
                    }
                })
        }
    }

    override fun onClick(view: View) {
        // Every button does nothing until loadOrderDetail has stored an order.
        if (orderDetail == null) {
            return
        }
        when (view.id) {
            // 联系卖家
            R.id.tv_contact_seller -> {
                // Contact seller opens RegisterActivity.
                startActivity(Intent(mContext, RegisterActivity::class.java))
            }
            // 取消订单
            R.id.tv_order_cancel -> {
                if (cancelDialog != null) {
                    cancelDialog?.show()
                    cancelDialog?.setCanceledOnTouchOutside(true)
                    cancelDialog?.setCancelable(true)
                    // Sizes the dialog to 80% of screen width and 20% of height, e.g. 864 x 384 on
                    // a 1080 x 1920 screen.
                    cancelDialog?.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), (AppUtils.getScreenHeight() * 0.2).toInt())
                    cancelDialog?.findViewById<TextView>(R.id.order_center_confirm_tv)?.text = "确认"
                    cancelDialog?.findViewById<TextView>(R.id.order_center_title_tv)?.text = "是否确定关闭订单?"
                    cancelDialog?.setDialogGravity(Gravity.CENTER)
                    cancelDialog?.findViewById<ImageView>(R.id.order_center_close_iv)?.setOnClickListener { cancelDialog?.dismiss() }
                    cancelDialog?.findViewById<TextView>(R.id.order_center_cancel_tv)?.setOnClickListener { cancelDialog?.dismiss() }
                    // The confirm action is left to OrderActionClick, which gets this activity and
                    // orderId.
                    cancelDialog?.findViewById<TextView>(R.id.order_center_confirm_tv)?.setOnClickListener(OrderActionClick(this, orderId))
                } else {
                    cancelDialog = OrderCenterDialog(mContext)
                }
            }
            // 备注
            R.id.cl_order_remarks -> {
                // Blank remarks open no dialog.
                if (orderDetail!!.buyerMessage.isNullOrBlank()) {
                    return
                }
                val dialog = CustomDialog(mContext, R.layout.remarks)
                dialog.show()
                // Width is 80% of the screen; height wraps the remark text.
                dialog.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.findViewById<TextView>(R.id.tv_title)?.text = "订单备注"
                dialog.findViewById<TextView>(R.id.tv_content)?.text = orderDetail?.buyerMessage
                dialog.setViewClickListener(R.id.tv_sure, DismissDialogClick(dialog))
            }
            // 支付，立即支付
            R.id.tv_pay, R.id.tv_pay_now ->
                if (payDialog == null) {
                    // orderDetail is non-null past the guard, so the let always builds the dialog,
                    // using the current balance and the order's actualPay.
                    payDialog = orderDetail?.let {
                        OrderPayDialog(
                            mContext, ArrayList(),
                            userType, balance, it.actualPay
                        )
                    }
                    payDialog?.show()
                    payDialog?.setCanceledOnTouchOutside(true)
                    payDialog!!.setCancelable(true)
                    // Full width, 60% of screen height, anchored at the bottom.
                    payDialog!!.setSize(WindowManager.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight() * 0.6).toInt())
                    payDialog!!.setDialogGravity(Gravity.BOTTOM)
                    // PayCallback gets this activity to act on the payment submitted from the
                    // dialog.
                    payDialog?.submitListener = PayCallback(this)
                } else {
                    // Later clicks reshow the existing dialog without updating its balance or
                    // amount.
                    payDialog?.show()
                }
            // 确认收货
            R.id.tv_confirm_receipt -> {
                // 存放
                val subOrders = ArrayList<OrderDetailBean.OrderDetailsEntity.OrderDetailsSubEntity>()
                // 将子订单全部的详情列表放入
                for (subOrder in orderDetail?.orderDetails!!) {
                    // Flattens two levels into one list: two sub-orders holding 2 and 3 items give
                    // 5 OrderDetailsSubEntity rows.
                    for (order in subOrder.orderDetails!!) {
                        subOrders.add(order)
                    }
                }

                val dialog = CustomDialog(mContext, R.layout.dialog_sub_order)
                dialog.show()
                dialog.setDialogGravity(Gravity.CENTER)
                // 80% of screen width and 50% of height, centered.
                dialog.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), (AppUtils.getScreenHeight() * 0.5).toInt())
                val rvSubOrder = dialog.findViewById<RecyclerView>(R.id.rv_sub_order)

                // The same adapter instance is reused each time; its list is replaced and
                // notifyDataSetChanged redraws the rows.
                subOrderAdapter?.subOrders = subOrders
                rvSubOrder?.adapter = subOrderAdapter
                rvSubOrder?.layoutManager = LinearLayoutManager(mContext)
                subOrderAdapter?.notifyDataSetChanged()
                // ItemSelectListener gets this activity to handle item selection in the list.
                subOrderAdapter?.onSelectClickListener = ItemSelectListener(this)
                // 确定
                val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)
                // ReceiveGoodsClick gets both this activity and the dialog.
                tvConfirm?.setOnClickListener(ReceiveGoodsClick(this, dialog))
                // 取消
                val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
                tvCancel?.setOnClickListener(DismissDialogClick(dialog))

            }
        }
    }

    /**
     * Fetches the order. On code 200 it replaces orderDetail, rebuilds the item adapter and fills
     * every view; any other code only shows msg when it is non-empty, leaving the views as they
     * were.
     */
    fun loadOrderDetail() {
        orderService.getOrderDetail(orderId!!)
            .compose(loadHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMsg<OrderDetailBean>>(mContext, loadHelper) {

                override fun onNext(t: RespMsg<OrderDetailBean>) {
                    super.onNext(t)
                    if (t.code == 200) {
                        orderDetail = t.data
                        // The top-level orderDetails list is asserted non-null when building the
                        // adapter.
                        orderAdapter = OrderDetailAdapter2(mContext, orderDetail?.orderDetails!!)
                        rv_order_detail.adapter = orderAdapter
                        rv_order_detail.layoutManager = layoutManager

                        // 收货人
                        tv_receive_name.text = orderDetail?.receiver
                        // 收货人电话
                        tv_phone.text = orderDetail?.receiverMobile
                        // 地址
                        tv_address.text = orderDetail?.receiverAddress
                        //物流为空，物流信息为空
                        if (orderDetail?.logistics?.logisticsName.isNullOrBlank()) {
                            // A blank logistics name alone decides the layout: the fallback
                            // tv_default shows, and the three logistics lines keep their layout
                            // visibility.
                            tv_default.visibility = View.VISIBLE
                        } else {
                            //展示物流信息
                            logistics_company.visibility = View.VISIBLE
                            // Each logistics line gets a label prefix, so a name X is shown as
                            // "物流名称：X".
                            tv_logistics_phone.visibility = View.VISIBLE
                            tv_logistics_address.visibility = View.VISIBLE
                            //物流名称
                            logistics_company.text = "物流名称：${orderDetail?.logistics?.logisticsName}"
                            //物流电话号码
                            tv_logistics_phone.text = "联系电话：${orderDetail?.logistics?.logisticsMobile}"
                            // 物流地址
                            tv_logistics_address.text = "所在地址：${orderDetail?.logistics?.logisticsAddress}"
                        }

                        // 商品金额
                        tv_product_money_value.text = "¥${orderDetail?.oldTotalPrice}"
                        // 应付金额
                        tv_cope_with_money.text = "¥${orderDetail?.actualPay}"
                        // 活动优惠
                        tv_discount_value.text = "-¥${orderDetail?.activityPrice}"
                        // 单点优惠金额
                        tv_single_coupon.text = "-¥${orderDetail?.discountPrice}"
                        // 优惠券金额
                        tv_cash_voucher.text = "-¥${orderDetail?.couponTotalPrice}"
                        //五重礼包总金额
                        tv_five_service.text = "¥${orderDetail?.packageService}"
                        //五重礼包总优惠
                        tv_five_voucher.text = "-¥${orderDetail?.discountServiceSumMoney}"
                        // 订单号
                        tv_order_id.text = orderDetail?.orderId
                        // 创建日期
                        tv_create_time_value.text = orderDetail?.createTime
                        // 支付方式
                        tv_transaction_way.text = orderDetail?.getPayType
                        // 消息主体
                        if (orderDetail?.buyerMessage.isNullOrEmpty()) {
                            // Empty remarks show a grey placeholder instead of the message.
                            tv_message.text = "无"
                            tv_message.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                        } else {
                            tv_message.text = orderDetail?.buyerMessage

                        }

                        // Status picks the icon, title and buttons. 0 shows pay, cancel and the
                        // countdown; 1 and 2 wait for shipping; 3 offers confirm receipt; 4 is
                        // complete; 6 is closed; 5 only toggles four views; any other value only
                        // recolours the title.
                        when (orderDetail?.status) {
                            0 -> {
                                ImageLoader.loadResource(iv_status, R.drawable.ic_order_pay)
                                ll_count_down.visibility = View.VISIBLE
                                cl_pay_type.visibility = View.GONE
                                tv_pay.visibility = View.VISIBLE
                                ll_hit.visibility = View.GONE
                                tv_status_title.text = "等待付款"
                                tv_contact_seller.visibility = View.VISIBLE
                                tv_order_cancel.visibility = View.VISIBLE
                                tv_remind.visibility = View.GONE
                                tv_pay_now.visibility = View.VISIBLE
                                tv_confirm_receipt.visibility = View.GONE
                                tv_pay_total.text = orderDetail?.actualPay.toString()
                                // The countdown starts one below closeCountdown, so 900 becomes
                                // 899. It is boxed in a Ref.LongRef that CountdownTick receives on
                                // each one-second tick on the main thread.
                                val countDown = orderDetail!!.closeCountdown - 1
                                countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(CountdownTick(this@OrderDetailActivity, Ref.LongRef().apply { element = countDown }))
                            }
                            // Paid orders waiting for shipment hide the pay, cancel and countdown
                            // controls.
                            1, 2 -> {
                                cl_pay_type.visibility = View.VISIBLE
                                ImageLoader.loadResource(iv_status, R.drawable.ic_order_whait)
                                tv_contact_seller.visibility = View.VISIBLE
                                tv_order_cancel.visibility = View.GONE
                                tv_remind.visibility = View.GONE
                                tv_pay_now.visibility = View.GONE
                                tv_confirm_receipt.visibility = View.GONE
                                ll_count_down.visibility = View.INVISIBLE
                                ll_hit.visibility = View.VISIBLE
                                tv_pay.visibility = View.GONE
                                tv_status_title.text = "等待发货"
                                tv_order_hit.text = "订单已支付，等待卖家发货"
                                // 有子订单状态为3时可确认收货
                                orderDetail?.orderDetails?.forEach { subOrder ->
                                    subOrder.orderDetails?.forEach { order ->
                                        if (order.status == 3) {
                                            // Because forEach is inline, this return leaves onNext
                                            // itself, not just the lambda. Confirm receipt shows
                                            // if any item has status 3 and stays hidden otherwise,
                                            // including when there are no items.
                                            tv_confirm_receipt.visibility = View.VISIBLE
                                            return
                                        }
                                        tv_confirm_receipt.visibility = View.GONE
                                    }
                                }
                            }
                            // Shipped orders show confirm receipt for the whole order, with no
                            // per-item check.
                            3 -> {
                                cl_pay_type.visibility = View.VISIBLE
                                ImageLoader.loadResource(iv_status, R.drawable.ic_order_send)
                                ll_count_down.visibility = View.INVISIBLE
                                ll_hit.visibility = View.VISIBLE
                                tv_pay.visibility = View.GONE
                                tv_contact_seller.visibility = View.VISIBLE
                                tv_order_cancel.visibility = View.GONE
                                tv_remind.visibility = View.GONE
                                tv_pay_now.visibility = View.GONE
                                tv_confirm_receipt.visibility = View.VISIBLE
                                tv_status_title.text = "卖家已发货"
                                tv_order_hit.text = "卖家已发货，请注意收货哦~"
                            }
                            4 -> {
                                cl_pay_type.visibility = View.VISIBLE
                                ImageLoader.loadResource(iv_status, R.drawable.ic_order_finish)
                                ll_count_down.visibility = View.INVISIBLE
                                ll_hit.visibility = View.VISIBLE
                                tv_pay.visibility = View.GONE
                                tv_status_title.text = "交易成功"
                                // Finished and closed orders recolour the title, and each hides
                                // every action except contact seller on a closed order.
                                tv_status_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_020202))
                                tv_order_hit.text = "交易完成，感谢您的支持~"
                                tv_contact_seller.visibility = View.GONE
                                tv_order_cancel.visibility = View.GONE
                                tv_remind.visibility = View.GONE
                                tv_pay_now.visibility = View.GONE
                                tv_confirm_receipt.visibility = View.GONE
                            }
                            // Status 5 changes only these four views; the icon, title and buttons
                            // keep whatever they had before.
                            5 -> {
                                cl_pay_type.visibility = View.VISIBLE
                                ll_count_down.visibility = View.INVISIBLE
                                ll_hit.visibility = View.VISIBLE
                                tv_pay.visibility = View.GONE
                            }
                            6 -> {
                                cl_pay_type.visibility = View.GONE
                                ImageLoader.loadResource(iv_status, R.drawable.ic_order_close)
                                ll_count_down.visibility = View.GONE
                                ll_hit.visibility = View.VISIBLE
                                tv_pay.visibility = View.GONE
                                tv_status_title.text = "交易关闭"
                                tv_status_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_020202))
                                // A closed order shows an empty hint line.
                                tv_order_hit.text = ""
                                tv_contact_seller.visibility = View.VISIBLE
                                tv_order_cancel.visibility = View.GONE
                                tv_remind.visibility = View.GONE
                                tv_pay_now.visibility = View.GONE
                                tv_confirm_receipt.visibility = View.GONE
                            }
                            else -> {
                                // Unlisted statuses keep the layout's views and only change the
                                // title colour.
                                tv_status_title.setTextColor(ContextCompat.getColor(mContext, R.color.endColor))
                            }
                        }

                    } else if (!t.msg.isNullOrEmpty()) {
                        // A failed load with a message shows it as a toast; with no message the
                        // screen stays silent.
                        ToastUtil.show(t.msg, mContext)
                    }
                }

                // Adds nothing beyond the base observer's completion handling.
                override fun onComplete() {
                    super.onComplete()
                }

            })
    }
}

/**
 * 支付宝支付结果 (obj of what 1, the PayTask.payV2 map) of the one order a screen pays: the order
 * detail and the confirm-order screens both show it this way.
 */
fun Activity.showAliPayResult(result: Map<String, String>, orderId: String, orderDetail: OrderDetailBean?) {
    val mContext = this
    // AliPayResult wraps the map; only resultStatus is read here.
    val payResult = AliPayResult(result, true)
    val resultStatus = payResult.resultStatus
    // "9000" is the only status treated as success. It toasts, opens PayResultActivity with the
    // order id, amount text and creation time, then finishes the calling screen.
    if (TextUtils.equals(resultStatus, "9000")) {
        ToastUtil.show("支付成功", R.drawable.ic_save_ok, mContext)
        val intent = Intent(mContext, PayResultActivity::class.java)
        intent.putExtra("orderId", orderId)
        // actualPay is sent as text via toString, so the result screen receives a String extra.
        intent.putExtra("payMoneyNum", orderDetail?.actualPay.toString())
        intent.putExtra("createTime", orderDetail?.createTime)
        startActivity(intent)
        finish()
    } else {
        // Each other listed status gets its own warning toast and the screen stays open; a status
        // not listed here shows nothing.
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
