/*
 * Resets a password with a captcha. onCreate builds the UserApi service, loads the account,
 * activation type and key via ToastUtil.getString under "activationName", and makes the account
 * field editable only when the type is not "0". The get-code button requests a captcha for the
 * account. Confirm checks that all three fields are filled, encrypts both passwords with
 * PasswordUtils.encrypt and posts them with the captcha and account. Both requests start
 * loadHelper on subscribe and pass results to their callbacks on the main thread, and onDestroy
 * calls ToastUtil.clear on "activationName".
 */
package cn.belreren.black.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.mine.listener.ModifyPasswordResultCallback
import app.mine.listener.ModifyPasswordSendCodeCallback
import app.mine.listener.ModifyPasswordWatcherA
import app.mine.listener.ModifyPasswordWatcherB
import app.mine.listener.ModifyPasswordWatcherC
import app.net.client.RetrofitHelper
import app.network.api.UserApi
import app.net.client.OkHttpManager
import app.ui.base.BaseActivity
import app.util.ToastUtil
import cn.jalmevo.base.utils.PasswordUtils
import cn.belreren.black.R
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

class ModifyPassWordActivity : BaseActivity(), View.OnClickListener {

    lateinit var userService: UserApi
    var countdown: Int = 60
    var disposable: Disposable? = null
    /**
     * The account that the captcha and the new password are tied to. It starts empty, is loaded in
     * onCreate and, in editable mode, is read again from the field on each get-code tap.
     */
    var account: String = ""
    var activationKey: String = ""
    /**
     * Set in onCreate: an activationType of "0" gives 0, and any other value gives 1.
     */
    var accountEditable: Int = 0       //可否修改账号[0-不可修改，1-可以修改]

    /**
     * True only when captcha, new password and confirm fields each hold at least one character.
     * Spaces count as text.
     */
    fun isInputValid(): Boolean {
        return findViewById<EditText>(R.id.et_code).text.isNotEmpty()
                && findViewById<EditText>(R.id.et_new_password).text.isNotEmpty()
                && findViewById<EditText>(R.id.et_confirm_password).text.isNotEmpty()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_code -> {
                // With a fixed account the value loaded in onCreate is kept. With an editable one,
                // the field's current text replaces it, so the captcha goes to what the user
                // typed.
                if (accountEditable == 1) {
                    account = findViewById<TextView>(R.id.tv_user_account).text.toString()
                }
                // Stops before any request when the account is empty, for example in editable mode
                // with a blank field.
                if (account.isEmpty()) {
                    ToastUtil.show("账号不能为空！", mContext)
                    return
                }
                //获取验证码
                userService.getCaptcha(account)
                        .doOnSubscribe(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(ModifyPasswordSendCodeCallback(this, mContext, loadHelper))
            }
            R.id.tv_modify_wo_sure -> {   //确定
                // The checks run in field order and return at the first empty field, so one tap
                // shows at most one toast.
                if (findViewById<EditText>(R.id.et_code).text.isNullOrEmpty()) {
                    ToastUtil.show("请填写验证码！", mContext)
                    return
                }
                if (findViewById<EditText>(R.id.et_new_password).text.isNullOrEmpty()) {
                    ToastUtil.show("请填写新的密码！", mContext)
                    return
                }
                if (findViewById<EditText>(R.id.et_confirm_password).text.isNullOrEmpty()) {
                    ToastUtil.show("请填写确认密码！", mContext)
                    return
                }
                // Only the two passwords are encrypted; captcha and account are sent as typed. The
                // new and confirm values are not compared here.
                val map = HashMap<String, Any?>()
                map["captcha"] = findViewById<EditText>(R.id.et_code).text.toString()
                map["newPwd"] = PasswordUtils.encrypt(findViewById<EditText>(R.id.et_new_password).text.toString())
                map["confirmPwd"] = PasswordUtils.encrypt(findViewById<EditText>(R.id.et_confirm_password).text.toString())
                map["userAccount"] = account
                userService.changePassword(map)
                        .doOnSubscribe(loadHelper)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(ModifyPasswordResultCallback(this, mContext, loadHelper))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_modify_password, LoadingStyle.DEFAULT)
        setTitleBar("修改密码", true)
        //初始化网络请求
        val gson = GsonBuilder()
                .serializeNulls()
                .create()
        userService = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(UserApi::class.java)
        // The account is read before the editable flag is known, so even an editable field starts
        // filled with the stored value.
        account = ToastUtil.getString("activationName", "activationAccount")
        findViewById<TextView>(R.id.tv_user_account).text = account
        accountEditable = if (ToastUtil.getString("activationName", "activationType") == "0") {
            0
        } else {
            1
        }
        activationKey = ToastUtil.getString("activationName", "activationKey")
        //根据可修改账号flag[accountEditable]判断等
        if (accountEditable == 1) {
            findViewById<TextView>(R.id.tv_user_account).isFocusableInTouchMode = true
            findViewById<TextView>(R.id.tv_user_account).isClickable = true
            findViewById<TextView>(R.id.tv_user_account).isEnabled = true
            findViewById<TextView>(R.id.tv_user_account).hint = "请输入账号"
        } else {
            findViewById<TextView>(R.id.tv_user_account).isFocusableInTouchMode = false
            findViewById<TextView>(R.id.tv_user_account).isClickable = false
            findViewById<TextView>(R.id.tv_user_account).isEnabled = false
        }
        //onClick
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_modify_wo_sure).setOnClickListener(this)
        //addTextChangedListener
        findViewById<EditText>(R.id.et_code).addTextChangedListener(ModifyPasswordWatcherA(this))
        findViewById<EditText>(R.id.et_new_password).addTextChangedListener(ModifyPasswordWatcherB(this))
        findViewById<EditText>(R.id.et_confirm_password).addTextChangedListener(ModifyPasswordWatcherC(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes a held subscription once and then drops the reference.
        if (disposable != null){
            disposable?.dispose()
            disposable = null
        }
        ToastUtil.clear("activationName")
        ToastUtil.clear("activationName")
        ToastUtil.clear("activationName")
    }
}
