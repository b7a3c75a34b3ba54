/*
 * Activation screen. It reads the account from the intent, builds a UserApi Retrofit service, and
 * turns part of the modify-password text into a tappable, colored link. The go-to-home button gets
 * an ActivationClickListener. Both listeners receive this activity, which holds the account and
 * userService fields.
 */
package cn.belreren.black

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ids.ActivationClickListener
import app.ids.PasswordLinkSpan
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ///////////////////////////////////////////////////////////////////////////
 * //
 * // 激活界面
 *
 */
class ActivationActivity : BaseActivity() {
    var account: String? = ""
    lateinit var userService: UserApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //控件初始化
        account = intent.getStringExtra("account")
        //构建用户接口服务
        val gson = GsonBuilder().serializeNulls().create()
        // The Retrofit builder gets the OkHttp client, a Gson that also writes null fields, and an
        // RxJava2 adapter that subscribes calls on the io scheduler; then the UserApi service is
        // created.
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        userService = retrofitBuilder.build().create(UserApi::class.java)
        val text = findViewById<TextView>(R.id.tv_modify_password).text.toString()
        val builder = SpannableStringBuilder(text)
        val span = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.endColor))
        // Span ends are exclusive, so the PasswordLinkSpan covers characters 1 to 8 and the color
        // span covers characters 5 to 8. The text needs at least 9 characters or setSpan throws.
        builder.setSpan(PasswordLinkSpan(this@ActivationActivity), 1, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//设置点击
        builder.setSpan(span, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_modify_password).text = builder
        // LinkMovementMethod routes touches on the text to clickable spans; without it a span set
        // for clicks gets no taps.
        findViewById<TextView>(R.id.tv_modify_password)?.movementMethod = LinkMovementMethod.getInstance()//开始响应点击事件
        findViewById<TextView>(R.id.tv_go_to_home).setOnClickListener(ActivationClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
