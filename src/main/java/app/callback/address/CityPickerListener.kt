package app.callback.address

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.address.NewAddressActivity
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData

class CityPickerListener(private val activity: NewAddressActivity) : OnCustomCityPickerItemClickListener() {
    override fun onSelected(data1: CustomCityData?, data2: CustomCityData?, data3: CustomCityData?) {

        //返回的三个对象中则包含对应的名称和ID
        activity.receipt.provincialId = data1!!.id.toInt() //省
        activity.receipt.cityId = data2!!.id.toInt() //市
        activity.receipt.countyId = data3!!.id.toInt() //区/县
        // Names are joined with no separator, so province, city and county run together.
        activity.receipt.areaName = data1.name + data2.name + data3.name
        val provinceTv = activity.findViewById<TextView>(R.id.address_province_tv)
        provinceTv.text = StringBuilder()
                .append(data1.name)
                .append(data2.name)
                .append(data3.name)
                .toString()
        // The picked ids are kept both on receipt and on the activity's own fields.
        activity.cityId = data2.id.toInt()
        activity.countyId = data3.id.toInt()
        activity.provincialId = data1.id.toInt()
    }
}
