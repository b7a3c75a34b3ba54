/*
 * Shows the outcome of a payment: the amount and order time passed in as intent extras, under a
 * toolbar styled by ImmersionBar. One button opens the order detail for the orderId extra. The
 * other restarts the home screen on a fresh task. Both paths finish this activity.
 */
package cn.belreren.black.activity.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseActivity
import cn.belreren.black.HomeActivity
import cn.belreren.black.R
import cn.belreren.black.activity.order.OrderDetailActivity

class PayResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * The "" defaults are replaced in onCreate, and getStringExtra yields null for any absent
     * extra.
     */
    private var orderId: String? = ""
    private var payMoneyNum: String? = ""
    private var createTime: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        findViewById<TextView>(R.id.pay_check_order_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.pay_home_tv).setOnClickListener(this)

        orderId = intent.getStringExtra("orderId")
        payMoneyNum = intent.getStringExtra("payMoneyNum")
        createTime = intent.getStringExtra("createTime")

        // let skips null values, so the layout's default text stays when an extra is missing.
        payMoneyNum?.let { findViewById<TextView>(R.id.pay_money_tv).text = payMoneyNum }
        createTime?.let { findViewById<TextView>(R.id.pay_date_tv).text = "下单时间:" + createTime }

        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.titleBar(findViewById<Toolbar>(R.id.pay_toolbar))
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.pay_check_order_tv -> {
                val intent = Intent(mContext, OrderDetailActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
                finish()
            }
            R.id.pay_home_tv -> {
                val intent = Intent(mContext, HomeActivity::class.java)
                // NEW_TASK with CLEAR_TASK wipes the existing back stack, so Back from home cannot
                // return to the cart or payment screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("showFragmentType", "homeFragment")
                startActivity(intent)
                finish()
            }
        }
    }
}
