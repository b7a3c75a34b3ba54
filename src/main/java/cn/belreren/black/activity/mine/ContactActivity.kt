/*
 * Edits one contact field, chosen by the "type" extra. Type 1 sets up the screen for a contact
 * name, and type 2 for a phone number with a phone keypad. The activity builds its own UserApi
 * client and then wires the confirm button and a text watcher, both given this activity. Any other
 * type keeps the layout's default label, hint and title.
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import android.text.InputType
import app.mine.listener.ContactSubmitClickListener
import app.mine.listener.ContactTextWatcher
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.ui.base.BaseActivity
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import cn.belreren.black.R
import kotlinx.android.synthetic.main.activity_contact.*
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers

/**
 * [1.修改联系人]
 * [2.修改联系电话]
 */
class ContactActivity:BaseActivity() {
    lateinit var userService:UserApi//网络请求
    //变更类型
    //1联系人
    //2联系电话
    var contactType = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_contact,BaseActivity.LoadingStyle.DEFAULT)
        //构建Retrofit并创建UserService
        val gson = GsonBuilder().serializeNulls().create()
        val retrofitBuilder = RetrofitHelper.builder
        val client = OkHttpManager.getInstance().builder.build()
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        // userService is assigned before any listener is attached, so listeners that reach it
        // through the activity find it set.
        userService = retrofitBuilder.build().create(UserApi::class.java)
        //获取修改类型
        contactType = intent.getIntExtra("type",10)
        if(contactType == 1){
            tv_contact.text = "联系人"
            et_contact.hint = "请输入联系人"
            setTitleBar("修改联系人",true)
        }else if(contactType == 2){
            tv_contact.text = "联系电话"
            // Only type 2 changes the input type. Type 1 keeps the layout's default input type.
            et_contact.inputType = InputType.TYPE_CLASS_PHONE
            et_contact.hint = "请输入联系人电话"
            setTitleBar("修改联系电话",true)
        }
        //更据类型修改
        tv_modify_sure.setOnClickListener(ContactSubmitClickListener(this))
        et_contact.addTextChangedListener(ContactTextWatcher(this))
    }
}
