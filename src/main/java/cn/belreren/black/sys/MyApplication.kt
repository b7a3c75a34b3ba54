/*
 * Sets up app-wide services when the process starts: the toast helper, the base application's
 * init, and then Umeng analytics with automatic page tracking.
 */
package cn.belreren.black.sys

import app.base.BaseApplication
import app.screen.ToastUtils
import android.content.Context
import androidx.multidex.MultiDex
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * app
 *
 */
class MyApplication : BaseApplication() {


    override fun onCreate() {
        super.onCreate()
        ToastUtils.init(applicationContext)

        init("https://app.example", "", "")

         UMConfigure.setLogEnabled(true)
         // The Umeng pre-initialisation comes before the full init call below.
         UMConfigure.preInit(applicationContext, "", "")
         UMConfigure.init(
                 this,
                 "",
                 "",
                 UMConfigure.DEVICE_TYPE_PHONE,
                 ""
         )
        //友盟自动统计
         MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installing MultiDex here, before onCreate runs, lets classes from secondary dex files
        // load on older Android versions.
        MultiDex.install(this);
    }
}
