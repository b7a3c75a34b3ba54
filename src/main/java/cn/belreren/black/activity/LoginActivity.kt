/*
 * Runs the sign-in screen. On every resume it may show a one-time agreement dialog, attaches this
 * activity as the click listener for its views, prefills the last saved account and builds the
 * Retrofit UserApi. onClick then handles each tapped view by its id: login checks the agreement
 * toggle and both fields, then sends the trimmed account and the PasswordUtils-encrypted password.
 * Saved accounts are a JSON list stored under "login"/"user"; onResume reads them into
 * accountList, the dropdown adapter shows them, and saveLoginAccount appends new ones. loginApi
 * and gson are only set in onResume, so it must run before a login tap or a save.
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

import app.base.adapter.HeaderFooterAdapter
import app.base.AppGlobals
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.ui.base.BaseActivity
import app.screen.AppUtils
import app.ui.CustomDialog
import app.network.api.UserApi
import app.callback.AccountTextWatcher
import app.callback.LoginAccountClickListener
import app.callback.LoginAgreementSpan
import app.callback.LoginDataListType
import app.callback.LoginPolicySpan
import app.callback.LoginResponseCallback
import app.callback.PasswordTextWatcher
import app.helper.KeyboardUtils

import app.util.ToastUtil
import cn.belreren.black.AgreementActivity
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import cn.belreren.black.bean.user.LoginData

import cn.jalmevo.base.utils.PasswordUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.statusbar.core.StatusBarUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


import unnamed.LoginClickListener

/**
 * Implements View.OnClickListener so every registered view on the screen shares the single onClick
 * dispatcher.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Plain Gson used only to read and write the saved-account JSON; assigned in onResume, so it
     * is null before the first resume.
     */
    private var gson: Gson? = null
    var passwordLength: Int? = 0
    var accountLength: Int? = 0       //正常填写的是0，历史记录为2
    /**
     * Parsed saved accounts; null when nothing is stored. The dropdown adapter reads this live
     * rather than keeping its own copy.
     */
    var accountList: List<LoginData>? = null
    /**
     * Built anew on every onResume; the login call is skipped through the safe call while it is
     * still null.
     */
    private var loginApi: UserApi? = null
    var accountPopup: PopupWindow? = null
    @JvmField var agreeDialog: CustomDialog? = null


    /**
     * Only inflates the layout; listeners, history and the API are set up in onResume, after the
     * synthetic view references are available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

    }


    override fun onResume() {
        super.onResume()
        val shared = AppGlobals.app.getSharedPreferences("login_dialog", Context.MODE_PRIVATE)
        // The flag is stored with ToastUtil.putBoolean under the same file and key names that are
        // read here, and it is written before the dialog is built.
        if (!shared.getBoolean("showdialog", false)){
            ToastUtil.putBoolean("login_dialog", "showdialog", true)
            agreeDialog = CustomDialog(mContext, R.layout.dialog_agree)
            agreeDialog?.show()
            // Sized after show(), at 75% of screen width and 65% of height; for example, a
            // 1080x1920 screen gives 810x1248.
            agreeDialog?.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), (AppUtils.getScreenHeight() * 0.65).toInt())
            val spanText = agreeDialog?.findViewById<TextView>(R.id.text2)
            val style = SpannableStringBuilder(spanText?.text.toString())
            val service = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary))
            val policy = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary))
            // The span offsets are fixed character indices, 4 to 10 and 11 to 17, so text2 must be
            // at least 17 characters long or setSpan throws IndexOutOfBoundsException.
            style.setSpan(LoginAgreementSpan(this), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(LoginPolicySpan(this), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Colour spans cover the same ranges as the clickable spans, so the tappable words are
            // drawn in colorPrimary.
            style.setSpan(service, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(policy, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText?.text = style
            spanText?.movementMethod = LinkMovementMethod.getInstance()    //重点 不加不能点击跳转
            // Both buttons share LoginClickListener; the first argument, 0 for agree and 1 for
            // do-not-agree, tells them apart.
            agreeDialog?.setViewClickListener(R.id.tv_agree, LoginClickListener(0, this))
            agreeDialog?.setViewClickListener(R.id.tv_do_not_agree, LoginClickListener(1, this))
        }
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

        gson = Gson()
        val accountContent = ToastUtil.getString("login", "user")
        // Gson returns null for a null JSON string, so with no saved history accountList stays
        // null and the check below skips the prefill.
        accountList = gson?.fromJson(accountContent, LoginDataListType().getType())
        if (!accountList.isNullOrEmpty()) {
            accountLength = 2
            // The last element is the most recently appended one by saveLoginAccount, so the
            // newest saved account is prefilled.
            et_account.setText(accountList!![accountList!!.size - 1].userAccount)
        }
        StatusBarUtil.with(this) //需要在哪个页面透明头部，就在哪个页面初始化
            .setTransparentAll(true).setLightStatusBar(true) //状态栏字体是否是黑色，重载方法默认为黑色
            .setBackgroundColor(R.color.white).init()
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
        et_account.addTextChangedListener(AccountTextWatcher(this))
        et_password.addTextChangedListener(PasswordTextWatcher(this))
        // A second Gson that serializes nulls; it shadows the field and is used only by the
        // Retrofit converter, not for the saved-account history.
        val gson = GsonBuilder().serializeNulls().create()
        val builder = RetrofitHelper.builder
        builder.client(OkHttpManager.getInstance().builder.build())
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        loginApi = builder.build().create(UserApi::class.java)
    }


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btn_login ->{
                // The isSelected state of login_select_rg is the agreement checkbox; it only
                // changes in the login_select_rg branch below.
                if(!login_select_rg.isSelected){
                    ToastUtil.show("请同意勾选协议", mContext)
                    return
                }
                if(TextUtils.isEmpty(et_account.text.toString())){
                    ToastUtil.show("请输入账号", mContext)
                    return
                }
                if (TextUtils.isEmpty(et_password.text.toString())){
                    ToastUtil.show("请输入密码", mContext)
                    return
                }
                // Both fields are trimmed, so leading or trailing spaces never reach PasswordUtils;
                // isRead is always 1 because this point is only reached after the agreement check.
                val mapParam = ToastUtil.buildParams(
                    "userAccount" to et_account.text.toString().trim(),
                    "userPwd" to PasswordUtils.encrypt(et_password.text.toString().trim()),
                    "isRead" to 1
                )
                // loadHelper comes from BaseActivity and is composed in before subscribing;
                // LoginResponseCallback receives the result on the main thread.
                loginApi?.login(mapParam)?.compose(loadHelper)?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(LoginResponseCallback(this, mContext, loadHelper))
            }
            R.id.cl_root -> {
                KeyboardUtils.hideKeyboard(et_account, mContext)
                KeyboardUtils.hideKeyboard(et_password, mContext)
            }
            R.id.iv_delete_account ->{
                et_account.setText("")
            }
            R.id.iv_delete_password ->{
                et_password.setText("")
            }
            R.id.iv_gone_password ->{
                iv_gone_password.visibility = View.INVISIBLE
                iv_show_password.visibility = View.VISIBLE
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                et_password.setSelection(et_password.text.length)
            }
            R.id.iv_show_password ->{
                iv_gone_password.visibility = View.VISIBLE
                iv_show_password.visibility = View.INVISIBLE
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                et_password.setSelection(et_password.text.length)
            }
            R.id.iv_more_account ->{
                if (!accountList.isNullOrEmpty()){
                    // The popup is built once and then reused. Its width is et_account's measured
                    // width at the first open, and its height is fixed at 100dp.
                    if (accountPopup == null) {
                        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_account_pop_window, null)
                        val rvAccount = view.findViewById<RecyclerView>(R.id.rv_account)
                        accountPopup = PopupWindow(view)
                        accountPopup?.width = et_account.measuredWidth
                        accountPopup?.height = AppUtils.dpToPx(100f)
                        val accountAdapter =
                            AccountAdapter(mContext)
                        rvAccount.layoutManager = LinearLayoutManager(mContext)
                        rvAccount.adapter = accountAdapter
                        // Item clicks are handled by LoginAccountClickListener, which gets both
                        // the activity and the RecyclerView.
                        accountAdapter.itemClickListener = LoginAccountClickListener(this, rvAccount)
                    }
                    accountPopup?.showAsDropDown(et_account)
                }
            }
            R.id.tv_forget_password ->{
                // Writes "1" under activationName/activationType just before the password-change
                // screen opens.
                ToastUtil.putString("activationName", "activationType", "1")
                startActivity(Intent(mContext, ModifyPassWordActivity::class.java))
            }
            R.id.login_select_rg ->{
                login_select_rg.isSelected = !login_select_rg.isSelected
            }
            R.id.login_registered_tv ->{
                startActivity(Intent(mContext, RegisterActivity::class.java))
            }
            R.id.login_service_tv ->{
                val intent = Intent(mContext, AgreementActivity::class.java)
                // The type extra selects the document for AgreementActivity: 0 here for the
                // service text, 1 in the privacy branch.
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            R.id.login_privacy_tv ->{
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        }
    }


    /**
     * Any touch that reaches this activity's window first dismisses an open account popup, then
     * dispatches the touch as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(accountPopup!=null){
            if (accountPopup?.isShowing == true){
                accountPopup?.dismiss()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Selects the login button only when neither length is 0; a null length is not equal to 0, so
     * it counts as filled. For example, (5, 0) gives false and (2, 3) gives true.
     */
    fun updateLoginButton(activity: LoginActivity, et_account_len: Int?, et_password_len: Int?){
        activity.btn_login.isSelected = et_account_len != 0 && et_password_len != 0
    }

    /**
     * Inner class, so it reads the outer accountList; it is only created when that list is
     * non-empty, which the non-null assertions rely on.
     */
    inner class AccountAdapter(mContext: Context):
        HeaderFooterAdapter(mContext){
        inner class AccountViewHolder(view: View): RecyclerView.ViewHolder(view)

        override fun getDataCount(): Int {
            return accountList!!.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int){
            if (holder is AccountViewHolder){
                val textView: TextView = holder.itemView as TextView
                // Indexes accountList directly by realPosition, so rows follow the stored order,
                // oldest first.
                textView.text = accountList!![realPosition].userAccount
            }
        }

        override fun createDataViewHolder(parent: ViewGroup?, dataType: Int): RecyclerView.ViewHolder {
            // Each row is a bare TextView with a bottom-line background; no layout XML is
            // inflated.
            val textView = TextView(context)
            textView.textSize = 15f
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.setPadding(AppUtils.dpToPx(5f), AppUtils.dpToPx(10f), AppUtils.dpToPx(10f), AppUtils.dpToPx(10f))
            textView.setBackgroundResource(R.drawable.bg_bottom_line)
            return AccountViewHolder(textView)
        }
    }

    /**
     * 保存已登录过的用户信息
     * 已存在同名用户则不需要保存
     */
    fun saveLoginAccount(info: LoginData){
        // Reads the same preference that onResume parses. A null or empty result falls into the
        // else branch and starts a new list.
        val accountString = ToastUtil.getString("login", "user")
        var oldList : ArrayList<LoginData>? = gson?.fromJson(accountString, LoginDataListType().getType())
        var isAdd = true
        if (oldList != null && !oldList.isEmpty()) {
            for (loginData in oldList) {
                // isAdd stays true only if no stored entry has the same userAccount. For example,
                // with [a, b] stored, saving b leaves the list unchanged, while saving c stores
                // [a, b, c].
                isAdd = isAdd && loginData.userAccount != info.userAccount
            }
        } else {
            oldList = ArrayList()
        }
        if (isAdd) {
            // New accounts are appended at the end, and the whole list is written back only when
            // something was added.
            oldList.add(info)
            ToastUtil.putString("login", "user", gson?.toJson(oldList))
        }
    }
}
