/*
 * Shows checkout for the settlement passed as JSON in the cartGson extra, flattened into adapter
 * rows by supplier. Changing a brand voucher, platform voucher, five-package voucher or delivery
 * address rebuilds a request from the current rows and posts it again. The server's answer then
 * replaces settlementList and every total. Submitting opens OrderPayDialog, first fetching the
 * balance for user types 0 and 1. submitOrder reads the pay type back from that dialog and posts
 * the order, and CreateOrderCallback handles the answer. An Alipay result comes back through
 * handler. Ids such as couponSn and addressId hold "" for none and become null or 0 only when a
 * request body is built.
 */
package cn.belreren.black.activity.cart

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartOrderLogisticsListener
import app.cart.CartOrderSettlementListener
import app.cart.CreateOrderCallback
import app.cart.PayRunnable
import app.cart.adapter.CartSettlementAdapter
import app.cart.dialog.OrderPayDialog
import app.cart.dialog.PayPasswordDialog
import app.cart.listener.ItemBinder
import app.net.callback.BaseObserver
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.network.api.OrderApi
import app.screen.AppUtils
import app.ui.base.BaseActivity
import app.ui.dialog.ConvertDialogFragment
import app.util.ToastUtil
import cn.belreren.black.R
import cn.belreren.black.activity.address.AddressListActivity
import cn.belreren.black.activity.logistics.LogisticsListActivity
import cn.belreren.black.activity.order.OrderDetailActivity
import cn.belreren.black.activity.order.showAliPayResult
import cn.belreren.black.activity.product.ProductDetailActivity
import cn.belreren.black.bean.address.AddressListBean
import cn.belreren.black.bean.address.LogisticsListBean
import cn.belreren.black.bean.aliPay.AliPayResult
import cn.belreren.black.bean.cart.BodySettlementBean
import cn.belreren.black.bean.cart.CarSettlementListBean
import cn.belreren.black.bean.cart.CartBodyFiveSettlementListBean
import cn.belreren.black.bean.cart.CartSettlementAddDataBaen
import cn.belreren.black.bean.cart.OrderAddBodyBean
import cn.belreren.black.bean.cart.ServicePackageBean
import cn.belreren.black.bean.order.OrderDetailBean
import cn.jalmevo.base.bean.RespMsg
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 确认订单: shows the settlement (cartGson extra) by supplier, lets the user pick addresses,
 * vouchers, services and remarks (each change is settled again by the server), then creates the
 * order and pays it (CartOrderLogisticsListener -> submitOrder -> CreateOrderCallback).
 */
class CartOrderActivity : BaseActivity(), View.OnClickListener, ItemBinder {

    /**
     * Holds the rows built by showSettlement. settleAgain, submitOrder and bind all read the goods
     * from these rows rather than from settlementList, so edits made to rows count until the next
     * server answer replaces them.
     */
    var settlementAdapter: CartSettlementAdapter? = null

    // 最近一次结算结果
    var settlementList: CarSettlementListBean? = null

    // 重新结算的请求体
    var settlementBody = CartBodyFiveSettlementListBean()

    // 平台满减券 / 五包服务券 / 收货地址 id ("" = none)
    var couponSn = ""
    /**
     * Five-package voucher chosen on the FIVE_VOUCHER screen. It is sent as wubaoCouponSn when
     * settling and added to useCoupons when ordering.
     */
    var wubaoCouponSn = ""
    /**
     * Converted with toInt when a body is built, so it must be "" or a string of digits; any other
     * text makes toInt throw.
     */
    var addressId = ""

    // 收货地址 / 物流地址 text ("" = none)
    var receiveAddress = ""
    /**
     * Either the picked logistics entry as text or the text the logistics screen returned under
     * logisticsListSpecify. It is passed back to that screen when no logisticsId is set.
     */
    var logisticsAddress = ""
    /**
     * Stays "" when the user typed a logistics address instead of picking one. In that case
     * submitOrder sends "" as logisticsId.
     */
    var logisticsId = ""

    lateinit var orderService: OrderApi
    lateinit var cartService: CartApi

    /**
     * A new dialog is made by each openPayDialog. submitOrder reads payType from it and falls back
     * to 1 when there is none.
     */
    var payDialog: OrderPayDialog? = null

    // 0 钱包, 1 支付宝, 2 微信小程序 (copied from payDialog on submit)
    var payType = 1
    /**
     * Used by handler both for showAliPayResult and for the order detail screen it opens.
     */
    var orderId = ""
    /**
     * Passed unchanged to showAliPayResult when the Alipay answer arrives.
     */
    var orderDetail: OrderDetailBean? = null
    /**
     * Declared here but not used by any method in this class.
     */
    var payPswDialog: PayPasswordDialog? = null

