/*
 * Shows the user's account information screen and its links. onCreate builds a UserApi Retrofit
 * service from the shared RetrofitHelper and OkHttpManager builders, using a Gson converter that
 * serializes nulls and an RxJava2 adapter scheduled on io, then routes three row clicks to
 * onClick. Every onResume requests user info again and hands the result to MineInfoCallback on the
 * main thread. Clicks open the password screen with the current account, or ContactActivity with
 * type 1 or 2.
 */
package cn.belreren.black.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.mine.listener.MineInfoCallback
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.net.client.OkHttpManager
import app.ui.base.BaseActivity
import cn.belreren.black.R
import cn.belreren.black.bean.user.LoginData
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MineInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Only onClick reads this here, to pass its userAccount onward; while it is null the "account"
     * extra is null too.
     */
    var loginData: LoginData? = null
    /**
     * Assigned in onCreate before any listener is set or onResume runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userService: UserApi

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cl_modify_password -> {   //修改密码
                startActivity(Intent(mContext, ModifyPassWordActivity::class.java).apply {
                    putExtra("account", loginData?.userAccount)
                })
            }
            // Both contact rows open the same ContactActivity and differ only in the "type" extra:
            // 1 for this row, 2 for the phone row.
            R.id.cl_contact -> {
                startActivity(Intent(mContext, ContactActivity::class.java).apply {
                    putExtra("type", 1)
                })
            }
            R.id.cl_contact_phone -> {
                startActivity(Intent(mContext, ContactActivity::class.java).apply {
                    putExtra("type", 2)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_mine_info, LoadingStyle.DEFAULT)
        setTitleBar("账号信息", true)
        //初始化网络请求
        val gson = GsonBuilder()
                .serializeNulls()
                .create()
        // The io-scheduler call adapter makes each request subscribe on Schedulers.io by default,
        // so the network call does not run on the caller's thread.
        userService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(UserApi::class.java)
        findViewById<ConstraintLayout>(R.id.cl_modify_password).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_contact).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_contact_phone).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only after creation, so coming back from a child screen fetches
        // the info again; MineInfoCallback receives this activity and observes on the main thread.
        userService.getUserInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(MineInfoCallback(this, mContext))
    }
}
