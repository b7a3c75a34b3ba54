/*
 * Shows the brand purchase coupons taken from the settlement JSON in the launching intent, and
 * returns the user's pick to the caller. Data goes from intent extras to settlementData, then into
 * the adapter's coupons, and onClick turns it into a result intent with voucher_discount,
 * voucher_sn, voucher_cartId and voucher_position. The checkbox and each coupon's isCheckedBo flag
 * are the shared selection state. A result is set, with the request code as the result code, only
 * when the cartOrderCoupon extra is 100.
 */
package cn.belreren.black.activity.cart

import android.content.Intent
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import app.cart.listener.ItemBinder
import app.net.client.OkHttpManager
import app.cart.adapter.BrandVoucherAdapter
import app.cart.BrandVoucherCheckListener
import app.cart.BrandVoucherRefreshTask
import cn.belreren.black.R
import cn.belreren.black.bean.cart.CartOrderCouponBean
import cn.belreren.black.bean.cart.CartSettlementAddDataBaen
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_cart_order_brand_voucher.*
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CartOrderbrandVoucherActivity : BaseActivity(), ItemBinder, View.OnClickListener {


    var adapter: BrandVoucherAdapter? = null
    private var settlementData: CartSettlementAddDataBaen? = null
    private lateinit var paramManager: LinearLayoutManager
    /**
     * Comes from the cartOrderCoupon extra and defaults to 0; onClick sends a result only when it
     * is 100, and also passes it to setResult as the result code.
     */
    private var couponRequestCode: Int = 0
    /**
     * cartPosition and cartId are not used here except to be echoed back in the result as
     * voucher_position and voucher_cartId.
     */
    private var cartPosition: Int = 0
    private var cartId: String? = ""
    /**
     * Set from the checkbox state after each tap on it; the confirm branch of onClick uses it to
     * choose between sending blank discount and sn or the values of a checked coupon.
     */
    var brandVoucherChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_cart_order_brand_voucher, BaseActivity.LoadingStyle.DEFAULT)
        setTitleBar("品牌采购优惠券", true)
        couponRequestCode = intent.getIntExtra("cartOrderCoupon", 0)
        cartPosition = intent.getIntExtra("cartOrderPosition", 0)
        cartId = intent.getStringExtra("cartOrderCartId")
        //构建购物车接口服务
        val gson = GsonBuilder().serializeNulls().create()
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        val cartService = retrofitBuilder.build().create(CartApi::class.java)
        brand_voucher_sele_cb.setOnClickListener(this)
        brand_voucher_confirm_tv.setOnClickListener(this)
        // Gson returns null for a missing extra, so settlementData becomes null and the myCoupon
        // check below takes the empty-state branch.
        settlementData = Gson().fromJson<CartSettlementAddDataBaen>(intent.getStringExtra("cartOrderCouponGson"), CartSettlementAddDataBaen ::class .java)
        adapter = BrandVoucherAdapter(mContext, ArrayList<CartOrderCouponBean>())
        paramManager = LinearLayoutManager(mContext)
        brand_voucher_rv.layoutManager = paramManager
        brand_voucher_rv.adapter = adapter
        // Coupons are copied into a separate list and added to the adapter only after visibility
        // is set; a null distsItem or myCoupon leaves the list empty.
        val couponList = mutableListOf<CartOrderCouponBean>()
        settlementData?.distsItem?.myCoupon?.forEach {
            couponList.add(it)
        }
        // For example, a myCoupon with 3 coupons shows the list and its controls, while a null or
        // empty one hides them and shows only brand_voucher_null_tv.
        if (settlementData?.distsItem?.myCoupon.isNullOrEmpty()){
            brand_voucher_null_tv.visibility = View.VISIBLE
            brand_voucher_tv.visibility = View.GONE
            brand_voucher_rv.visibility = View.GONE
            brand_voucher_no_cl.visibility = View.GONE
            brand_voucher_confirm_tv.visibility = View.GONE
        }else{
            brand_voucher_null_tv.visibility = View.GONE
            brand_voucher_tv.visibility = View.VISIBLE
            brand_voucher_rv.visibility = View.VISIBLE
            brand_voucher_no_cl.visibility = View.VISIBLE
            brand_voucher_confirm_tv.visibility = View.VISIBLE
        }
        adapter?.coupons?.addAll(couponList)
        // post queues the task on the view's message queue, so it runs after onCreate returns and
        // after the coupons above have been added.
        brand_voucher_rv.post(BrandVoucherRefreshTask(this))
        adapter?.setListener(BrandVoucherCheckListener(this))
    }

    override fun bind(view: View?, position: Int, item: Any?) {}

    override fun onClick(v: View) {
        when (v.id){
            R.id.brand_voucher_confirm_tv -> {
                // With the checkbox ticked, the coupons' values are ignored and blank discount and
                // sn are sent with the cart id and position; an empty coupon list sends no result.
                if (brandVoucherChecked){
                    adapter?.coupons?.forEach {
                        when (couponRequestCode){
                            100 -> {
                                val intent = Intent(mContext, CartOrderActivity::class.java)
                                intent.putExtra("voucher_discount", "")
                                intent.putExtra("voucher_sn", "")
                                intent.putExtra("voucher_cartId", cartId)
                                intent.putExtra("voucher_position", cartPosition)
                                setResult(couponRequestCode, intent)
                                finish()
                            }
                        }
                    }
                }else{
                    // With the checkbox unticked, the result carries the discount and sn of a
                    // coupon whose isCheckedBo is set, and unflagged coupons show the prompt toast
                    // instead.
                    adapter?.coupons?.forEach {it ->
                        when(couponRequestCode){
                            100 -> {
                                if (it.isCheckedBo){
                                    val intent = Intent(mContext, CartOrderActivity::class.java)
                                    intent.putExtra("voucher_discount", it.discount)
                                    intent.putExtra("voucher_sn", it.sn)
                                    intent.putExtra("voucher_cartId", cartId)
                                    intent.putExtra("voucher_position", cartPosition)
                                    setResult(couponRequestCode, intent)
                                    finish()
                                    return@forEach
                                }else {
                                    showToast("请勾选~~")
                                }
                            }
                        }

                    }
                }
            }
            // Any tap on this checkbox clears every coupon selection, and brandVoucherChecked
            // follows the checkbox.
            R.id.brand_voucher_sele_cb -> {
                adapter?.coupons?.forEach {
                    it.isCheckedBo = false
                }
                // Full refresh so every row redraws with its cleared flag.
                adapter?.notifyDataSetChanged()
                brandVoucherChecked = brand_voucher_sele_cb.isChecked
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
