/*
 * Lets the user create or edit a logistics entry: a company name, a phone number, an area picked
 * from a wheel and a street address. onCreate builds the Retrofit service, fills the form from the
 * intent in edit mode, attaches input watchers and requests the area list. onClick opens the area
 * picker only once that list is non-empty. On submit, onClick validates the fields and sends the
 * shared bean through the modify or add call, and the result goes to a callback class.
 */
package cn.belreren.black.activity.logistics

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.AddressApi
import app.ui.base.BaseActivity
import app.screen.ToastUtils
import app.logistics.callback.AreaLoadCallback
import app.logistics.callback.AreaPickerListener
import app.logistics.callback.Limit10TextWatcher
import app.logistics.callback.Limit11TextWatcher
import app.logistics.callback.SaveLogisticsCallback
import app.logistics.callback.Limit80TextWatcher
import app.logistics.callback.SubmitLogisticsCallback
import app.helper.AlphabetUtils
import cn.belreren.black.R
import cn.belreren.black.bean.address.LogisticsAddBean
import cn.belreren.black.bean.address.LogisticsListBean
import com.google.gson.GsonBuilder
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_new_logistcs.*
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NewLogistcsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built in onCreate before any click listener is attached, so every onClick call can use it.
     */
    lateinit var addressService: AddressApi

    var addressBean: LogisticsListBean? = null
    var editMode = false
    /**
     * Assigned only when the address extra is present, but read on every edit-mode submit, so edit
     * mode needs that extra.
     */
    lateinit var mId: String
    /**
     * These three ids start at 0 and are only sent to the server in edit mode.
     */
    var cityId: Int = 0
    var countyId: Int = 0
    var provincialId: Int = 0

    /**
     * A single bean is reused across submits, and each submit overwrites its fields before
     * sending.
     */
    var logisticsAddBean = LogisticsAddBean()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.return_iv -> finish()

            R.id.logistcs_province_tv -> {
                // The list starts empty, so until it is filled a tap only shows a loading toast.
                if (cityDataList.isEmpty()) {
                    showToast("数据加载中")
                } else {
                    // close keyboard
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hides the soft keyboard, using the decor view's window token, before the
                    // picker appears.
                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)

                    // 自定义区域
                    val cityConfig = CustomConfig.Builder()
                        .titleTextSize(20)
                        .titleTextColor("#000000")
                        .setCityData(cityDataList)
                        .titleTextColor("#000000")
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .build()
                    val cityPicker = CustomCityPicker(this@NewLogistcsActivity)
                    cityPicker.setCustomConfig(cityConfig)
                    cityPicker.showCityPicker()
                    // The listener is attached after the picker is shown; AreaPickerListener
                    // receives the selection.
                    cityPicker.setOnCustomCityPickerItemClickListener(AreaPickerListener(this))
                }
            }

            R.id.logistcs_use_tv ->
                when {
                    // Checks run in order and only the first failing one shows a toast. For
                    // example, a non-blank ten-digit phone passes the blank check and then fails
                    // the length check.
                    AlphabetUtils.isBlank(logistcs_name_et.text.toString()) -> ToastUtils.showToast(R.drawable.ic_toast_warm, "物流名称")
                    AlphabetUtils.isBlank(logistcs_phone_et.text.toString()) -> ToastUtils.showToast(R.drawable.ic_toast_warm, "请输入手机号")
                    logistcs_phone_et.text.length != 11 -> ToastUtils.showToast(R.drawable.ic_toast_warm, "请输入正确手机号码!")
                    AlphabetUtils.isBlank(logistcs_province_tv.text.toString()) -> ToastUtils.showToast(R.drawable.ic_toast_warm, "请选择所在地区")
                    AlphabetUtils.isBlank(logistcs_street_et.text.toString()) -> ToastUtils.showToast(R.drawable.ic_toast_warm, "请选输入详细地址")
                    else -> {
                        logisticsAddBean.company = logistcs_name_et.text.toString()
                        logisticsAddBean.mobile = logistcs_phone_et.text.toString()
                        // The default flag is sent as the string "1" or "0", while onCreate
                        // compares the loaded value with the integer 1.
                        if (logistcs_off_cb.isChecked) {
                            logisticsAddBean.isDefault = "1"
                        } else {
                            logisticsAddBean.isDefault = "0"
                        }
                        logisticsAddBean.address = logistcs_street_et.text.toString()
                        logisticsAddBean.areaName = logistcs_province_tv.text.toString()

                        // Only edit mode adds the existing id and area ids; an add request leaves
                        // them at the bean's defaults.
                        if (editMode) {
                            logisticsAddBean.id = mId
                            logisticsAddBean.cityId = cityId
                            logisticsAddBean.countyId = countyId
                            logisticsAddBean.provincialId = provincialId

                            // The call adapter is built with Schedulers.io, so the request runs on
                            // io regardless of this subscribeOn; observeOn sends the result to the
                            // main thread for the callback.
                            addressService.modifyLogistics(logisticsAddBean)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SubmitLogisticsCallback(this, mContext))
                        } else {
                            addressService.addLogistics(logisticsAddBean)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SaveLogisticsCallback(this, mContext))
                        }
                    }
                }
        }
    }

    //manager Address Data
    var cityDataList = mutableListOf<CustomCityData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the synthetic view references below are used.
        setContentView(R.layout.activity_new_logistcs)

        val gson = GsonBuilder()
            .serializeNulls()
            .create()
        val retrofitBuilder = RetrofitHelper.builder
        retrofitBuilder.client(OkHttpManager.getInstance().builder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        addressService = retrofitBuilder.build().create(AddressApi::class.java)

        return_iv.setOnClickListener(this)
        logistcs_use_tv.setOnClickListener(this)
        logistcs_province_tv.setOnClickListener(this)

        // A missing extra gives null here, which skips the id copy below.
        addressBean = intent.getSerializableExtra("address") as LogisticsListBean?
        if (addressBean != null) {
            mId = addressBean?.id!!
            // The ids come as strings and are parsed, so "12" becomes 12; a non-numeric value
            // throws NumberFormatException.
            cityId = addressBean?.cityId!!.toInt()
            countyId = addressBean?.countyId!!.toInt()
            provincialId = addressBean?.provincialId!!.toInt()
        }

        // Edit mode depends only on this extra, not on whether an address was passed.
        editMode = intent.getStringExtra("editAddressType") == "editAddress"

        if (editMode) {
            logistcs_use_tv.text = "保存并使用"
            toolbar_text_tv.text = "编辑物流信息"

            logistcs_name_et.setText(addressBean?.company)
            logistcs_phone_et.setText(addressBean?.mobile)
            logistcs_province_tv.text = addressBean?.areaName
            logistcs_street_et.setText(addressBean?.address)
            if (addressBean != null) {
                // Only the value 1 ticks the default checkbox; any other value leaves it unticked.
                logistcs_off_cb.isChecked = addressBean?.isDefault == 1
            }
        } else {
            logistcs_use_tv.text = "保存并使用"
            toolbar_text_tv.text = "新建物流信息"
        }

        // Each input gets its own watcher class, each constructed with this activity.
        logistcs_name_et.addTextChangedListener(
            Limit10TextWatcher(
                this
            )
        )
        logistcs_street_et.addTextChangedListener(
            Limit80TextWatcher(
                this
            )
        )
        logistcs_phone_et.addTextChangedListener(
            Limit11TextWatcher(
                this
            )
        )

        //请求地址资源，获取地区
        addressService.getAddressSource()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AreaLoadCallback(this, mContext))
    }
}
