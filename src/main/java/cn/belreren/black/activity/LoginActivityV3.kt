/*
 * A login screen that sets itself up on every resume. Setup wires the click handlers, shows a
 * consent dialog once with two tappable text ranges, pre-fills the account field from saved
 * history and builds the Retrofit user API. A single onClick switch handles every tap: toggling
 * password visibility, clearing fields, opening the register, agreement and reset screens, showing
 * a dropdown of saved accounts, and submitting login. Login history is a JSON list of LoginData
 * stored under the "login"/"user" keys, which onResume reads and saveLoginHistory appends to. The
 * companion functions take the activity as a parameter and use its views and its gson, so they
 * must run after onResume.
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
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callback.AccountItemClickListener
import app.callback.LoginV3AccountTextWatcher
import app.callback.AgreementSpan
import app.callback.LoginCallback
import app.callback.LoginDataListType
import app.callback.LoginV3PolicySpan
import app.callback.LoginV3PasswordTextWatcher
import app.network.api.UserApi
import app.helper.KeyboardUtils
import app.base.adapter.HeaderFooterAdapter
import app.ui.CustomDialog
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.ui.base.BaseActivity
import app.screen.AppUtils

import app.util.ToastUtil
import cn.belreren.black.AgreementActivity
import cn.belreren.black.R
import cn.belreren.black.activity.mine.ModifyPassWordActivity
import cn.belreren.black.bean.user.LoginData

import cn.jalmevo.base.utils.PasswordUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory


import unnamed.LoginActivityClickListener

/**
 * @description:控件名称的开头说明：tv-textview,et-editText,rv-reciceView
 **/
class LoginActivityV3 : BaseActivity(), View.OnClickListener {

    /**
     * Built anew in each onResume; it stays null until the first resume, and the safe call in
     * onClick then skips the login request.
     */
    var apiService: UserApi? = null
    /**
     * Parsed from storage in onResume. It is null when nothing is stored, and the account dropdown
     * reads it directly.
     */
    var loginHistory: List<LoginData>? = null
    var gson: Gson? = null
    var accountPopup: PopupWindow? = null
    /**
     * Starts at 0. updateLoginButton treats only an exact 0 as empty, so a null value counts as
     * filled.
     */
    var accountLength: Int? = 0
    var passwordLength: Int? = 0
    /**
     * Exposed as a plain field to Java callers.
     */
    @JvmField var agreeDialog: CustomDialog? = null

