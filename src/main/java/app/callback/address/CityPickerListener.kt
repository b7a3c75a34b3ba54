/*
 * Copies the province, city and county chosen in the picker into the activity's receipt and its id
 * fields, and shows the joined names in the province text view.
 */
package app.callback.address

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.address.NewAddressActivity
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData

class CityPickerListener(private val activity: NewAddressActivity) : OnCustomCityPickerItemClickListener() {
    override fun onSelected(province: CustomCityData?, city: CustomCityData?, county: CustomCityData?) {

        //返回的三个对象中则包含对应的名称和ID
        activity.receipt.provincialId = province!!.id.toInt() //省
        activity.receipt.cityId = city!!.id.toInt() //市
        activity.receipt.countyId = county!!.id.toInt() //区/县
        // The names are joined with no separator, so province A, city B and county C give "ABC".
        activity.receipt.areaName = province.name + city.name + county.name
        val provinceTv = activity.findViewById<TextView>(R.id.address_province_tv)
        provinceTv.text = StringBuilder()
                .append(province.name)
                .append(city.name)
                .append(county.name)
                .toString()
        activity.cityId = city.id.toInt()
        activity.countyId = county.id.toInt()
        activity.provincialId = province.id.toInt()
    }
}
