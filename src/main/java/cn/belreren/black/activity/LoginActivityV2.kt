/*
 * Runs a login screen that gates sign-in on an agreement checkbox, remembers previously used
 * accounts and sends credentials through a Retrofit login call. onResume wires the click handlers,
 * shows the agreement dialog once, reloads the saved account list, prefills its last entry and
 * rebuilds the login service. onClick then routes each tap by view id. The companion functions
 * take the activity as an argument: one sets the login button state from input flags, the other
 * appends a new account to the stored JSON list. The dropdown popup and AccountAdapter read the
 * same accountList field.
 */
package cn.belreren.black.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jalmevo.base.utils.PasswordUtils
import unnamed.LoginV2ClickListener
import app.callback.LoginDataListType
import app.callback.LoginV2AccountClickListener
import app.callback.LoginV2AccountTextWatcher
import app.callback.LoginV2AgreementSpan
import app.callback.LoginV2PasswordTextWatcher
import app.callback.LoginV2PolicySpan
import app.callback.LoginV2ResponseCallback
import app.network.api.UserApi
import app.helper.KeyboardUtils
import app.ui.base.BaseActivity
import app.base.adapter.HeaderFooterAdapter
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.screen.AppUtils
import app.ui.CustomDialog
import app.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import cn.belreren.black.AgreementActivity
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import cn.belreren.black.bean.user.LoginData
import kotlinx.android.synthetic.main.activity_login.*

import java.util.ArrayList

class LoginActivityV2 : BaseActivity(), View.OnClickListener {

    // Named as in LoginActivity/V3: BaseActivity.getDialog() already gives "dialog" (the loading dialog).
    @JvmField var agreeDialog: CustomDialog? = null

    /**
     * Rebuilt on every onResume and null before the first one, so the login tap calls it through
     * ?.
     */
    var loginService: UserApi? = null

