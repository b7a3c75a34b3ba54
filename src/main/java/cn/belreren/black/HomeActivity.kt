/*
 * Hosts the app's main screen: a pager of four tab pages kept in step with a tab layout, a cart
 * badge filled from a network call, WeChat SDK registration and a double-press back exit. onCreate
 * builds the cart service before anything else, because refreshCartCount, called at its end, uses
 * it. A later intent can switch tabs through a string extra handled in onNewIntent. The WeChat
 * broadcast receiver registered in onCreate is unregistered in onDestroy, so the two must stay
 * paired.
 */
package cn.belreren.black

import android.content.Intent
import android.content.IntentFilter
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.client.RetrofitHelper
import app.network.api.CartApi
import app.ui.base.BaseActivity
import cn.jalmevo.base.activity.ExitActivity
import cn.jalmevo.base.bean.RespMsg
import app.net.client.OkHttpManager
import app.net.callback.BaseObserver
import app.home.pager.TabPagerAdapter
import app.ids.HomeTabSelectedListener
import app.ids.WxRegisterReceiver
import cn.belreren.black.bean.cart.CartCountBean
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.activity_home.view.*
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HomeActivity : BaseActivity() {
    var tabIndex: Int = 0
    lateinit var mainAdapter: TabPagerAdapter
    private lateinit var cartService: CartApi
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, since the current time is far above 2000 ms.
     */
    private var lastBackPressTime = 0L
    var wxApi: IWXAPI? = null
    private lateinit var wxRegister: WxRegisterReceiver

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Build the cart service on the shared Retrofit builder with a null-serializing Gson
        val gson = GsonBuilder().serializeNulls().create()
        // The shared builder gets this client and these factories added here. The resulting
        // CartApi returns Rx streams that subscribe on the io scheduler.
        val retrofitBuilder = RetrofitHelper.builder
        val okHttpClient = OkHttpManager.getInstance().builder.build()
        cartService = retrofitBuilder
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(CartApi::class.java)

        mainAdapter = TabPagerAdapter(supportFragmentManager)
        vp_main.adapter = mainAdapter
        // Four pages beside the current one stay alive, so switching tabs does not recreate
        // fragments.
        vp_main.offscreenPageLimit = 4
        vp_main.currentItem = 0
        vp_main.setScanScroll(false)
        // Pager page changes move the tab indicator. Tab selection itself is handed to
        // HomeTabSelectedListener below.
        vp_main.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        val tHomeText = tab_layout.tv_home as TextView
        val tClassifyText = tab_layout.tv_classify as TextView
        val tShoppingText = tab_layout.tv_shopping as TextView
        val tMineText = tab_layout.tv_mine as TextView
        // The home label is passed first, so it starts with the selected gradient and the other
        // three start in the normal color.
        applyTabGradients(tHomeText, tClassifyText, tShoppingText, tMineText)
        tab_layout.addOnTabSelectedListener(HomeTabSelectedListener(this))
        refreshCartCount()

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi?.registerApp("YOUR_WX_APP_ID");
        //将该app注册到微信
        wxRegister = WxRegisterReceiver(this)
        var filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The broadcast comes from WeChat, another app: from API 33 the receiver says it is
        // exported, as Android 14 refuses a receiver registered without that flag.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(wxRegister, filter, RECEIVER_EXPORTED) else registerReceiver(wxRegister, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wxRegister)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one and not the launch
        // intent.
        setIntent(intent)
        // 在此处理 intent 中的数据
        when (intent.getStringExtra("showFragmentType")) {
            "homeFragment" -> {
                tab_layout.getTabAt(0)?.select()
            }
            "classifyFragment" -> {
                tab_layout.getTabAt(1)?.select()
            }
            "cartFragment" -> {
                tab_layout.getTabAt(2)?.select()
            }
            "mineFragment" -> {
                tab_layout.getTabAt(3)?.select()
            }
            else -> {
            }
        }
    }

    /**
     * The first view gets a horizontal gradient from startColor to endColor. The other three get
     * the same start and end color, so they draw as plain tabNormalColor.
     */
    fun applyTabGradients(selectTextView: TextView, textView1: TextView, textView2: TextView, textView3: TextView) {
        val startColor = ContextCompat.getColor(currentActivity, R.color.startColor)
        val endColor = ContextCompat.getColor(currentActivity, R.color.endColor)
        // Gradient width is estimated as text size times character count. For example, 40 px text
        // with two characters gives 80 px. Past that width, CLAMP keeps drawing the end color.
        selectTextView.paint.shader = LinearGradient(0F, 0F, selectTextView.paint.textSize * selectTextView.text.length, 0F, startColor, endColor, Shader.TileMode.CLAMP)
        selectTextView.invalidate()

        val textView1StartColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        val textView1EndColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        textView1.paint.shader = LinearGradient(0F, 0F, textView1.paint.textSize * textView1.text.length, 0F, textView1StartColor, textView1EndColor, Shader.TileMode.CLAMP)
        textView1.invalidate()

        val textView2StartColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        val textView2EndColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        textView2.paint.shader = LinearGradient(0F, 0F, textView2.paint.textSize * textView2.text.length, 0F, textView2StartColor, textView2EndColor, Shader.TileMode.CLAMP)
        textView2.invalidate()

        val textView3StartColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        val textView3EndColor = ContextCompat.getColor(currentActivity, R.color.tabNormalColor)
        textView3.paint.shader = LinearGradient(0F, 0F, textView3.paint.textSize * textView3.text.length, 0F, textView3StartColor, textView3EndColor, Shader.TileMode.CLAMP)
        textView3.invalidate()
    }
    fun refreshCartCount() {
        cartService.getCartCount().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespMsg<CartCountBean>>(currentActivity) {
            override fun onNext(response: RespMsg<CartCountBean>) {
                super.onNext(response)
                // A response with no data leaves the badge as it was. A count of 0 hides it, and
                // any other count is shown as text.
                if (response.data != null) {
                    if (response.data.count == 0) {
                        cart_num.visibility = View.GONE
                    } else {
                        cart_num.text = response.data.count.toString()
                        cart_num.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                showToast("购物车数量后台异常请检查:$e")
            }
        })
    }
    override fun onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the hint and one
        // at 11500 ms exits. A press at 12500 ms would instead show the hint again and restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出家具新零售")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            val intent = Intent()
            intent.setClass(this, ExitActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the current task, so ExitActivity becomes its only
            // activity and this screen is finished too.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            this.startActivity(intent)
        }
    }
}
