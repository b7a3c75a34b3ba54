/*
 * Holds either one coupon in dataItem or a coupon list, with check and default flags and a
 * viewType starting at -1.
 */
package cn.belreren.black.bean.cart

class UseCouponsListBeanItem() {
    var isChecked: Boolean = false
    var isDefault: Int = 0
    val data: MutableList<FivePackageCoupon> = mutableListOf()
    val name: String = ""
    var viewType: Int = -1
    var nameIn: String = ""
    var dataItem: FivePackageCoupon? = null

    /**
     * Sets only dataItem, so data stays empty and other fields keep their defaults.
     */
    constructor(data: FivePackageCoupon) : this() {
        this.dataItem = data
    }
}