    /**
     * Any touch delivered to this activity dismisses the account dropdown first. Normal dispatch
     * then continues, so the touched view still receives the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        accountPopup?.let {
            if (it.isShowing) {
                accountPopup?.dismiss()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    /**
     * Setup runs here rather than in onCreate, so it repeats every time the screen returns to the
     * foreground.
     */
    public override fun onResume() {
        super.onResume()

        findViewById<Button>(R.id.btn_login) .setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener(this)
        findViewById<View>(R.id.iv_delete_account).setOnClickListener(this)
        findViewById<View>(R.id.iv_delete_password).setOnClickListener(this)
        findViewById<View>(R.id.iv_gone_password).setOnClickListener(this)
        findViewById<View>(R.id.iv_show_password).setOnClickListener(this)
        findViewById<View>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<View>(R.id.iv_more_account).setOnClickListener(this)
        findViewById<View>(R.id.login_select_rg).setOnClickListener(this)
        findViewById<View>(R.id.login_registered_tv).setOnClickListener(this)
        findViewById<View>(R.id.login_service_tv).setOnClickListener(this)
        findViewById<View>(R.id.login_privacy_tv).setOnClickListener(this)
        //隐私协议, shown on the first resume only: back from a linked page the same dialog is still up
        if (agreeDialog == null) {
            agreeDialog = CustomDialog(mContext, R.layout.dialog_agree)
            agreeDialog?.show()
        }
        // Sizes the dialog to 75% of the screen width and 65% of its height; for example, a
        // 1080×1920 screen gives 810×1248.
        agreeDialog?.apply {
            setSize(
                AppUtils.getScreenWidth().times(0.75).toInt(),
                AppUtils.getScreenHeight().times(0.65).toInt()
            )
        }

        val tv = agreeDialog?.findViewById<TextView>(R.id.text2)
        // Copies the dialog text into a builder so spans can be attached without touching the
        // layout's original text.
        val ss = SpannableStringBuilder(tv?.text.toString())

        val span = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary))
        val span1 = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary))
        // Span ranges are start-inclusive and end-exclusive. Characters 4–9 get the agreement
        // click span and 11–16 get the policy span, while character 10 between them stays plain.
        ss.setSpan(
            AgreementSpan(this),
            4,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            LoginV3PolicySpan(this),
            11,
            17,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Separate color spans share those ranges, so both linked ranges show in colorPrimary.
        ss.setSpan(span, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(span1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv?.setText(ss)
        // LinkMovementMethod is required for taps on the clickable spans to reach them.
        tv?.setMovementMethod(LinkMovementMethod.getInstance())

        // Argument 0 for agree and 1 for do-not-agree select the action inside
        // LoginActivityClickListener.
        agreeDialog?.setViewClickListener(R.id.tv_agree, LoginActivityClickListener(0, this))
        agreeDialog?.setViewClickListener(R.id.tv_do_not_agree, LoginActivityClickListener(1, this))
        //读取登录历史，显示最后一次登录的账号
        gson = Gson()
        var historyListJson = ToastUtil.getString("login", "user")
        // An absent or empty stored string parses to null, which the next check guards against.
        loginHistory = gson?.fromJson(historyListJson, LoginDataListType().type)

        // saveLoginHistory appends new accounts at the end, so the last entry is the most recently
        // added account. A repeat login does not move an account to the end.
        if (loginHistory != null && loginHistory?.isNotEmpty() == true) {
            // A non-zero value marks the pre-filled account as present for updateLoginButton.
            accountLength = 2
            findViewById<EditText>(R.id.et_account).setText(loginHistory!![loginHistory!!.size - 1].userAccount)
        }
        //沉浸式状态栏
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.autoStatusBarDarkModeEnable(true)
        bar.statusBarColor(R.color.white)
        bar.init()
        // The password starts masked, which matches the initial state of the show/hide icons
        // toggled in onClick.
        findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
        findViewById<EditText>(R.id.et_account).addTextChangedListener(LoginV3AccountTextWatcher(this))
        findViewById<EditText>(R.id.et_password).addTextChangedListener(LoginV3PasswordTextWatcher(this))
        // serializeNulls makes null request fields appear as JSON null instead of being omitted.
        val gsonToRetrofit: Gson = GsonBuilder().serializeNulls().create()
        // Responses are delivered on the IO scheduler, and login then switches back to the main
        // thread with observeOn.
        apiService = RetrofitHelper.builder
            .addConverterFactory(GsonConverterFactory.create(gsonToRetrofit))
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()))
            .client(OkHttpManager.getInstance().builder.build())
            .build()
            .create(UserApi::class.java)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_delete_account -> findViewById<EditText>(R.id.et_account).setText("")
            R.id.iv_delete_password -> findViewById<EditText>(R.id.et_password).setText("")
            // Reveals the password and swaps the icons. Resetting the selection keeps the caret at
            // the end of the text after the transformation change.
            R.id.iv_gone_password -> {
                findViewById<View>(R.id.iv_gone_password).visibility = View.INVISIBLE
                findViewById<View>(R.id.iv_show_password).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.length)
            }
            // The reverse of the case above: the password is masked again and the caret is
            // restored to the end.
            R.id.iv_show_password -> {
                findViewById<View>(R.id.iv_gone_password).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_show_password).visibility = View.INVISIBLE
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.length)
            }
            R.id.tv_forget_password -> {
                // Stores the value "1" under activationName/activationType before opening the
                // password screen.
                ToastUtil.putString("activationName", "activationType", "1")
                startActivity(Intent(mContext, ModifyPassWordActivity::class.java))
            }
            R.id.btn_login -> {
                // Agreement is tracked by the RadioGroup's selected flag, which the
                // login_select_rg case flips by hand, not by a checked radio button.
                if (!findViewById<RadioGroup>(R.id.login_select_rg).isSelected) {
                    ToastUtil.show("请同意勾选协议", mContext)
                } else {
                    // The empty checks return early, so at most one prompt is shown and no request
                    // is sent.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_account).text.toString())) {
                        ToastUtil.show("请输入账号", mContext)

                        return
                    }
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text.toString())) {
                        ToastUtil.show("请输入密码", mContext)
                        return
                    }
                    // The request sends the trimmed account, the password after
                    // PasswordUtils.encrypt, and isRead fixed to 1. It passes through loadHelper,
                    // and LoginCallback handles the result.
                    apiService?.login(
                        ToastUtil.buildParams(
                            Pair("userAccount", findViewById<EditText>(R.id.et_account).text.toString()
                                .trim()),
                            Pair(
                                "userPwd",
                                PasswordUtils.encrypt(findViewById<EditText>(R.id.et_password).text.toString().trim())
                            ),
                            Pair("isRead", 1)
                        )
                    )?.compose(loadHelper)
                        ?.subscribeOn(AndroidSchedulers.mainThread())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(LoginCallback(this, mContext, loadHelper))
                }
            }
            // The dropdown opens only when history exists. That check guarantees the adapter's
            // non-null assertions below hold.
            R.id.iv_more_account -> if (loginHistory?.isNotEmpty() == true) {
                // The popup and its list are built only on first use and then reused. Its width is
                // copied once from the account field.
                if (accountPopup == null) {
                    val inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_account_pop_window, null)
                    val rvAccount = inflate.findViewById<RecyclerView>(R.id.rv_account)
                    accountPopup = PopupWindow(inflate)
                    accountPopup!!.width = findViewById<EditText>(R.id.et_account).measuredWidth
                    accountPopup?.height = AppUtils.dpToPx(100f)
                    val adapter = AccountAdapter(mContext)
                    rvAccount.layoutManager = LinearLayoutManager(mContext)
                    rvAccount.adapter = adapter
                    adapter.itemClickListener =
                        AccountItemClickListener(
                            this,
                            rvAccount
                        )
                }
                // Anchors the list directly below the account field.
                accountPopup?.showAsDropDown(findViewById<EditText>(R.id.et_account))
            }
            R.id.login_registered_tv -> startActivity(Intent(mContext, RegisterActivity::class.java))
            R.id.login_service_tv -> {
                val intent = Intent(mContext, AgreementActivity::class.java)
                // The type extra selects which document AgreementActivity shows: 0 here and 1 for
                // privacy.
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            R.id.login_privacy_tv -> {
                val intent = Intent(mContext, AgreementActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.login_select_rg -> {
                findViewById<RadioGroup>(R.id.login_select_rg).isSelected =
                    !findViewById<RadioGroup>(R.id.login_select_rg).isSelected
            }
            R.id.cl_root -> {
                // Tapping the background hides the keyboard for whichever field had it.
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_account), mContext)
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_password), mContext)
            }
        }
    }

    /**
     * An inner class, so it reads the activity's current loginHistory on every call instead of
     * keeping a copy.
     */
    inner class AccountAdapter(mContext: Context) : HeaderFooterAdapter(mContext) {
        override fun getDataCount(): Int {
            // Non-null only because the popup is created after the history non-empty check in
            // onClick.
            return loginHistory!!.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only data rows are bound. The position indexes loginHistory directly, so row order
            // matches storage order.
            if (holder is AccountViewHolder) {
                (holder.itemView as TextView).text = loginHistory!![position].userAccount
            }
        }

        /**
         * Each row is a bare TextView, with a 5dp left padding, 10dp on the other sides and a
         * bottom-line background.
         */
        override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val accountItemView = TextView(context)
            accountItemView.textSize = 15f
            accountItemView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            accountItemView.setPadding(
                AppUtils.dpToPx(5f),
                AppUtils.dpToPx(10f),
                AppUtils.dpToPx(10f),
                AppUtils.dpToPx(10f))
            accountItemView.setBackgroundResource(R.drawable.bg_bottom_line)
            return AccountViewHolder(accountItemView)
        }

        inner class AccountViewHolder(view: View) :
            RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * The button is selected only when neither length is 0. For example, account 2 and
         * password 0 gives unselected, while account 2 and password null gives selected.
         */
        fun updateLoginButton(loginV3: LoginActivityV3, accountLength: Int?, passwordLength: Int?) {
            loginV3.findViewById<Button>(R.id.btn_login)
                .isSelected = !(accountLength == 0 || passwordLength == 0)
        }

        /**
         * Re-reads the stored list instead of using loginHistory, then removes duplicates by
         * userAccount. For example, with [a, b] stored, logging in as b writes nothing, and
         * logging in as c writes [a, b, c].
         */
        fun saveLoginHistory(loginV3: LoginActivityV3, data: LoginData) {
            var isAddLoginInfo = false
            val loginHistoryJson = ToastUtil.getString("login", "user")
            // Uses the activity's gson, which onResume assigns, so this must run after onResume.
            var loginHistoryList =
                loginV3.gson?.fromJson(loginHistoryJson, LoginDataListType().type) as ArrayList<LoginData>?
            isAddLoginInfo = if (!loginHistoryList.isNullOrEmpty()) {
                var isSave = true
                for (info in loginHistoryList) {
                    //如果这次登录的和本地存储已有的相同，不存在
                    if (info.userAccount == data.userAccount) {
                        isSave = false
                        break
                    }
                }
                isSave
            } else {
                // When nothing is stored, it starts a new list so the first login is always saved.
                loginHistoryList = ArrayList()
                true
            }
            if (isAddLoginInfo) {
                loginHistoryList.add(data)
                // Rewrites the whole list as JSON under the same keys that onResume reads.
                ToastUtil.putString("login", "user", loginV3.gson?.toJson(loginHistoryList))
            }
        }
    }
}