    // 实付金额
    var money = 0.0
    /**
     * Read from the "login" preferences in onCreate, with 0 when the key is missing. Types 0 and 1
     * fetch the wallet balance before the pay dialog opens.
     */
    var userType = 0
    /**
     * Stays 0.0 unless the balance request answers 200 with data. It is passed to OrderPayDialog
     * together with money.
     */
    var balance = 0.0

    // 备注
    var remarkEditText: EditText? = null
    /**
     * Sent as buyerMessage when the order is created.
     */
    var remarkText = ""
    var remarkDialog: ConvertDialogFragment? = null
    var modifyRemarkDialog: ConvertDialogFragment? = null

    /**
     * 支付宝支付结果 (what 1, obj = the PayTask.payV2 map), same codes as the order detail screen.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        // Only what 1 is handled; any other message is ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = msg.obj as Map<String, String>
                    // The shared handler runs first. After it, status 9000 keeps this screen open,
                    // while any other status, including a missing one (null is not "9000"), leads
                    // to the order detail screen.
                    showAliPayResult(result, orderId, orderDetail)
                    // The order exists now: any other answer opens its detail, as the other failures do.
                    if (AliPayResult(result, true).resultStatus != "9000") {
                        val intent = Intent(mContext, OrderDetailActivity::class.java)
                        intent.putExtra("orderId", orderId)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_order)
        // getInt returns 0 when no userType is stored, so that case counts as a wallet user in
        // showPayDialog.
        userType = ToastUtil.getInt("login", "userType")

        val retrofit = RetrofitHelper.getInstance().getDefaultRetrofit()
        cartService = retrofit.create(CartApi::class.java)
        orderService = retrofit.create(OrderApi::class.java)

        // The adapter must exist before showSettlement runs, because showSettlement writes its
        // items.
        settlementAdapter = CartSettlementAdapter(mContext, ArrayList())
        // Both hooks point back to this activity. itemBinder makes a tap on a goods row open the
        // product detail through bind.
        settlementAdapter?.listener = CartOrderSettlementListener(this)
        settlementAdapter?.itemBinder = this
        val recyclerView = findViewById<RecyclerView>(R.id.order_rv)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = settlementAdapter

        findViewById<View>(R.id.order_back_iv).setOnClickListener(this)
        findViewById<View>(R.id.order_address_cl).setOnClickListener(this)
        findViewById<View>(R.id.order_logistics_cl).setOnClickListener(this)
        findViewById<View>(R.id.order_platform_voucher_cl).setOnClickListener(this)
        findViewById<View>(R.id.order_five_voucher_cl).setOnClickListener(this)
        findViewById<View>(R.id.order_remark_cl).setOnClickListener(this)
        findViewById<View>(R.id.order_submit_tv).setOnClickListener(this)

        // Gson returns null for a missing extra, so showSettlement returns at once and the list
        // stays empty.
        settlementList = Gson().fromJson(intent.getStringExtra("cartGson"), CarSettlementListBean::class.java)
        showSettlement()
    }

    /**
     * Flattens the settlement into rows (1001 supplier, 1002 goods, 1003 footer) and shows the
     * totals the server computed.
     */
    private fun showSettlement() {
        // Does nothing until a settlement has been loaded.
        val list = settlementList ?: return
        val rows = ArrayList<CartSettlementAddDataBaen>()
        var needLogistics = false
        // Example: a supplier with two goods gives four rows, [1001 supplier, 1002 goods, 1002
        // goods, 1003 footer]. The supplier object itself serves as its header row.
        list.data.forEach { supplier ->
            supplier.viewType = 1001
            rows.add(supplier)
            supplier.dists.forEach { dist ->
                val row = CartSettlementAddDataBaen(dist)
                row.viewType = 1002
                row.supplierId = supplier.supplierId
                row.type = supplier.type
                row.name = supplier.name
                rows.add(row)
                // 干线到物流点(1) or 客户自理(4) needs a logistics address.
                @Suppress("SENSELESS_COMPARISON")
                if (dist.packageService != null && (dist.selectFiveService == 1 || dist.selectFiveService == 4)) {
                    // One such goods row anywhere in any supplier is enough to show the logistics
                    // address row.
                    needLogistics = true
                }
            }
            val footer = CartSettlementAddDataBaen()
            footer.viewType = 1003
            rows.add(footer)
        }
        // Replaces all rows at once. Values stored on the old rows, such as a brand voucher,
        // survive only if the server's answer carries them.
        settlementAdapter?.items = rows
        settlementAdapter?.notifyDataSetChanged()

        findViewById<View>(R.id.order_logistics_cl).visibility = if (needLogistics) View.VISIBLE else View.GONE
        // money is kept for the pay dialog. It is the server's figure and is never computed on
        // this screen.
        money = list.actuallyPaySumMoney
        findViewById<TextView>(R.id.order_sum_money_tv).text = "¥${list.sumMoney}"
        findViewById<TextView>(R.id.order_activity_money_tv).text = "-¥${list.activityDiscountSumMoney}"
        findViewById<TextView>(R.id.order_discount_money_tv).text = "-¥${list.discountSumMoney}"
        findViewById<TextView>(R.id.order_five_service_money_tv).text = "¥${list.fiveServiceSumMoney}"
        findViewById<TextView>(R.id.order_actually_pay_tv).text = "¥${list.actuallyPaySumMoney}"
        // With no platform voucher chosen this shows how many are usable, for example 3 coupons
        // gives "3张可用". Otherwise it shows the amount subtracted.
        findViewById<TextView>(R.id.order_platform_voucher_tv).text =
                if (couponSn == "") "${list.fullReductionCoupon?.data?.size ?: 0}张可用" else "-¥${list.couponSubtractMoney}"
        findViewById<TextView>(R.id.order_five_voucher_tv).text =
                if (wubaoCouponSn == "") "${list.fivePackageCoupon?.data?.size ?: 0}张可用" else "-¥${list.fiveCouponMoney}"
    }

