/*
 * Lets the user choose one full-reduction platform coupon and hands its amount and sn back to the
 * calling order screen. onCreate parses the "cartOrderUseCouponsGson" extra into a
 * CarSettlementListBean and copies fullReductionCoupon.data into the adapter's coupons list, then
 * posts a refresh task to the RecyclerView. The adapter's check listener acts on that same list.
 * When confirm is tapped, onClick reads the checked entry, returns its subtract value and sn as
 * string extras through setResult, and finishes.
 */
package cn.belreren.black.activity.cart

import android.content.Intent
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.PlatformVoucherCheckListener
import app.cart.PlatformVoucherRefreshTask
import app.cart.adapter.PlatformVoucherAdapter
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
 * Works like the five-coupon picker, but reads fullReductionCoupon and returns a money string
 * alongside the sn.
 */
class CartPlatformVoucherActivity : BaseActivity(), ItemBinder, View.OnClickListener {
    var adapter: PlatformVoucherAdapter? = null
    private lateinit var paramManager: LinearLayoutManager
    private var settlementList: CarSettlementListBean? = null
    /**
     * Read from "cartOrderUseCoupons", with a default of 0, and used as the result code in
     * setResult rather than as a request code.
     */
    private var requestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_cart_platform_voucher, BaseActivity.LoadingStyle.DEFAULT)
        setTitleBar("平台现金抵用券", true)
        val gson = GsonBuilder()
                .serializeNulls().create()

        val cartModel = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(CartApi::class.java)
        findViewById<TextView>(R.id.platform_confirm_tv).setOnClickListener(this)
        adapter = PlatformVoucherAdapter(mContext, ArrayList())
        paramManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.platform_full_rv).layoutManager = paramManager
        findViewById<RecyclerView>(R.id.platform_full_rv).adapter = adapter

        //存放返回的数据，用于传值
        settlementList = Gson().fromJson(intent.getStringExtra("cartOrderUseCouponsGson"), CarSettlementListBean::class.java)
        requestCode = intent.getIntExtra("cartOrderUseCoupons", 0)
        if (settlementList?.fullReductionCoupon != null) {
            findViewById<TextView>(R.id.platform_full_tv).text = settlementList?.fullReductionCoupon?.name
            // The !! requires data to be non-null whenever fullReductionCoupon exists.
            adapter?.coupons?.addAll(settlementList?.fullReductionCoupon?.data!!)
            // The task is posted so that it runs after the coupons are added and onCreate has
            // returned.
            findViewById<RecyclerView>(R.id.platform_full_rv).post(PlatformVoucherRefreshTask(this))
        }
        adapter!!.itemBinder = this
        adapter?.setListener(PlatformVoucherCheckListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.platform_confirm_tv -> {

                var fullReduction = ""
                var fullSnId = ""
                // Both values come from the same loop pass, so the amount and the sn always
                // describe the same coupon. When several coupons are checked, the last one in the
                // list sets both.
                adapter?.coupons?.forEach {
                    if (it.isChecked) {
                        fullReduction = it.subtract.toString()
                        fullSnId = it.sn
                    }
                }
                // Only the sn decides this branch. A checked coupon with an empty sn therefore
                // returns two empty extras, even if it has a subtract value.
                if (fullSnId == "") {
                    val intent = Intent(mContext, CartOrderActivity::class.java)
                    intent.putExtra("platform_couponSubtractMoneyStr", "")
                    intent.putExtra("platform_fullSnId", "")
                    setResult(requestCode, intent)
                    finish()
                } else {
                    val intent = Intent(mContext, CartOrderActivity::class.java)
                    intent.putExtra("platform_couponSubtractMoneyStr", fullReduction)
                    intent.putExtra("platform_fullSnId", fullSnId)
                    setResult(requestCode, intent)
                    finish()
                }
            }
        }
    }

    override fun bind(view: View?, position: Int, data: Any?) {
        when (view?.id) {
            R.id.full_checkbox -> {

            }
        }
    }

}
