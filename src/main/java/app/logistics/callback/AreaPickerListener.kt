/*
 * Copies the picked province, city and district ids into the activity's add bean and into its
 * separate id fields. It also shows the three joined names in the province text view.
 */
package app.logistics.callback

import android.widget.TextView
import cn.belreren.black.R
import cn.belreren.black.activity.logistics.NewLogistcsActivity
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData

internal class AreaPickerListener(val activity: NewLogistcsActivity) : OnCustomCityPickerItemClickListener() {
    override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
        // All three picks are asserted non-null, and each id must parse as an Int, because
        // AreaLoadCallback builds them from area codes.
        activity.logisticsAddBean.provincialId = province!!.id.toInt()
        activity.logisticsAddBean.cityId = city!!.id.toInt()
        activity.logisticsAddBean.countyId = district!!.id.toInt()
        activity.logisticsAddBean.areaName = province.name + city.name + district.name
        activity.findViewById<TextView>(R.id.logistcs_province_tv).text = StringBuilder().append(province.name).append(city.name).append(district.name).toString()
        activity.cityId = city.id.toInt()
        activity.countyId = district.id.toInt()
        activity.provincialId = province.id.toInt()

    }
}