    /**
     * Saved accounts decoded in onResume. The last element is prefilled, and AccountAdapter
     * indexes this list directly.
     */
    var accountList: MutableList<LoginData>? = null
    /**
     * Plain Gson for the history JSON. The Retrofit converter uses its own null-serializing
     * instance.
     */
    var gson: Gson? = null
    /**
     * Input-state flags in the form updateLoginButton reads, where only 0 disables the button.
     * onResume sets the account flag to 2 when it prefills a saved account.
     */
    var accountLength: Int? = 0
    var passwordLength: Int? = 0
    /**
     * Built on the first dropdown tap and reused afterwards.
     */
    var accountPopup: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    /**
     * This runs on every resume: the agreement dialog is shown on the first one only, and the saved
     * account list is reloaded each time the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()

        btn_login.setOnClickListener(this)
        cl_root.setOnClickListener(this)
        iv_delete_account.setOnClickListener(this)
        iv_delete_password.setOnClickListener(this)
        iv_gone_password.setOnClickListener(this)
        iv_show_password.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        iv_more_account.setOnClickListener(this)
        login_select_rg.setOnClickListener(this)
        login_registered_tv.setOnClickListener(this)
        login_service_tv.setOnClickListener(this)
        login_privacy_tv.setOnClickListener(this)

        // 显示一个同意隐私协议的弹窗, once: back from a linked page the same dialog is still up
        if (agreeDialog == null) {
            agreeDialog = CustomDialog(mContext, R.layout.dialog_agree)
            agreeDialog?.show()
        }

        // The dialog is sized to 75% of the screen width and 65% of its height. For example, a
        // 1080x1920 screen gives 810x1248 pixels.
        agreeDialog?.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), (AppUtils.getScreenHeight() * 0.65).toInt())
        val tvMiddle = agreeDialog?.findViewById<TextView>(R.id.text2)
        // Characters 4–9 and 11–16 of the dialog text each get a click span and a primary-colour
        // span, since end offsets are exclusive. The text must be at least 17 characters long or
        // setSpan throws.
        val ss = SpannableStringBuilder(tvMiddle?.text.toString())
        val courtColor = ContextCompat.getColor(mContext, R.color.colorPrimary)
        val foregroundColorSpan = ForegroundColorSpan(courtColor)
        val foregroundColorSpan2 = ForegroundColorSpan(courtColor)
        ss.setSpan(LoginV2AgreementSpan(this), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(LoginV2PolicySpan(this), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(foregroundColorSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(foregroundColorSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvMiddle?.text = ss
        // Without LinkMovementMethod the click spans would be drawn but would never receive taps.
        tvMiddle?.movementMethod = LinkMovementMethod.getInstance()
        // Both buttons share one listener class, told apart by the 0 or 1 passed in.
        agreeDialog?.setViewClickListener(R.id.tv_agree, LoginV2ClickListener(0,this))
        agreeDialog?.setViewClickListener(R.id.tv_do_not_agree,LoginV2ClickListener(1,this))
        gson= Gson()
        // If nothing is stored, fromJson returns null and the prefill is skipped.
        var accountListJson = ToastUtil.getString("login", "user")
        accountList = gson?.fromJson<MutableList<LoginData>>(
            accountListJson,
            LoginDataListType().getType()
        )
        // Prefills the last entry, so with [a, b] the field shows b.
        if (accountList!=null&& accountList?.isNotEmpty() == true) {
            accountLength = 2
            et_account.setText( accountList?.get(accountList!!.size - 1)?.userAccount)
        }
        ImmersionBar.with(this@LoginActivityV2)
            .statusBarDarkFont(true)
            .autoStatusBarDarkModeEnable(true)
            .statusBarColor(R.color.white)
            .init()

        //对于输入框的设置
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
        et_account.addTextChangedListener(
            LoginV2AccountTextWatcher(
                this
            )
        )
        et_password.addTextChangedListener(
            LoginV2PasswordTextWatcher(
                this
            )
        )
        // This local Gson shadows the field and sends null request fields as JSON null.
        val gson = GsonBuilder().serializeNulls().create()
        loginService = RetrofitHelper.builder
            .client(OkHttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(UserApi::class.java)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login -> {
                // Checks run in the order agreement, account, password. The first failure shows a
                // toast and stops, so an unticked box is reported even when the account is empty.
                if (!login_select_rg.isSelected) {
                    ToastUtil.show("请同意勾选协议", mContext)
                    return
                }
                if (TextUtils.isEmpty(et_account.text.toString())) {
                    ToastUtil.show("请输入账号", mContext)
                    return
                }
                if (TextUtils.isEmpty(et_password.text.toString())) {
                    ToastUtil.show("请输入密码", mContext)
                    return
                }
                // Both fields are trimmed and the password is passed through PasswordUtils.encrypt
                // before it goes into the request.
                val map = ToastUtil.buildParams(
                    Pair("userAccount", et_account.text.toString().trim())
                    , Pair(
                        "userPwd", PasswordUtils.encrypt(et_password.text.toString().trim()))
                    , Pair("isRead", 1)
                )
                // The request is composed with loadHelper, and the callback gets that same
                // loadHelper. If loginService is null, nothing is sent and no toast appears.
                loginService?.login(map)?.let { it.compose(loadHelper)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .let { it
                    .subscribe(
                        LoginV2ResponseCallback(this, mContext,loadHelper))
                }
                }
            }
            R.id.cl_root -> {
                KeyboardUtils.hideKeyboard(et_account, mContext)
                KeyboardUtils.hideKeyboard(et_password, mContext)
            }
            R.id.iv_delete_account -> {
                et_account.setText("")
            }
            R.id.iv_delete_password -> {
                et_password.setText("")
            }
            // Masks the password again and swaps the icons. setSelection puts the cursor back at
            // the end after the change.
            R.id.iv_show_password -> {
                iv_gone_password.visibility = View.VISIBLE
                iv_show_password.visibility = View.INVISIBLE//隐藏

                et_password.transformationMethod=PasswordTransformationMethod.getInstance()
                et_password.setSelection(et_password.text.length)
            }
            R.id.iv_gone_password -> {
                iv_gone_password.visibility = View.INVISIBLE
                iv_show_password.visibility = View.VISIBLE

                // Shows the password as plain text, the reverse of the branch above.
                et_password.transformationMethod=HideReturnsTransformationMethod.getInstance()
                et_password.setSelection(et_password.text.length)
            }
            R.id.tv_forget_password -> {
                // Stores "1" under ("activationName", "activationType") before opening
                // ModifyPassWordActivity.
                ToastUtil.putString("activationName", "activationType", "1")
                startActivity(Intent(mContext, ModifyPassWordActivity::class.java))
            }
            R.id.iv_more_account->{
                // Nothing happens when no accounts are saved.
                if(accountList!=null&&accountList!!.isNotEmpty()){
                    //显示之前的账号数据
                    if(accountPopup==null){
                        val pupView= LayoutInflater.from(mContext).inflate(R.layout.layout_account_pop_window,null)
                        val lvAccount=pupView.findViewById<RecyclerView>(R.id.rv_account)
                        accountPopup= PopupWindow(pupView)
                        // The width is copied from the account field once, when the popup is
                        // built, and is never updated.
                        accountPopup?.width=et_account.measuredWidth
                        accountPopup?.height=AppUtils.dpToPx(100f)
                        val accountAdapter= AccountAdapter(mContext)
                        //设置布局管理器
                        lvAccount.layoutManager = LinearLayoutManager(mContext)
                        lvAccount.adapter = accountAdapter
                        accountAdapter.itemClickListener = LoginV2AccountClickListener(this,lvAccount)

                    }

                    // Later taps reuse the same popup, anchored under the account field.
                    accountPopup?.showAsDropDown(et_account)

                }
            }
            R.id.login_select_rg->{
                // The ticked state lives only in the view's selected flag, which the login branch
                // reads.
                login_select_rg.isSelected=!login_select_rg.isSelected
            }
            R.id.login_registered_tv->{
                //跳转到注册页面
                startActivity(Intent(mContext, RegisterActivity::class.java))
            }
            R.id.login_service_tv->{
                // AgreementActivity gets type 0 here and type 1 for the privacy link.
                var intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type",0)
                startActivity(intent)
            }
            R.id.login_privacy_tv->{
                var intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type",1)
                startActivity(intent)
            }
        }


    }

    /**
     * Any touch while the popup is showing dismisses it. The event is still passed on, so the
     * touch also reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //dispatchTouchEvent 比 onTouchEvent先接收到事件
        //如果账号列表显示则取消它
        if(accountPopup!=null){
            if(accountPopup?.isShowing == true){
                accountPopup?.dismiss()
                return super.dispatchTouchEvent(ev)
            }
            return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * The button is selected unless a flag equals exactly 0, and null counts as filled. For
         * example, (2, 1) selects it, (1, 0) clears it and (null, null) selects it.
         */
        fun updateLoginButton(loginActivity: LoginActivityV2, et_account_flag: Int?
                              , et_password_flag: Int?) {
            //账号输入框flag (0 什么都没有 1有数据 2从历史记录中查找到数据)
            //密码输入框flag (0 什么都没有 1有数据 )
            loginActivity.btn_login.isSelected= !(et_account_flag != null && et_account_flag == 0)&& !(et_password_flag != null && et_password_flag == 0)
        }

