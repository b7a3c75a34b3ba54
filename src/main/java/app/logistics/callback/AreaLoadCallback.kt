/*
 * Receives the area response and fills the activity's city list once, as a province, city and
 * district tree of CustomCityData for the address picker. Other codes and errors only become
 * toasts.
 */
package app.logistics.callback

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.logistics.NewLogistcsActivity
import cn.belreren.black.bean.address.AraeAddress
import com.lljjcoder.bean.CustomCityData

class AreaLoadCallback(activity: NewLogistcsActivity, baseActivity: BaseActivity) : BaseObserver<Any?>(baseActivity) {
    val activity: NewLogistcsActivity = activity

    override fun onSuccess(respMsg: Any?) {
        // The cast throws if the response is not a RespMsg.
        val mg = respMsg as RespMsg<*>
        super.onSuccess(respMsg)
        // Only code 200 carries data. The list is filled only while it is empty, so a repeated
        // load does not append the same provinces again.
        if (mg.code == 200) {
            if (activity.cityDataList.isEmpty()) {
                //只读取省市区三级
                val addressData = mg.data as AraeAddress
                val provinceList = addressData.areas
                for (provinceBean in provinceList) {
                    // Codes are turned into strings for the CustomCityData id, and
                    // AreaPickerListener later parses them back with toInt.
                    val provinceCityData = CustomCityData(provinceBean.code.toString(), provinceBean.name)
                    for (cityBean in provinceBean.subAreas) {
                        val cityData = CustomCityData(cityBean.code.toString(), cityBean.name)
                        for (districtBean in cityBean.subAreas)
                            cityData.list.add(CustomCityData(districtBean.code.toString(), districtBean.name))
                        provinceCityData.list.add(cityData)
                    }
                    activity.cityDataList.add(provinceCityData)
                }
            }
        } else activity.showToast(mg.msg.toString())
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.showToast(e.toString())

    }

}
