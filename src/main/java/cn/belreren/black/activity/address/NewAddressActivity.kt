/*
 * Provides the screen for creating or editing a delivery address. onCreate builds the AddressApi
 * service, registers click listeners and text watchers, fills the form from an "address" extra
 * when "editAddressType" is "editAddress", and finally requests area data, which AreaLoadCallback
 * receives. Tapping the region field opens a city picker, but only once cityData is non-empty.
 * Tapping the submit view checks the fields in a fixed order, copies them into the shared receipt
 * object, and sends it through modifyReceipt when editing or addReceipt otherwise, with callback
 * objects handling the response.
 */
package cn.belreren.black.activity.address

import app.callback.address.AddressLengthWatcher
import app.callback.address.AreaLoadCallback
import app.callback.address.CityPickerListener
import app.callback.address.NameLengthWatcher
import app.callback.address.NewAddressSubmitCallback
import app.callback.address.NewAddressSuccessCallback
import app.callback.address.PhoneLengthWatcher
import app.helper.AlphabetUtils
import app.net.client.OkHttpManager
import app.net.client.RetrofitHelper
import app.network.api.AddressApi
import app.screen.ToastUtils
import app.ui.base.BaseActivity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import cn.belreren.black.R
import cn.belreren.black.bean.address.AddressListBean
import cn.belreren.black.bean.address.ReceiptListBaen

import com.google.gson.GsonBuilder
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker

import io.reactivex.android.schedulers.AndroidSchedulers

class NewAddressActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set to true only in onCreate, when the "editAddressType" extra matches; onClick reads it to
     * choose between modifyReceipt and addReceipt.
     */
    var editing = false
    lateinit var addressService: AddressApi
    var addressBean: AddressListBean? = null
    /**
     * Assigned only when an "address" extra is supplied, so the edit branch of onClick relies on
     * that extra being present.
     */
    lateinit var addressId: String
    /**
     * These area ids start at 0 and are copied from the passed bean in onCreate; they are sent
     * only on the edit branch.
     */
    var cityId = 0
    var countyId = 0
    var provincialId = 0
    /**
     * One instance is reused for every submit; each valid tap overwrites its name, phone, address,
     * area name and default flag before sending.
     */
    val receipt = ReceiptListBaen()
    var cityData = mutableListOf<CustomCityData>()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.return_iv -> finish();
            R.id.address_province_tv -> {
                // The picker cannot be built without area data, so taps before it arrives only
                // show a loading toast.
                if (cityData.isEmpty()) {
                    showToast("数据加载中")
                    return
                }
                // Closes any open soft keyboard before the picker wheel is shown.
                val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                // The province wheel wraps around while the city and district wheels stop at their
                // ends; seven rows are visible.
                val cityConfig = CustomConfig.Builder()
                        .titleTextSize(20)
                        .titleTextColor("#000000")
                        .setCityData(cityData)
                        .titleTextColor("#000000")
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .build()
                // apply shows the picker and returns the same instance, so the item-click listener
                // is attached to the picker already on screen.
                CustomCityPicker(this@NewAddressActivity)
                        .apply {
                            setCustomConfig(cityConfig)
                            showCityPicker()
                        }
                        .setOnCustomCityPickerItemClickListener(CityPickerListener(this@NewAddressActivity))
            }


            R.id.address_use_tv -> {

                // The checks run in order and only the first failure shows a warning toast. For
                // example, name "Li" with phone "12345" passes the blank checks but fails the
                // length test, because 5 != 11. Only the character count is compared, not whether
                // the characters are digits.
                if (AlphabetUtils.isBlank(findViewById<EditText>(R.id.address_name_et).text.toString()))
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "请输入姓名")
                else if (AlphabetUtils.isBlank(findViewById<EditText>(R.id.address_phone_et).text.toString()))
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "请输入手机号")
                else if (findViewById<EditText>(R.id.address_phone_et).text.length != 11)
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "请输入正确手机号码!")
                else if (AlphabetUtils.isBlank(findViewById<TextView>(R.id.address_province_tv).text.toString()))
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "请选择所在地区")
                else if (AlphabetUtils.isBlank(findViewById<EditText>(R.id.address_street_et).text.toString()))
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "请选输入详细地址")
                else {
                    receipt.address = findViewById<EditText>(R.id.address_street_et).text.toString()
                    receipt.areaName = findViewById<TextView>(R.id.address_province_tv).text.toString()
                    receipt.name = findViewById<EditText>(R.id.address_name_et).text.toString()
                    receipt.phone = findViewById<EditText>(R.id.address_phone_et).text.toString()
                    // The default flag is sent as the string "1" or "0".
                    if (findViewById<CheckBox>(R.id.address_off_cb).isChecked) receipt.isDefault = "1" else receipt.isDefault = "0"
                    // Only the edit branch copies the stored id and area ids into the receipt
                    // before sending it.
                    if (editing) {
                        receipt.id = addressId
                        receipt.cityId = cityId
                        receipt.countyId = countyId
                        receipt.provincialId = provincialId
                        addressService.modifyReceipt(receipt)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(NewAddressSubmitCallback(this, mContext))
                    } else
                        addressService.addReceipt(receipt)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(NewAddressSuccessCallback(this, mContext))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nulls are serialized, so unset receipt fields go out as JSON null. The call adapter runs
        // requests on the io scheduler.
        setContentView(R.layout.activity_new_address)
        // The address service is created on the shared Retrofit builder
        val retrofit = RetrofitHelper.builder
                .client(OkHttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .build()
        addressService = retrofit.create(AddressApi::class.java)
        findViewById<ImageView>(R.id.return_iv).setOnClickListener(this)
        findViewById<CheckBox>(R.id.address_off_cb).setOnClickListener(this)
        findViewById<TextView>(R.id.address_use_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.address_province_tv).setOnClickListener(this)
        // The cast accepts a missing extra and leaves addressBean null.
        addressBean = intent.getSerializableExtra("address") as AddressListBean?
        if (addressBean != null) {
            // The not-null assertions throw NullPointerException if the bean lacks an id or any
            // area id.
            addressId = addressBean!!.id!!
            cityId = addressBean?.cityId!!
            countyId = addressBean?.countyId!!
            provincialId = addressBean?.provincialId!!
        }
        // The mode comes only from this string extra and is decided separately from whether an
        // address bean was passed.
        if ("editAddress" == intent.getStringExtra("editAddressType")) {
            editing = true
            findViewById<TextView>(R.id.address_use_tv).text = "保存并使用"
            findViewById<TextView>(R.id.toolbar_text_tv).text = "编辑收货地址"
            findViewById<EditText>(R.id.address_name_et).setText(addressBean?.name)
            findViewById<EditText>(R.id.address_phone_et).setText(addressBean?.phone)
            findViewById<TextView>(R.id.address_province_tv).text = addressBean?.areaName
            findViewById<EditText>(R.id.address_street_et).setText(addressBean?.address)
            if (addressBean != null)
                // The checkbox is ticked only when the bean's isDefault equals the number 1.
                findViewById<CheckBox>(R.id.address_off_cb).isChecked = addressBean?.isDefault == 1
        } else {
            findViewById<TextView>(R.id.address_use_tv).text = "保存并使用"
            findViewById<TextView>(R.id.toolbar_text_tv).text = "新建收货地址"
        }
        // Each watcher receives the activity so it can react to edits in its field.
        findViewById<EditText>(R.id.address_name_et).addTextChangedListener(NameLengthWatcher(this))
        findViewById<EditText>(R.id.address_street_et).addTextChangedListener(AddressLengthWatcher(this))
        findViewById<EditText>(R.id.address_phone_et).addTextChangedListener(PhoneLengthWatcher(this))
        // The area request is issued last in onCreate, and the region picker stays blocked until
        // its data fills cityData.
        addressService.getAddressSource()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AreaLoadCallback(this, mContext))
    }
}
