/*
 * Groups filter choices by category; every list starts empty except texture, which is null until
 * assigned, while label and brand hold ConditionsBean and BrandList entries instead of DataBean.
 */
package cn.belreren.black.bean.product

class FilterInfo {
    var template: List<ConditionsBean.DataBean> = mutableListOf()
    var productType: List<ConditionsBean.DataBean> = mutableListOf()
    var price: List<ConditionsBean.DataBean> = mutableListOf()
    var label: List<ConditionsBean> = mutableListOf()
    var brand: List<BrandList> = mutableListOf()
    var texture: List<ConditionsBean.DataBean>? = null
    var style: List<ConditionsBean.DataBean> = mutableListOf()
}
