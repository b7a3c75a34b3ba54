/*
 * Shows the service agreement or the privacy policy, chosen by the intent's type extra. It builds
 * a UserApi service and passes getServiceContent's result for that type to AgreementCallback along
 * with this activity.
 */
package cn.belreren.black

import android.os.Bundle
import android.view.View
import app.ids.AgreementCallback
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AgreementActivity : BaseActivity() {
    private lateinit var userService: UserApi
    // Views looked up once by AgreementCallback.
    var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_agreement, BaseActivity.LoadingStyle.DEFAULT)
        val type = intent.getIntExtra("type", 0)
        // Type 0, also the default when the extra is missing, titles the page as the service
        // agreement, and 1 as the privacy policy. Any other value leaves the title unset, but the
        // request still uses that value.
        when (type) {
            0 -> {
                setTitleBar("服务协议", true)
            }
            1 -> {
                setTitleBar("隐私政策", true)
            }
        }
        //构建用户接口服务
        val gson = GsonBuilder().serializeNulls().create()
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        userService = retrofitBuilder.build().create(UserApi::class.java)
        // The call adapter already adds subscribeOn with the io scheduler, and in RxJava the
        // subscribeOn nearest the source decides where the request runs. observeOn delivers the
        // result to AgreementCallback on the main thread.
        val observable = userService.getServiceContent(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(AgreementCallback(this@AgreementActivity, mContext))
    }


}