        /**
         * Re-reads the stored list rather than using accountList, so the check sees what is saved
         * right now.
         */
        fun saveAccountHistory(loginActivity: LoginActivityV2, loginData: LoginData) {
            val accountListJson = ToastUtil.getString("login", "user")
            var accountListTemp = loginActivity.gson?.fromJson<ArrayList<LoginData>>(
                accountListJson,
                LoginDataListType().getType()
            )
            var isNewUser: Boolean
            // An existing account stays where it is. Only an unmatched userAccount is appended at
            // the end, where onResume prefills it next time. For example, saving c into [a, b]
            // stores [a, b, c], while saving a writes nothing.
            if (accountListTemp != null && accountListTemp.isNotEmpty()) {
                //查询是否存在此用户
                isNewUser = true
                accountListTemp.forEach {
                    if (it.userAccount == loginData.userAccount) {
                        isNewUser = false
                    }
                }
            } else {
                //创建一个新的用户列表
                accountListTemp = ArrayList()
                isNewUser = true
            }
            if (isNewUser) {
                accountListTemp!!.add(loginData)
                //更新一下
                ToastUtil.putString("login", "user",
                    loginActivity.gson?.toJson(accountListTemp))
            }
        }
    }
    /**
     * An inner class, so it can read the activity's accountList for both the item count and the
     * row text.
     */
    inner class AccountAdapter(mContext: Context) :
        HeaderFooterAdapter(mContext) {
        inner class AccountViewHolder(view: View) :
            RecyclerView.ViewHolder(view)

        /**
         * Rows are built in code as full-width TextViews with 15sp text and a bottom-line
         * background.
         */
        override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val tv = TextView(context)
            tv.textSize=15f
            tv.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.setPadding(AppUtils.dpToPx(5f),AppUtils.dpToPx(10f),AppUtils.dpToPx(10f),AppUtils.dpToPx(10f))
            tv.setBackgroundResource(R.drawable.bg_bottom_line)
            return AccountViewHolder(tv)
        }

        /**
         * realPos indexes accountList directly. Only AccountViewHolder rows get text.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPos: Int) {
            if (holder is AccountViewHolder) {
                (holder.itemView as TextView).text=accountList!![realPos].userAccount
            }
        }

        /**
         * The adapter is only created after accountList has been found non-empty.
         */
        override fun getDataCount(): Int {
            return accountList!!.size!!
        }
    }
}