    /**
     * 重新结算 with the current rows, vouchers and address.
     */
    private fun settleAgain() {
        // A fresh body is built on each call, so mapList never keeps entries from an earlier
        // settlement.
        settlementBody = CartBodyFiveSettlementListBean()
        settlementAdapter?.items?.forEach {
            // Only rows with a distsItem (goods rows) are sent; supplier and footer rows are
            // skipped.
            it.distsItem?.let { dist ->
                val mapData = BodySettlementBean()
                mapData.cartId = dist.cartId
                // A null or empty brand voucher is not set on the entry.
                if (!dist.couponSn.isNullOrEmpty()) {
                    mapData.couponSn = dist.couponSn
                }
                mapData.spuId = dist.spuId
                mapData.skuId = dist.skuId
                mapData.selectFiveService = dist.selectFiveService
                mapData.productQty = dist.productQty
                // sort is always sent as 0.
                mapData.sort = 0
                mapData.remarks = dist.remarks
                mapData.addDate = dist.addDate
                settlementBody.mapList.add(mapData)
            }
        }
        // "" means no voucher or address and is sent as null. addressId is sent as an Int.
        settlementBody.couponSn = if (couponSn == "") null else couponSn
        settlementBody.wubaoCouponSn = if (wubaoCouponSn == "") null else wubaoCouponSn
        settlementBody.addressId = if (addressId == "") null else addressId.toInt()
        requestSettlement(settlementBody, -1)
    }

