/*
 * Runs the settings screen. onCreate builds the UserApi service, sends the logout button and the
 * setting rows to one click listener, and shows the current cache size. onClick works by view id.
 * Logout sends a logout request whose result goes to LogoutCallback on the main thread, and about
 * opens AboutActivity. The terms and privacy rows both open AgreementActivity with type 0 or 1,
 * and clean-cache deletes the cache directories and refreshes the size label.
 */
package cn.belreren.black.activity.mine

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.mine.listener.LogoutCallback
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.net.client.OkHttpManager
import app.screen.AppUtils
import app.ui.base.BaseActivity
import cn.belreren.black.AgreementActivity
import cn.belreren.black.R
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SettingActivity : BaseActivity(), View.OnClickListener {

    lateinit var userService: UserApi

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_logout -> {   //登出
                // Fires a new request on each tap. The response is handled by LogoutCallback,
                // which gets this activity and its context.
                userService.logout()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(LogoutCallback(this, mContext))
            }
            R.id.rl_about -> {     //关于
                val intent = Intent(mContext, AboutActivity::class.java)
                startActivity(intent)
            }
            // Deletes the internal cache directory first. The external one is deleted only when
            // external storage is mounted, because externalCacheDir is not available otherwise.
            R.id.rl_clean_cache -> {    //清除缓存
                AppUtils.deleteDir(mContext.cacheDir)
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    AppUtils.deleteDir(mContext.externalCacheDir)
                }
                // Computed after the deletions, so both the label and the toast report the size
                // that remains rather than the amount removed.
                val cacheSize = AppUtils.getCacheSize(mContext)
                findViewById<TextView>(R.id.tv_cache).text = "缓存大小:$cacheSize"
                showToast("清除缓存大小:$cacheSize")
            }
            // The terms and privacy rows differ only in the "type" extra: 0 here, 1 for privacy.
            R.id.rl_sys_service -> {   //服务条款
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            R.id.rl_sys_privacy -> {   //隐私协议
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_setting, LoadingStyle.DEFAULT)
        setTitleBar("设置", true)
        //初始化网络请求
        val gson = GsonBuilder()
                .serializeNulls()
                .create()
        // The io-scheduler call adapter makes the logout request subscribe on Schedulers.io by
        // default.
        userService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(UserApi::class.java)
        //onClick
        findViewById<TextView>(R.id.btn_logout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clean_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_sys_setting).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_sys_service).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_sys_privacy).setOnClickListener(this)

        // Computed once when the screen is created. Later it changes only when the clean-cache row
        // is tapped.
        val cacheSize = AppUtils.getCacheSize(mContext)
        findViewById<TextView>(R.id.tv_cache).text = "缓存:$cacheSize"
    }

    override fun onResume() {
        super.onResume()

    }
}
