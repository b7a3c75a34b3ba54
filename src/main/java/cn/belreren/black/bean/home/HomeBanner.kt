/*
 * Serializable banner record that nests an optional ValueBean, which in turn nests an optional
 * DataBean. Both stay null until assigned, and every String field starts empty.
 */
package cn.belreren.black.bean.home

import java.io.Serializable

class HomeBanner : Serializable {

    var value: ValueBean? = null
    var dictId = ""
    var name = ""
    var icon = ""
    var id = ""
    var brandName = ""
    var brandId = ""
    var bannerImg = ""

    class ValueBean : Serializable {

        var data: DataBean? = null
        var scene = ""
        var color = ""
        var brandId = ""
        var spuId = ""
        var url = ""
        var activityId = ""

    }

    class DataBean : Serializable {

        /**
         * Nullable, so a missing type can be told apart from zero.
         */
        var type: Int? = null
        var brandId = ""
        var skuId = ""
        var supplierId = ""
        var url = ""
        var search = ""
        var menuId = ""
        var failureMsg = ""


    }
}
