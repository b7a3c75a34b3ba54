/*
 * Builds the province, city and county tree for the city picker from the area response and appends
 * it to the activity's cityData. The tree is built only while cityData is empty, so a repeated
 * load adds no duplicate entries. A non-200 reply or a failure shows a toast.
 */
package app.callback.address

import app.net.callback.BaseObserver
import app.ui.base.BaseActivity
import cn.jalmevo.base.bean.RespMsg
import cn.belreren.black.activity.address.NewAddressActivity
import cn.belreren.black.bean.address.AraeAddress
import com.lljjcoder.bean.CustomCityData

class AreaLoadCallback(private val activity: NewAddressActivity, baseActivity: BaseActivity) : BaseObserver<RespMsg<*>>(baseActivity) {
    override fun onSuccess(respMsg: RespMsg<*>) {
        super.onSuccess(respMsg)
        if (respMsg.code == 200) {
            if (activity.cityData.isEmpty()) {
                for (province in (respMsg.data as AraeAddress).areas) {
                    //添加省
                    val provinceData = CustomCityData(province.code.toString(), province.name)

                    //遍历市
                    for (city in province.subAreas) {
                        //添加市
                        val cityData = CustomCityData(city.code.toString(), city.name)

                        //遍历县
                        for (county in city.subAreas) {
                            //添加县
                            val countyData = CustomCityData(county.code.toString(), county.name)
                            // Each node is filled before it is added to its parent, so a city with
                            // three counties joins its province with all three already attached.
                            cityData.list.add(countyData)
                        }

                        //添加市
                        provinceData.list.add(cityData)
                    }
                    //添加省
                    activity.cityData.add(provinceData)
                }
            }
        } else {
            activity.showToast(respMsg.msg.toString())
        }
    }

    override fun onFailure(e: Throwable) {
        super.onFailure(e)
        activity.showToast(e.toString())
    }
}
