/*
 * Lets the user choose one platform coupon from a list handed over by the order screen, then
 * returns that coupon's sn. In onCreate, a JSON extra is parsed into a CarSettlementListBean, and
 * its fivePackageCoupon entries are copied into the adapter's coupons list. A refresh task is then
 * posted to the RecyclerView. When the confirm button is tapped, onClick scans the same coupons
 * list for checked entries, puts the sn in the "platform_fivePacksSnId" extra and closes the
 * screen with setResult. The adapter's check listener and item binder both point back to this
 * activity, so the coupons list is the state they share.
 */
package cn.belreren.black.activity.cart

import android.content.Intent
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.FiveVoucherCheckListener
import app.cart.FiveVoucherRefreshTask
import app.cart.adapter.PlatformFiveVoucherAdapter
import app.cart.listener.ItemBinder
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CarSettlementListBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList

/**
 * Serves both as the adapter's ItemBinder and as the click handler for the confirm button.
 */
class CartPlatformFiveVoucherActivity : BaseActivity(), ItemBinder, View.OnClickListener {
    var adapter: PlatformFiveVoucherAdapter? = null
    private lateinit var paramManager: LinearLayoutManager
    private var settlementList: CarSettlementListBean? = null

    /**
     * Taken from the "cartOrderUseFiveCoupons" extra, or 0 if that extra is absent. onClick passes
     * it to setResult as the result code.
     */
    private var requestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_cart_platform_five_voucher, BaseActivity.LoadingStyle.DEFAULT)
        setTitleBar("平台现金抵用券", true)
        val gson = GsonBuilder()
                .serializeNulls().create()

        val cartModel = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(CartApi::class.java)
        findViewById<TextView>(R.id.platform_five_confirm_tv).setOnClickListener(this)
        adapter = PlatformFiveVoucherAdapter(mContext, ArrayList())
        paramManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.platform_five_rv).layoutManager = paramManager
        findViewById<RecyclerView>(R.id.platform_five_rv).adapter = adapter

        // Gson returns null for a null JSON string, so a missing extra leaves settlementList null
        // and the list empty.
        settlementList = Gson().fromJson(intent.getStringExtra("cartOrderUseFiveCouponsGson"), CarSettlementListBean::class.java)
        //存放返回的数据，用于传值
        requestCode = intent.getIntExtra("cartOrderUseFiveCoupons", 0)
        if (settlementList?.fivePackageCoupon != null) {
            findViewById<TextView>(R.id.platform_full_tv).text = settlementList?.fivePackageCoupon?.name
            // Whenever fivePackageCoupon is present, its data must be non-null, because the !!
            // throws otherwise.
            adapter?.coupons?.addAll(settlementList?.fivePackageCoupon?.data!!)
            // Posting queues the task on the view's message queue, so it runs only after onCreate
            // has finished filling coupons.
            findViewById<RecyclerView>(R.id.platform_five_rv).post(FiveVoucherRefreshTask(this))
        }
        adapter!!.itemBinder = this
        adapter?.setListener(FiveVoucherCheckListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.platform_five_confirm_tv -> {

                var fivePacksSnId = ""
                // There is no early exit, so the last checked coupon wins. If items 1 and 3 are
                // checked, item 3's sn is returned.
                adapter?.coupons?.forEach {
                    if (it.isChecked) {
                        fivePacksSnId = it.sn
                    }
                }
                // An empty result means nothing was checked, or the checked coupon's sn is itself
                // empty. Either way the extra is sent as "".
                if (fivePacksSnId == "") {
                    val intent = Intent(mContext, CartOrderActivity::class.java)
                    intent.putExtra("platform_fivePacksSnId", "")

                    setResult(requestCode, intent)
                    finish()
                } else {
                    val intent = Intent(mContext, CartOrderActivity::class.java)
                    intent.putExtra("platform_fivePacksSnId", fivePacksSnId)
                    setResult(requestCode, intent)
                    finish()
                }
            }
        }
    }

    override fun bind(view: View?, position: Int, data: Any?) {
        when (view?.id) {
            R.id.platform_five_checkbox -> {

            }
        }
    }

}