    /**
     * POST settlementCart again; a 200 answer replaces the rows and totals.
     */
    fun requestSettlement(body: CartBodyFiveSettlementListBean, serviceType: Int) {
        // loadHelper is attached on subscribe, and the same loadHelper is given to BaseObserver.
        cartService.settleCartFive(body)
                .doOnSubscribe(loadHelper)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMsg<CarSettlementListBean>>(this, loadHelper) {
                    override fun onNext(t: RespMsg<CarSettlementListBean>) {
                        super.onNext(t)
                        // The old settlement stays on screen when the code is not 200 or data is
                        // null; the message is toasted instead.
                        if (t.code == 200 && t.data != null) {
                            settlementList = t.data
                            showSettlement()
                        } else {
                            showToast(t.msg.toString())
                        }
                    }

                    // The error text shown includes the exception's toString.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showToast("购物车结算后台异常请检查:$e")
                    }
                })
    }

    /**
     * 商品备注 dialog for one row.
     */
    fun updateRemarks(position: Int, cartId: String, remarks: String) {
        // Uses the same layout and size as showRemarkDialog, but the listener also gets the row
        // position, cartId and current remarks.
        modifyRemarkDialog = ConvertDialogFragment().apply {
            layoutId = R.layout.dialog_product_remark
            listener = ModifyRemarksDialogListener(this@CartOrderActivity, position, cartId, remarks)
            showDialog(supportFragmentManager, "dialog")
            bottom = false
            // The dialog is 70% of the screen width by 30% of its height. For example, a 1080 px
            // wide screen gives 756 px.
            width = (AppUtils.getScreenWidth() * 0.7).toInt()
            height = (AppUtils.getScreenHeight() * 0.3).toInt()
        }
    }

    private fun showRemarkDialog() {
        remarkDialog = ConvertDialogFragment().apply {
            layoutId = R.layout.dialog_product_remark
            listener = CommodityRemarksDialogListener(this@CartOrderActivity)
            showDialog(supportFragmentManager, "dialog")
            bottom = false
            width = (AppUtils.getScreenWidth() * 0.7).toInt()
            height = (AppUtils.getScreenHeight() * 0.3).toInt()
        }
    }

    /**
     * 提交订单: wallet users (type 0/1) first fetch their balance, then the pay dialog opens.
     */
    private fun showPayDialog() {
        // Only onNext opens the dialog here, so a failed balance request leaves the dialog closed.
        if (userType == 0 || userType == 1) {
            cartService.getBalanceAccount(ToastUtil.getString("login", "token"))
                    .doOnSubscribe(loadHelper)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespMsg<String>>(this, loadHelper) {
                        override fun onNext(t: RespMsg<String>) {
                            super.onNext(t)
                            // A non-200 answer or null data keeps the previous balance, and the
                            // dialog still opens.
                            if (t.code == 200 && t.data != null) {
                                balance = t.data!!.toDouble()
                            }
                            openPayDialog()
                        }
                    })
        } else {
            openPayDialog()
        }
    }

    private fun openPayDialog() {
        // The dialog gets an empty list plus the current userType, balance and money, so it shows
        // the latest settled amount.
        payDialog = OrderPayDialog(mContext, ArrayList(), userType, balance, money)
        payDialog?.show()
        payDialog?.setCanceledOnTouchOutside(true)
        payDialog!!.setCancelable(true)
        // Full width and 60% of the screen height. For example, a 2000 px tall screen gives 1200
        // px.
        payDialog!!.setSize(WindowManager.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight() * 0.6).toInt())
        payDialog!!.setDialogGravity(Gravity.BOTTOM)
        // The submit listener is bound to this activity; submitOrder later reads payType from this
        // same dialog instance.
        payDialog?.submitListener = CartOrderLogisticsListener(this)
    }

    /**
     * 下单: builds the order from the settled rows; CreateOrderCallback then loads the order and
     * starts the payment chosen in the pay dialog.
     */
    fun submitOrder() {
        // With no dialog open, payType falls back to 1.
        payType = payDialog?.payType ?: 1
        val body = OrderAddBodyBean()
        body.paymentType = payType
        // rid is the raw addressId string, so it is "" when none was chosen. The settle body sends
        // null in that case.
        body.rid = addressId
        body.logisticsId = logisticsId
        body.buyerMessage = remarkText
        body.index = settlementList?.index ?: ""
        settlementAdapter?.items?.forEach {
            it.distsItem?.let { dist ->
                body.carts!![dist.cartId] = dist.productQty
                body.cartRemarks!![dist.cartId] = dist.remarks
                @Suppress("SENSELESS_COMPARISON")
                if (dist.packageService != null) {
                    val service = ServicePackageBean()
                    service.addressId = if (addressId == "") 0 else addressId.toInt()
                    service.type = dist.selectFiveService
                    body.servicePackage!![dist.cartId] = service
                }
                if (!dist.couponSn.isNullOrEmpty()) {
                    body.discountCoupon!![dist.cartId] = dist.couponSn
                }
            }
        }
        // The platform and five-package vouchers are added to their lists only when one was
        // chosen.
        if (couponSn != "") body.reductionCoupon.add(couponSn)
        if (wubaoCouponSn != "") body.useCoupons.add(wubaoCouponSn)
        // The answer goes to CreateOrderCallback with this activity, so that callback can act on
        // this screen.
        cartService.addOrder(body)
                .doOnSubscribe(loadHelper)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CreateOrderCallback(this, mContext, loadHelper))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.order_back_iv -> finish()
            R.id.order_address_cl -> {
                val intent = Intent(mContext, AddressListActivity::class.java)
                intent.putExtra("cartOrderaddress", "cartOrderAddressValue")
                // The request code 101 is not checked; onActivityResult switches on the result
                // code the address screen sets.
                startActivityForResult(intent, 101)
            }
            R.id.order_logistics_cl -> {
                val intent = Intent(mContext, LogisticsListActivity::class.java)
                intent.putExtra("cartOrderLogistics", "cartOrderLogisticsValue")
                // Sends the chosen logistics id or, when there is none, the typed address text.
                intent.putExtra("cartOrderlogisticsId", logisticsId.ifEmpty { logisticsAddress })
                startActivityForResult(intent, 102)
            }
            R.id.order_platform_voucher_cl -> {
                val intent = Intent(mContext, CartPlatformVoucherActivity::class.java)
                // The whole current settlement goes to the voucher screen as JSON, so it sees the
                // same coupon lists as this screen.
                intent.putExtra("cartOrderUseCouponsGson", Gson().toJson(settlementList))
                intent.putExtra("cartOrderUseCoupons", PLATFORM_VOUCHER)
                startActivityForResult(intent, PLATFORM_VOUCHER)
            }
            R.id.order_five_voucher_cl -> {
                val intent = Intent(mContext, CartPlatformFiveVoucherActivity::class.java)
                intent.putExtra("cartOrderUseFiveCouponsGson", Gson().toJson(settlementList))
                intent.putExtra("cartOrderUseFiveCoupons", FIVE_VOUCHER)
                startActivityForResult(intent, FIVE_VOUCHER)
            }
            R.id.order_remark_cl -> showRemarkDialog()
            // The pay flow starts only when AppUtils.isClickAllowed returns true.
            R.id.order_submit_tv -> if (AppUtils.isClickAllowed()) showPayDialog()
        }
    }

    /**
     * Row body of a goods row: opens the product detail.
     */
    override fun bind(item: View?, position: Int, data: Any?) {
        // A position out of range, or a row without a distsItem such as a supplier or footer row,
        // opens nothing.
        val dist = settlementAdapter?.items?.getOrNull(position)?.distsItem ?: return
        val intent = Intent(mContext, ProductDetailActivity::class.java)
        // The spu id is sent under the key "sup_id".
        intent.putExtra("sup_id", dist.spuId)
        intent.putExtra("sku_id", dist.skuId)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing data Intent ignores every result, including a cleared choice.
        if (data == null) return
        // The branch is chosen by resultCode, not requestCode, so each child screen must set one
        // of 100 to 104 as its result code.
        when (resultCode) {
            // 品牌券
            100 -> {
                // Result 100 sets the brand voucher on every goods row with that cartId. An empty
                // sn clears the voucher, because settleAgain skips empty ones.
                val cartId = data.getStringExtra("voucher_cartId")
                val sn = data.getStringExtra("voucher_sn") ?: ""
                settlementAdapter?.items?.forEach {
                    if (it.distsItem != null && it.distsItem!!.cartId == cartId) {
                        it.distsItem!!.couponSn = sn
                    }
                }
                settleAgain()
            }
            // 收货地址
            101 -> {
                // Gson gives null when the extra is missing, and then the address stays unchanged.
                val address = Gson().fromJson(data.getStringExtra("receiptListGson"), AddressListBean::class.java)
                if (address != null) {
                    addressId = address.id
                    receiveAddress = address.areaName + address.address
                    findViewById<TextView>(R.id.order_address_name_tv).text = "${address.name} ${address.phone}"
                    findViewById<TextView>(R.id.order_address_tv).text = receiveAddress
                    settleAgain()
                }
            }
            // 物流地址
            102 -> {
                // Either a picked logistics entry or typed text under logisticsListSpecify.
                // Neither case settles again, because logistics is not part of the settle body.
                val logistics = Gson().fromJson(data.getStringExtra("logisticsListGson"), LogisticsListBean::class.java)
                if (logistics != null) {
                    logisticsId = logistics.id
                    logisticsAddress = logistics.company + " " + logistics.mobile + " " + logistics.areaName + logistics.address
                } else if (data.getStringExtra("logisticsListSpecify") != null) {
                    logisticsId = ""
                    logisticsAddress = data.getStringExtra("logisticsListSpecify")!!
                }
                // When neither extra is present, the previous text is shown again.
                findViewById<TextView>(R.id.order_logistics_tv).text = logisticsAddress
            }
            PLATFORM_VOUCHER -> {
                // A missing extra clears the platform voucher, and the cleared state is settled
                // again.
                couponSn = data.getStringExtra("platform_fullSnId") ?: ""
                settleAgain()
            }
            FIVE_VOUCHER -> {
                wubaoCouponSn = data.getStringExtra("platform_fivePacksSnId") ?: ""
                settleAgain()
            }
        }
    }

    companion object {
        // request codes of the two platform voucher screens (they answer with the same code)
        const val PLATFORM_VOUCHER = 103
        /**
         * Both voucher codes are used as request codes and as the result codes the voucher screens
         * answer with.
         */
        const val FIVE_VOUCHER = 104

        /**
         * Runs PayRunnable on a new thread, so the payment work does not block the main thread.
         */
        fun payWithAlipay(activity: CartOrderActivity, orderInfo: String) {
            Thread(PayRunnable(activity, orderInfo)).start()
        }
    }
}
