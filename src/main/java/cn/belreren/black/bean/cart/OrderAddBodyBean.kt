/*
 * Mutable request body in which every field starts at a default: zero, an empty string, or an
 * empty map or list.
 */
package cn.belreren.black.bean.cart

class OrderAddBodyBean {
    var paymentType: Int = 0
    var settlementType: Int = 0

    var sourceType: Int = 0
    var rid: String = ""
    var logisticsId: String = ""
    /**
     * These maps are nullable yet start empty, while the lists below cannot be null.
     */
    var carts: HashMap<String, Int>? = hashMapOf()
    var cartRemarks: HashMap<String, String>? = hashMapOf()
    var servicePackage: HashMap<String, ServicePackageBean>? = hashMapOf()
    var remark: HashMap<String, String>? = hashMapOf()
    var discountCoupon: HashMap<String, String>? = hashMapOf()
    var reductionCoupon: ArrayList<String> = arrayListOf()
    var useCoupons: ArrayList<String> = arrayListOf()
    var buyerMessage: String = ""
    var index: String = ""
}
